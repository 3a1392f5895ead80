package com.example.ali.wxapi;

import android.os.Bundle;

import com.example.ali.base.BaseActivity;
import com.example.ali.util.RegisterOrLoginUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * WeChat hands the answer to LoginActivity's SendAuth request to this class. An authorised code is
 * traded for the token and openid, then the profile, which signs up or signs in the user.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && "wechat_sdk_demo_test".equals(((SendAuth.Resp) baseResp).state)) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    getWXAccessToken(((SendAuth.Resp) baseResp).code);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    toast("取消授权");
                    break;
                default:
                    break;
            }
        }
        // The screen closes here; the WeChat API answers that follow still use it as their context.
        finishActivity();
    }

    private void getWXAccessToken(String code) {
        OkHttpUtils.get()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .addParams("appid", "YOUR_WX_APP_ID")
                .addParams("secret", "YOUR_WX_APP_SECRET")
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .build()
                .execute(new WXCallback() {
                    @Override
                    void onJson(JSONObject token) throws JSONException {
                        getWXUserInfo(token.getString("access_token"), token.getString("openid"));
                    }
                });
    }

    private void getWXUserInfo(String accessToken, String openid) {
        OkHttpUtils.get()
                .url("https://api.weixin.qq.com/sns/userinfo")
                .addParams("access_token", accessToken)
                .addParams("openid", openid)
                .build()
                .execute(new WXCallback() {
                    @Override
                    void onJson(JSONObject user) throws JSONException {
                        // WeChat's sex is 1 (男) or 2 (女); anything else maps to 0, as for QQ.
                        int sex = user.optInt("sex");
                        RegisterOrLoginUtils.register(WXEntryActivity.this, user.getString("openid"), "wx",
                                user.getString("nickname"), sex == 1 || sex == 2 ? sex : 0,
                                user.optString("headimgurl"));
                    }
                });
    }

    /** A WeChat API answer; a failed call or an error answer (no expected fields) ends in 登录失败. */
    private abstract class WXCallback extends StringCallback {
        abstract void onJson(JSONObject json) throws JSONException;

        @Override
        public void onError(Call call, Exception e, int id) {
            toast("登录失败");
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                onJson(new JSONObject(response));
            } catch (JSONException e) {
                toast("登录失败");
            }
        }
    }
}
