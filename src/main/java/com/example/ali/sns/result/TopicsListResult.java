/*
 * A server answer carrying the common code and a list of topics in data.
 */
package com.example.ali.sns.result;

import com.example.ali.bean.SimpleBean;
import com.example.ali.sns.bean.Topic;

import java.util.ArrayList;

public class TopicsListResult extends SimpleBean {
    private ArrayList<Topic> data;

    public ArrayList<Topic> getData() {
        return data;
    }
}
