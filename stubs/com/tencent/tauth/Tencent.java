// Plain stand-in for the QQ (Tencent) sign-in SDK, written from this app's calls; the QQ service is not here.
// login starts ACTION_LOGIN for result; the answering app returns RESULT_OK with the auth JSON
// (openid, access_token, expires_in, and the profile fields nickname, gender, figureurl_2) as the
// String extra EXTRA_RESPONSE, or RESULT_CANCELED.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String ACTION_LOGIN = "com.tencent.tauth.LOGIN";
    private static final String EXTRA_APP_ID = "client_id";
    private static final String EXTRA_SCOPE = "scope";
    private static final String EXTRA_RESPONSE = "key_response";
    private static final int REQUEST_LOGIN = 5101;

    /** The last auth answer; UserInfo hands its profile fields back (no QQ server here). */
    private static JSONObject lastAnswer;
    /** One instance for the process, so a session set on it stays for the next createInstance. */
    private static Tencent instance;

    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_APP_ID, appId);
        intent.putExtra(EXTRA_SCOPE, scope);
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError());
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(EXTRA_RESPONSE) == null) {
            listener.onError(new UiError());
        } else {
            try {
                JSONObject answer = new JSONObject(data.getStringExtra(EXTRA_RESPONSE));
                lastAnswer = answer;
                listener.onComplete(answer);
            } catch (JSONException e) {
                listener.onError(new UiError());
            }
        }
        return true;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            // no expiry given: the session is not valid
        }
        expiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    public QQToken getQQToken() {
        return new QQToken(openId, accessToken, lastAnswer);
    }
}
