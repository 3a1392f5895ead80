/*
 * Response wrapper whose data holds one post, beside the fields inherited from SimpleBean.
 */
package com.example.ali.sns.result;

import com.example.ali.bean.SimpleBean;
import com.example.ali.sns.bean.Posts;

public class PostsResult extends SimpleBean {
    private Posts data;

    public Posts getData() {
        return data;
    }

    public void setData(Posts data) {
        this.data = data;
    }
}
