/*
 * Names one picture file of a post; it is Serializable so a list of them can go in an Intent, as
 * ImgClick sends it.
 */
package com.example.ali.sns.bean;

import java.io.Serializable;

public class Album implements Serializable {
    private String filename;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
