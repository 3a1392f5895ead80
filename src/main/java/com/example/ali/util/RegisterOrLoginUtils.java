/*
 * Wraps the two user calls to the server as OkHttpUtils POST requests. login sends only source_uid
 * and leaves the answer to the caller's callback. register sends the full profile and parses the
 * answer as UserResult; on code 0 it saves the raw answer, stores the server clock offset and
 * moves to role selection.
 */
package com.example.ali.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.example.ali.RoleSelectionActivity;
import com.example.ali.result.UserResult;
import com.google.gson.Gson;
import com.zaltaria.cutils.SPUtils;
import com.zaltaria.cutils.Toast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class RegisterOrLoginUtils {

    /**
     * Signs in a saved user; the answer goes to the callback as it is.
     */
    public static void login(String sourceUid, StringCallback callback) {
        // Only source_uid is sent; parsing and error handling belong to the given callback.
        OkHttpUtils.post().url(AppConfig.URL_LOGIN)
                .addParams("source_uid", sourceUid)
                .build()
                .execute(callback);
    }

    /**
     * Signs up (or signs in an existing) user; on success saves the answer and goes on to the
     * role selection, finishing activity.
     */
    public static void register(final Activity activity, String sourceUid, String source, String name,
                                int gender, String avatarUrl) {
        // Every parameter goes as text, so a gender of 0 is sent as "0".
        OkHttpUtils.post().url(AppConfig.URL_REGISTER)
                .addParams("source_uid", sourceUid)
                .addParams("source", source)
                .addParams("name", name)
                .addParams("gender", String.valueOf(gender))
                .addParams("avatar_url", avatarUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures and refused answers show the same message.
                        Toast.msg(activity, "登录失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body yields null without calling Gson.
                        UserResult result = TextUtils.isEmpty(response) ? null : new Gson().fromJson(response, UserResult.class);
                        // getCode is an Integer, so the null check avoids unboxing a missing code;
                        // only code 0 counts as success.
                        if (result != null && result.getCode() != null && result.getCode() == 0) {
                            // The raw JSON is saved, so UserUtils.get can later parse the same
                            // text back into a UserResult.
                            SPUtils.put(AppConfig.FILE_USER, activity, AppConfig.FILE_KEY_USER, response);
                            // ts is the server time in ms; with ts = 5000 and a device clock of
                            // 4000, the stored offset is 1000.
                            TSUtils.setSubTime(activity, result.getTs());
                            activity.startActivity(new Intent(activity, RoleSelectionActivity.class));
                            // Finishing the calling screen means going back from role selection
                            // does not return to sign-up.
                            activity.finish();
                        } else {
                            Toast.msg(activity, "登录失败");
                        }
                    }
                });
    }
}
