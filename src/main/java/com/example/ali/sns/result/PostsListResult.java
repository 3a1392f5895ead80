/*
 * A server answer carrying the common code and a list of posts in data.
 */
package com.example.ali.sns.result;

import com.example.ali.bean.SimpleBean;
import com.example.ali.sns.bean.Posts;

import java.util.ArrayList;

public class PostsListResult extends SimpleBean {
    private ArrayList<Posts> data;

    public ArrayList<Posts> getData() {
        return data;
    }
}
