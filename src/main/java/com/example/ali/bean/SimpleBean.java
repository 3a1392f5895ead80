package com.example.ali.bean;

/**
 * The common part of every server answer: code 0 done, 1 refused.
 */
public class SimpleBean {
    private Integer code;

    public Integer getCode() {
        return code;
    }
}
