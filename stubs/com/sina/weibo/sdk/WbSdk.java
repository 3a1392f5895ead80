// Plain stand-in for the Sina Weibo SDK (4.x API as this app calls it), written from this app's calls; the Weibo service is not here.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /** The app key, redirect URL and scope given to install, or null before it. */
    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
