/*
 * One comment on a post, with its author; it is Serializable so it can travel inside Posts.
 * reply_id points to another comment's id, and FindNameUtils looks that comment up to find who is
 * being answered.
 */
package com.example.ali.sns.bean;

import java.io.Serializable;

public class Comments implements Serializable {
    private int id;
    private int uid;
    /** 0, or the id of the comment this one answers */
    private int reply_id;
    private String content;
    private String created_at;
    private User user;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getReply_id() {
        return reply_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public User getUser() {
        return user;
    }
}
