/*
 * Gson-mapped response whose data field holds a list of comments, beside the status fields
 * inherited from SimpleBean.
 */
package com.example.ali.sns.result;

import com.example.ali.bean.SimpleBean;
import com.example.ali.sns.bean.Comments;

import java.util.ArrayList;

public class CommentsListResult extends SimpleBean {
    private ArrayList<Comments> data;

    public ArrayList<Comments> getData() {
        return data;
    }

    public void setData(ArrayList<Comments> data) {
        this.data = data;
    }
}
