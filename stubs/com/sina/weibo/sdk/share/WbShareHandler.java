// Plain stand-in for the Sina Weibo SDK (4.x API as this app calls it), written from this app's calls; the Weibo service is not here.
// shareMessage starts ACTION_SHARE; the share app answers by starting the caller again (it reads
// the answer in onNewIntent) with the int extra EXTRA_ERRCODE: 0 success, 1 cancel, 2 fail.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
    private static final String EXTRA_ERRCODE = "_weibo_resp_errcode";

    private final Activity activity;
    private String appKey;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public void registerApp() {
        appKey = WbSdk.getAuthInfo() == null ? null : WbSdk.getAuthInfo().getAppKey();
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra("appKey", appKey);
        if (message.textObject != null) {
            intent.putExtra("_weibo_message_text", message.textObject.text);
        }
        if (message.mediaObject != null) {
            intent.putExtra("_weibo_message_title", message.mediaObject.title);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (activity instanceof WbShareCallback) {
                ((WbShareCallback) activity).onWbShareFail();
            }
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_ERRCODE, 2)) {
            case 0:
                callback.onWbShareSuccess();
                break;
            case 1:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
