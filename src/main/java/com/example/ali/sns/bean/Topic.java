/*
 * A topic with its name, icon and follower count. follower is null when the current user does not
 * follow the topic, so a null check on getFollower gives the follow state.
 */
package com.example.ali.sns.bean;

import java.io.Serializable;

public class Topic implements Serializable {
    private int id;
    private String name;
    private String icon;
    /** the current user's follow of this topic, null when not following */
    private Object follower;
    /**
     * Number of users following the topic.
     */
    private int followers;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public Object getFollower() {
        return follower;
    }

    public int getFollowers() {
        return followers;
    }
}
