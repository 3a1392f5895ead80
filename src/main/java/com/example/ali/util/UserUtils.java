package com.example.ali.util;

import android.content.Context;
import android.text.TextUtils;

import com.example.ali.result.UserResult;
import com.google.gson.Gson;
import com.zaltaria.cutils.SPUtils;

public class UserUtils {

    /**
     * The saved signin/signup answer, or null when none is saved.
     */
    public static UserResult get(Context context) {
        String json = (String) SPUtils.get(AppConfig.FILE_USER, context, AppConfig.FILE_KEY_USER, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, UserResult.class);
    }

    /**
     * The saved user's uid, 0 when none.
     */
    public static int getUID(Context context) {
        UserResult userResult = get(context);
        return userResult != null && userResult.getData() != null ? userResult.getData().getUid() : 0;
    }
}
