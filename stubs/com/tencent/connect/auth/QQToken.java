// Plain stand-in for the QQ (Tencent) sign-in SDK, written from this app's calls; the QQ service is not here.
package com.tencent.connect.auth;

import org.json.JSONObject;

public class QQToken {
    public final String openId;
    public final String accessToken;
    /** The auth answer the token came with (it carries the profile fields). */
    public final JSONObject authAnswer;

    public QQToken(String openId, String accessToken, JSONObject authAnswer) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.authAnswer = authAnswer;
    }
}
