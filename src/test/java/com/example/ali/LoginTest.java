package com.example.ali;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.example.ali.sns.bean.User;
import com.example.ali.util.UserUtils;
import com.example.ali.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Scanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** A saved user: the welcome sound, the progress dialog while signing in, then the roles ~3 s in. */
    @Test
    public void autoLoginOpensRoleSelection() throws Exception {
        Host.signUp("自动");

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(Host.sounds(), Host.sounds().contains("sound_welcome STARTED"));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录中，请稍后...", shadowOf(dialog).getMessage().toString());
        Host.await(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RoleSelectionActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The QQ app's answer: 授权成功, the profile read and signed up with it, then the roles. */
    @Test
    public void qqAnswerSignsUpAndOpensRoleSelection() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = ask(login, R.id.btn_qq_login, "com.tencent.tauth.LOGIN", 5101);
        String openid = "qq-" + System.nanoTime();
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("key_response",
                "{\"openid\":\"" + openid + "\",\"access_token\":\"qt\",\"expires_in\":\"7776000\","
                        + "\"nickname\":\"小狐\",\"gender\":\"女\",\"figureurl_2\":\"http://q.example/f.png\"}"));
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());

        Host.await(login::isFinishing);
        assertEquals(RoleSelectionActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        User user = UserUtils.get(login).getData();
        assertEquals(openid, user.getSource_uid());
        assertEquals("小狐", user.getName());
        assertEquals(2, user.getGender());
        assertEquals("http://q.example/f.png", user.getAvatar_url());

        // signed in again later: QQ's session is still valid, and QQ is asked again
        ask(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.btn_qq_login, "com.tencent.tauth.LOGIN", 5101);
    }

    /** The Weibo answer: token kept and toasted; the Weibo user API is not here, so 登录失败. */
    @Test
    public void weiboAnswerKeepsTokenThenUserApiFails() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = ask(login, R.id.btn_wb_login, "com.sina.weibo.sdk.action.AUTH", 5201);
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("uid", "wb-1")
                .putExtra("access_token", "wt").putExtra("expires_in", "3600"));
        assertEquals(login.getString(R.string.weibosdk_demo_toast_auth_success), ShadowToast.getTextOfLatestToast());
        assertEquals("wt", login.getSharedPreferences(AccessTokenKeeper.PREFS_NAME, 0).getString("access_token", null));
        Host.await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    /** Cancelled answers from the QQ and Weibo apps: 取消授权 / the Weibo cancel toast, no sign-up. */
    @Test
    public void cancelledAnswersStayOnLogin() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = ask(login, R.id.btn_qq_login, "com.tencent.tauth.LOGIN", 5101);
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());

        asked = ask(login, R.id.btn_wb_login, "com.sina.weibo.sdk.action.AUTH", 5201);
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(login.getString(R.string.weibosdk_demo_toast_auth_canceled), ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();
        assertFalse(login.isFinishing());
    }

    /**
     * WeChat: the button hands the SendAuth request to the real SDK, which (no WeChat app here to pass
     * its signature check) logs that sendReq failed; nothing opens and the screen stays.
     */
    @Test
    public void weChatButtonWithoutWeChatApp() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_wx_login).performClick();
        shadowOf(getMainLooper()).idle();
        boolean handedOver = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            handedOver |= item.msg.startsWith("sendReq failed");
        }
        assertTrue(handedOver);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /**
     * The WeChat app's answer to WXEntryActivity, as the SDK hands it on: an authorised code goes to
     * WeChat's OAuth API (not here: https goes to a socket of this test that takes the call and drops
     * it, so 登录失败); a cancelled answer shows 取消授权. The screen closes either way.
     */
    @Test
    public void weChatAnswers() throws Exception {
        ServerSocket proxy = new ServerSocket(0);
        proxy.setSoTimeout(15000);
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "" + proxy.getLocalPort());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(weChatAnswer(BaseResp.ErrCode.ERR_OK));
        assertTrue(entry.isFinishing());
        try (Socket call = proxy.accept()) {
            assertEquals("CONNECT api.weixin.qq.com:443 HTTP/1.1", new Scanner(call.getInputStream()).nextLine());
        }
        proxy.close();
        System.setProperty("https.proxyPort", port);
        Host.await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));

        entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    private static SendAuth.Resp weChatAnswer(int errCode) {
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = errCode;
        answer.code = "wx-code";
        answer.state = "wechat_sdk_demo_test";
        return answer;
    }

    private static ShadowActivity.IntentForResult ask(Activity login, int button, String action, int requestCode) {
        login.findViewById(button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        assertEquals(requestCode, asked.requestCode);
        return asked;
    }
}
