/*
 * Handles JPush broadcasts and logs each action. For a received notification it logs the title,
 * alert and extras. For an opened notification it parses the extras as JSON and may open the
 * comments screen.
 */
package com.example.ali.sns.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.ali.sns.activity.CommentsActivity;
import com.zaltaria.cutils.L;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fetched on the first broadcast this instance sees, then kept in the field.
        if (nm==null) {
            nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        L.i(TAG, "onReceive - " + intent.getAction());
        // Each action is compared against the JPush constants; only received and opened
        // notifications do more than log.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            L.i(TAG, "JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            L.i(TAG, "接受到推送下来的自定义消息");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            L.i(TAG, "接受到推送下来的通知");
            receivingNotification(context,bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            L.i(TAG, "用户点击打开了通知");
            openNotification(context,bundle);
        } else {
            L.i(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /** 在通知中心顶栏接收到新推送时调用，记录通知内容 */
    private void receivingNotification(Context context, Bundle bundle){
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        L.i(TAG, " title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        L.i(TAG, "message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        L.i(TAG, "extras : " + extras);
    }

    /** 用户点击打开了通知调用，用于跳转 */
    private void openNotification(Context context, Bundle bundle){
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            // A null or non-JSON extras string, or a missing code or post_id, throws here or below
            // and lands in the catch, so nothing opens.
            JSONObject json = new JSONObject(extras);
            int code = json.getInt("code");
            // Only code 2 is acted on; other codes fall through silently. Example: extras
            // {"code":2,"post_id":15} open CommentsActivity with KEY_ID 15.
            switch (code) {
                case 2:
                    Intent mIntent = new Intent(context, CommentsActivity.class);
                    mIntent.putExtras(bundle);
                    // A receiver's context is not an Activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("KEY_ID",json.getInt("post_id"));
                    context.startActivity(mIntent);
                    break;
            }
        } catch (Exception e) {
            L.i(TAG, "Unexpected: extras is not a valid json");
            e.printStackTrace();
        }
    }
}
