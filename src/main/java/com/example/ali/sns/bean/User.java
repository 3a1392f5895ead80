/*
 * A user as the server returns it: numeric uid, the id from the sign-up source, name, avatar URL
 * and gender as an int. Phone sign-ups send gender 0.
 */
package com.example.ali.sns.bean;

import java.io.Serializable;

public class User implements Serializable {
    private int uid;
    private String source_uid;
    private String name;
    private String avatar_url;
    private int gender;

    public int getUid() {
        return uid;
    }

    public String getSource_uid() {
        return source_uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getGender() {
        return gender;
    }
}
