/*
 * Parsed reply of the like request: data carries the post's new like count and status.
 */
package com.example.ali.sns.result;

import com.example.ali.bean.SimpleBean;
import com.example.ali.sns.bean.Likes;

public class LikesResult extends SimpleBean {
    private Likes data;

    public Likes getData() {
        return data;
    }

    public void setData(Likes data) {
        this.data = data;
    }
}
