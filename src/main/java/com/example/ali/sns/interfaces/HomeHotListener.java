/*
 * Callback that hands refreshed like, view and comment counts and lists to the item at index.
 */
package com.example.ali.sns.interfaces;

import com.example.ali.sns.bean.Comments;
import com.example.ali.sns.bean.Likes;

import java.util.ArrayList;

public interface HomeHotListener {
    void updateItem(int index, int likes, int views, int comments, ArrayList<Comments> commentsList, ArrayList<Likes> likesList);
}
