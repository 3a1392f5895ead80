/*
 * Response wrapper holding a single comment in data, next to the fields inherited from SimpleBean.
 */
package com.example.ali.sns.result;

import com.example.ali.bean.SimpleBean;
import com.example.ali.sns.bean.Comments;

public class CommentsResult extends SimpleBean {
    private Comments data;

    public Comments getData() {
        return data;
    }

    public void setData(Comments data) {
        this.data = data;
    }
}
