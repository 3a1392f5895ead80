/*
 * Holds a Weibo user's id string, screen name, gender and profile image URL, read through getters
 * only. Gender is a String here, unlike the int in User.
 */
package com.example.ali.bean;

/**
 * The Weibo user profile answer.
 */
public class WBUserBean {
    private String idstr;
    private String screen_name;
    private String gender;
    private String profile_image_url;

    public String getIdstr() {
        return idstr;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getGender() {
        return gender;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }
}
