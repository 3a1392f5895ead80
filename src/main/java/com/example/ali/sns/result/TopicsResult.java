/*
 * Response wrapper whose data holds one topic, beside the fields inherited from SimpleBean.
 */
package com.example.ali.sns.result;

import com.example.ali.bean.SimpleBean;
import com.example.ali.sns.bean.Topic;

public class TopicsResult extends SimpleBean {
    private Topic data;

    public Topic getData() {
        return data;
    }

    public void setData(Topic data) {
        this.data = data;
    }
}
