/*
 * Runs the sign-in screen: QQ, WeChat and Weibo buttons, a phone registration link, and an
 * automatic login for a user saved on the device. onCreate places the controls as fractions of the
 * screen size, then startLogin starts a one-second timer and, if a user is saved, sends a login
 * request. Whichever of the timer and that login response finishes second opens
 * RoleSelectionActivity, using the shared recLen and loginState fields. For QQ, LogInListener
 * receives the token and getQQUserInfo fetches the profile. For Weibo, SelfWbAuthListener stores
 * the token and getWBUserInfo fetches the profile. Both then pass the user to
 * RegisterOrLoginUtils.register, and onActivityResult forwards returned results to both SDKs.
 */
package com.example.ali;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ali.base.BaseActivity;
import com.example.ali.bean.QQBean;
import com.example.ali.bean.QQUserBean;
import com.example.ali.bean.WBUserBean;
import com.example.ali.result.UserResult;
import com.example.ali.util.BgZoom;
import com.example.ali.util.PlayUtils;
import com.example.ali.util.RegisterOrLoginUtils;
import com.example.ali.util.TSUtils;
import com.example.ali.util.UserUtils;
import com.google.gson.Gson;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zaltaria.cutils.L;
import com.zaltaria.cutils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {
    private Button btn_qq_login;
    private QQBean qqBean;
    private QQUserBean qqUserBean;
    private Tencent mTencent;
    private LogInListener mListener;

    private Button btn_wx_login;

    private Button btn_wb_login;
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;

    private TextView tx_phone_login;

    private ProgressDialog progressDialog;
    /**
     * -1登录中；0失败；1成功；
     */
    private int loginState = -1;

    /**
     * Counts timer ticks. The first tick runs at once and later ones come 1000 ms apart, so recLen
     * reaches 4 about three seconds after startLogin.
     */
    private int recLen = 0;
    private Handler handler = new Handler();
    /**
     * Ticks once a second until recLen hits 4, then stops reposting itself. It moves on only if
     * the auto-login has already set loginState to 1; otherwise the login response handler makes
     * that move.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            recLen++;
            if (recLen == 4) {
                switch (loginState) {
                    case 1:
                        startActivity(new Intent(LoginActivity.this, RoleSelectionActivity.class));
                        finishActivity();
                        break;
                    default:
                        break;
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window calls come before setContentView, which Android requires for
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        PlayUtils.rawSound(this, "welcome");
        btn_qq_login = (Button) findViewById(R.id.btn_qq_login);
        btn_wx_login = (Button) findViewById(R.id.btn_wx_login);
        btn_wb_login = (Button) findViewById(R.id.btn_wb_login);
        tx_phone_login = (TextView) findViewById(R.id.textView_phone_login);
        tx_phone_login.setVisibility(View.INVISIBLE);

        WindowManager wm = this.getWindowManager();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btn_qq_login.getLayoutParams();
        BgZoom.iconZoom(this, lp, 298, 95);

        // The top margin puts the row 35/42 of the way down the screen; for example, a 1920 px
        // screen gives 1600.
        lp.topMargin = wm.getDefaultDisplay().getHeight() * 35 / 42;
        // Centres the button at 20% of the screen width, using the lp.width that BgZoom.iconZoom
        // left on the params. For example, a width of 1080 and a button of 300 give 216 - 150 =
        // 66.
        lp.leftMargin = wm.getDefaultDisplay().getWidth() * 2 / 10 - lp.width / 2;
        btn_qq_login.setLayoutParams(lp);


        lp = (RelativeLayout.LayoutParams) btn_wx_login.getLayoutParams();
        BgZoom.iconZoom(this, lp, 298, 95);

        lp.topMargin = wm.getDefaultDisplay().getHeight() * 35 / 42;
        // The same centring at 50% of the width.
        lp.leftMargin = wm.getDefaultDisplay().getWidth() * 5 / 10 - lp.width / 2;
        btn_wx_login.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) btn_wb_login.getLayoutParams();
        BgZoom.iconZoom(this, lp, 295, 95);

        lp.topMargin = wm.getDefaultDisplay().getHeight() * 35 / 42;
        // The same centring at 80% of the width, so the three buttons sit at 2/10, 5/10 and 8/10.
        lp.leftMargin = wm.getDefaultDisplay().getWidth() * 8 / 10 - lp.width / 2;
        btn_wb_login.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) tx_phone_login.getLayoutParams();

        // The text link is 6/23 of the screen width with an 80:262 height ratio. For example, a
        // width of 1080 gives 281 × 85 after integer division.
        lp.width = wm.getDefaultDisplay().getWidth() * 6 / 23;
        lp.height = lp.width * 80 / 262;
        lp.topMargin = wm.getDefaultDisplay().getHeight() * 38 / 42;
        lp.leftMargin = (wm.getDefaultDisplay().getWidth() / 2) - (lp.width / 2);
        tx_phone_login.setLayoutParams(lp);

        btn_qq_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Tencent instance and listener are made on every click; onActivityResult
                // later hands results to this mListener.
                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                mListener = new LogInListener();

                // A session still valid from an earlier sign-in is ended first, so each click asks
                // QQ again and its answer goes through mListener.
                if (mTencent.isSessionValid()) {
                    mTencent.logout(LoginActivity.this);
                }
                mTencent.login(LoginActivity.this, "all", mListener);
            }
        });
        btn_wx_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取微信"app_id"
                IWXAPI wxapi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", true);
                //将应用的appid注册到微信
                wxapi.registerApp("YOUR_WX_APP_ID");
                // Asks WeChat for authorization with the user-info scope; only the request is sent
                // here.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxapi.sendReq(req);
            }
        });
        btn_wb_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers the app key, redirect URL and permission scopes with the Weibo SDK
                // before an SsoHandler is made.
                WbSdk.install(getApplicationContext(),
                        new AuthInfo(getApplicationContext(), "YOUR_WB_APP_KEY",
                                "http://api.weibo.com/oauth2/default.html",
                                "email,direct_messages_read,direct_messages_write," +
                                        "friendships_groups_read,friendships_groups_write," +
                                        "statuses_to_me_read,follow_app_official_microblog," +
                                        "invitation_write"));
                //授权
                mSsoHandler = new SsoHandler(LoginActivity.this);
                // The result comes back through SelfWbAuthListener, partly by way of
                // onActivityResult forwarding to mSsoHandler.
                mSsoHandler.authorize(new SelfWbAuthListener());
            }
        });
        tx_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        // Runs last, so the auto-login starts only after the screen and its listeners are set up.
        startLogin();
    }

    /**
     * 请求资料
     */
    private void getWBUserInfo() {
        // Precondition: mAccessToken has been set by SelfWbAuthListener.onSuccess. Exceptions
        // thrown while building or sending the request are printed, not reported to the user.
        try {
            L.i(this, "登录信息微博：" + mAccessToken.getUid());
            OkHttpUtils
                    .get()
                    .url("https://api.weibo.com/2/users/show.json")
                    .addParams("access_token", mAccessToken.getToken())
                    .addParams("uid", mAccessToken.getUid())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toast("登录失败");
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // An empty response does nothing: no toast and no registration.
                            if (!TextUtils.isEmpty(response)) {
                                L.i(LoginActivity.this, "登录信息微博：" +
                                        mAccessToken.getUid() + " " +
                                        response);
                                WBUserBean wbUserBean = new Gson().fromJson(response, WBUserBean.class);

                                // Maps the profile's gender to 0 when empty or unmatched, 1 for
                                // "m" and 2 for "f".
                                int gender = 0;
                                if(!TextUtils.isEmpty(wbUserBean.getGender())){
                                    if (wbUserBean.getGender().equals("m")) {
                                        gender = 1;
                                    } else if (wbUserBean.getGender().equals("f")) {
                                        gender = 2;
                                    }
                                }
                                // Registers or logs in with the Weibo id string as the source uid
                                // and "wb" as the source tag.
                                RegisterOrLoginUtils.register(LoginActivity.this, wbUserBean.getIdstr(), "wb",
                                        wbUserBean.getScreen_name(), gender, wbUserBean.getProfile_image_url());
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录微博授权信息
     * @param hasExisted 授权信息是否已存在
     */
    private void updateTokenView(boolean hasExisted) {
        // Formats the token's expiry time in the default locale; the token itself appears only as
        // "***".
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                .format(new Date(mAccessToken.getExpiresTime()));
        String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
        // The result is only logged; nothing on screen changes.
        String message = String.format(format, "***", date);
        if (hasExisted) {
            message = getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
        }

        L.i(this, "登录信息微博：" + message);
    }

    /**
     * 获取登录用户的详细信息，成功后用其注册或登录
     */
    public void getQQUserInfo() {
        // Precondition: LogInListener has already set the open id and access token on mTencent,
        // and qqBean is filled.
        UserInfo userInfo = new UserInfo(this, mTencent.getQQToken());

        userInfo.getUserInfo(new IUiListener() {


            @Override
            public void onComplete(Object o) {
                // Parses the SDK result through its toString form into QQUserBean.
                qqUserBean = new Gson().fromJson(o.toString(), QQUserBean.class);

                int gender = 0;
                if(!TextUtils.isEmpty(qqUserBean.getGender())){
                    if(qqUserBean.getGender().equals("男")){
                        gender = 1;
                    }else if(qqUserBean.getGender().equals("女")){
                        gender = 2;
                    }
                }
                // Uses the open id from the earlier authorization (qqBean), not from this profile
                // response, with "qq" as the source tag. Gender is mapped the same way as for
                // Weibo: 0, 1 or 2.
                RegisterOrLoginUtils.register(LoginActivity.this, qqBean.getOpenid(), "qq",
                        qqUserBean.getNickname(), gender, qqUserBean.getFigureurl_2());

            }

            @Override
            public void onError(UiError uiError) {
                toast("登录失败");
            }

            @Override
            public void onCancel() {
                toast("登录失败");
            }
        });
    }

    /**
     * Receives the QQ authorization result, either directly from the SDK or through
     * Tencent.onActivityResultData.
     */
    private class LogInListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            toast("授权成功");

            // The authorization JSON gives the open id, access token and expiry, which must be set
            // on mTencent before the profile request.
            qqBean = new Gson().fromJson(o.toString(), QQBean.class);

            mTencent.setOpenId(qqBean.getOpenid());
            mTencent.setAccessToken(qqBean.getAccess_token(), qqBean.getExpires_in());

            // Chains straight into the profile request, so success here leads to a registration
            // call.
            getQQUserInfo();

        }

        @Override
        public void onError(UiError uiError) {
            toast("授权失败");
        }

        @Override
        public void onCancel() {
            toast("取消授权");
        }
    }

    /**
     * Handles the Weibo authorization outcome from SsoHandler.
     */
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // Switches to the UI thread because toasts and the token handling follow.
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    // An invalid session ends here silently, with no toast.
                    if (mAccessToken.isSessionValid()) {
                        updateTokenView(false);
                        // Saves the token so the Weibo SDK can read it later, then fetches the
                        // profile with it.
                        AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
                        toast(R.string.weibosdk_demo_toast_auth_success);
                        L.i(LoginActivity.this, "登录信息微博：" + token.getUid());
                        getWBUserInfo();
                    }
                }
            });
        }

        @Override
        public void cancel() {
            toast(R.string.weibosdk_demo_toast_auth_canceled);
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            toast(errorMessage.getErrorMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("2222222onActivityResult");
        // Each SDK is non-null only after its button was clicked, so a result is forwarded only to
        // the flows that were started.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (mListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left before the timer's last tick opens no next screen.
        handler.removeCallbacks(runnable);
    }

    /**
     * 自动登录
     */
    private void startLogin(){
        // The timer starts even with no saved user; loginState then stays -1 and the timer simply
        // stops at tick 4.
        handler.postDelayed(runnable, 0);
        UserResult userResult = UserUtils.get(this);
        // Auto-login needs a saved UserResult with data; its source_uid is the only credential
        // sent.
        if (userResult != null && userResult.getData() != null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setInverseBackgroundForced(true);
            progressDialog.setMessage("登录中，请稍后...");
            progressDialog.show();
            RegisterOrLoginUtils.login(userResult.getData().getSource_uid(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    progressDialog.dismiss();
                    loginState = 0;
                    toast("登录不成功");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    progressDialog.dismiss();
                    L.i("登录结果" + response);
                    // Parses the server reply into UserResult; codes 0 and 1 are handled, and any
                    // other code changes nothing.
                    UserResult userResult = new Gson().fromJson(response, UserResult.class);
                    // Every reply except code 1 passes its ts value to TSUtils.setSubTime.
                    if (userResult.getCode() != 1) {
                        TSUtils.setSubTime(LoginActivity.this, userResult.getTs());
                    }
                        // On code 0 the raw reply is saved as the current user, replacing what
                        // UserUtils read.
                        switch (userResult.getCode()) {
                            case 0:
                                loginState = 1;
                                toast("登录成功");
                                SPUtils.put("FILE_USER", LoginActivity.this, "FILE_KEY_USER", response);
                                // If the timer already stopped at tick 4, this handler opens the
                                // next screen; otherwise the timer does it on tick 4.
                                if (recLen == 4) {
                                    startActivity(new Intent(LoginActivity.this, RoleSelectionActivity.class));
                                    finishActivity();
                                }
                                break;
                            case 1:
                                loginState = 0;
                                toast("登录失败");
                                if (recLen == 4) {
                                }
                                break;
                            default:
                                break;
                        }
                }
            });
        }
    }
}
