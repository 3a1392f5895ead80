package com.example.ali;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * The host's part: Robolectric builds this in place of AliApplication (its "Test" name rule). No
 * request leaves this machine: before the app starts Bugly, its uploads are pointed at a closed
 * loopback port, and the SNS server stand-in is started, whose https proxy opens a tunnel to its own
 * API host only (so the Weibo and WeChat APIs fail) and whose key the app's client then trusts.
 */
public class TestAliApplication extends AliApplication {
    @Override
    public void onCreate() {
        CrashReport.setServerUrl("http://127.0.0.1:9/");
        Host.setUp();
        super.onCreate();
    }
}
