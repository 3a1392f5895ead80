/*
 * Reports a message, with an optional cause, to the Bugly crash reporter as a caught exception:
 * each log call builds a MyException, catches it at once, posts it and returns normally.
 */
package com.example.ali.util.exception;

import com.tencent.bugly.crashreport.CrashReport;

public class MyExceptionApi {
    public void log(String msg){
        try {
            throw new MyException(msg);
        }catch (Exception throwable){
            CrashReport.postCatchedException(throwable);
            return;
        }
    }

    public void log(String msg, Throwable throwable) throws MyException {
        try {
            throw new MyException(msg, throwable);
        }catch (Exception myException){
            CrashReport.postCatchedException(myException);
            return;
        }
    }
}
