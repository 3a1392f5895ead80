// Plain stand-in for the Sina Weibo SDK (4.x API as this app calls it), written from this app's calls; the Weibo service is not here.
// authorize starts ACTION_AUTH for result; the answering app returns RESULT_OK with the extras
// "uid", "access_token" and "expires_in" (seconds, as String or number), or RESULT_CANCELED.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    private static final String ACTION_AUTH = "com.sina.weibo.sdk.action.AUTH";
    private static final int REQUEST_CODE_SSO_AUTH = 5201;

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        AuthInfo info = WbSdk.getAuthInfo();
        if (info == null) {
            listener.onFailure(new WbConnectErrorMessage("WbSdk is not installed"));
            return;
        }
        Intent intent = new Intent(ACTION_AUTH);
        intent.putExtra("appKey", info.getAppKey());
        intent.putExtra("redirectUri", info.getRedirectUrl());
        intent.putExtra("scope", info.getScope());
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
        } catch (ActivityNotFoundException e) {
            listener.onFailure(new WbConnectErrorMessage("Weibo is not installed"));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.cancel();
        } else if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            listener.onFailure(new WbConnectErrorMessage("no auth answer"));
        } else {
            long seconds = 0;
            try {
                seconds = Long.parseLong(String.valueOf(data.getExtras().get("expires_in")));
            } catch (NumberFormatException e) {
                // no expiry given: the token is not valid
            }
            listener.onSuccess(new Oauth2AccessToken(data.getStringExtra("uid"),
                    data.getStringExtra("access_token"), System.currentTimeMillis() + seconds * 1000));
        }
    }
}
