package com.example.ali;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * The host's part: Robolectric builds this in place of AliApplication (its "Test" name rule). No
 * request leaves this machine: before the app starts Bugly, its uploads are pointed at a closed
 * loopback port, and so is every https call (the Weibo and WeChat APIs) through the JVM's proxy setting.
 */
public class TestAliApplication extends AliApplication {
    @Override
    public void onCreate() {
        CrashReport.setServerUrl("http://127.0.0.1:9/");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", Host.closedPort());
        super.onCreate();
    }
}
