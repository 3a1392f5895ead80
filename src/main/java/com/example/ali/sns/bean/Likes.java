package com.example.ali.sns.bean;

import java.io.Serializable;

public class Likes implements Serializable {
    private int uid;
    /** 1 liked, 0 not */
    private int status;
    /** the post's total after this like */
    private int likes;

    public int getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public int getLikes() {
        return likes;
    }
}
