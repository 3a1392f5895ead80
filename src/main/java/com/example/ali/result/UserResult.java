/*
 * The signin/signup answer: the common code, the server time ts in ms, and the user in data.
 */
package com.example.ali.result;

import com.example.ali.bean.SimpleBean;
import com.example.ali.sns.bean.User;

public class UserResult extends SimpleBean {
    private long ts;
    private User data;

    public long getTs() {
        return ts;
    }

    public User getData() {
        return data;
    }
}
