package com.example.ali.bean;

/**
 * The common part of every server answer: code 0 done, 1 refused, with msg.
 */
public class SimpleBean {
    private Integer code;
    private String msg;

    public Integer getCode() {
        return code;
    }
}
