package com.example.ali;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * The host's part: Robolectric builds this in place of AliApplication (its "Test" name rule). It
 * points Bugly's uploads at a closed loopback port before the app starts Bugly, so they stay on
 * this machine and Bugly's real server is not reached.
 */
public class TestAliApplication extends AliApplication {
    @Override
    public void onCreate() {
        CrashReport.setServerUrl("http://127.0.0.1:9/");
        super.onCreate();
    }
}
