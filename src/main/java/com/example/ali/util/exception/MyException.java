package com.example.ali.util.exception;

/**
 * The app's own exception, reported to Bugly by MyExceptionApi.
 */
public class MyException extends Exception {

    public MyException(String message) {
        super(message);
    }

    public MyException(String message, Throwable cause) {
        super(message, cause);
    }
}
