package com.example.ali;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.CookieManager;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

public class AliApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps the session cookie that signin/signup open; several SNS calls send no uid.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .cookieJar(new JavaNetCookieJar(new CookieManager()))
                .build());
        // Bugly takes the caught exceptions that MyExceptionApi reports (debug mode logs each one).
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }
}
