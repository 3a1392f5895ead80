// Plain stand-in for the QQ (Tencent) sign-in SDK, written from this app's calls; the QQ service is not here.
// getUserInfo answers with the profile fields that came with the auth answer (no QQ server here).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private static final String[] FIELDS = {"nickname", "gender", "figureurl_2"};

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token.openId == null || token.accessToken == null || token.authAnswer == null) {
            listener.onError(new UiError());
            return;
        }
        try {
            JSONObject info = new JSONObject();
            for (String field : FIELDS) {
                if (token.authAnswer.has(field)) {
                    info.put(field, token.authAnswer.get(field));
                }
            }
            listener.onComplete(info);
        } catch (JSONException e) {
            listener.onError(new UiError());
        }
    }
}
