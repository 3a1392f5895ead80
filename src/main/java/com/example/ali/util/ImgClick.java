/*
 * A click listener that opens PicShowActivity on a post's pictures. The list, the start index, the
 * type "url" and an is-show flag of false all go as Intent extras.
 */
package com.example.ali.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.ali.sns.activity.PicShowActivity;
import com.example.ali.sns.bean.Album;

import java.util.ArrayList;

/**
 * Opens the server pictures of a post in PicShowActivity at the tapped one.
 */
public class ImgClick implements View.OnClickListener {
    private Context context;
    /**
     * Sent as a Serializable extra; ArrayList and Album are both Serializable.
     */
    private ArrayList<Album> albumList;
    private int index;

    /**
     * index is the tapped picture's position in albumList, for example 2 for the third picture.
     */
    public ImgClick(Context context, ArrayList<Album> albumList, int index) {
        this.context = context;
        this.albumList = albumList;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, PicShowActivity.class);
        intent.putExtra(AppConfig.KEY_ARRAY, albumList);
        intent.putExtra(AppConfig.KEY_INDEX, index);
        intent.putExtra(AppConfig.KEY_TYPE, "url");
        intent.putExtra(AppConfig.KEY_IS_SHOW, false);
        context.startActivity(intent);
    }
}
