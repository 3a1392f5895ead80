/*
 * Holds a QQ user's nickname, gender and figureurl_2 value as strings, read through getters only.
 */
package com.example.ali.bean;

/**
 * The QQ user profile answer.
 */
public class QQUserBean {
    private String nickname;
    private String gender;
    private String figureurl_2;

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getFigureurl_2() {
        return figureurl_2;
    }
}
