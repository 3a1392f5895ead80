/*
 * One post, with its counters and its embedded author, topic, likes, comments and pictures; it is
 * Serializable so a whole post fits in an Intent. Only the likes, comments and views counts and
 * the like and comment lists have setters. They are the only parts that can change after the post
 * is loaded.
 */
package com.example.ali.sns.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Posts implements Serializable {
    private int id;
    private int uid;
    private int topic_id;
    private String content;
    private String created_at;
    private int likes;
    private int comments;
    private int views;
    private User user;
    private Topic topic;
    private ArrayList<Likes> like_list;
    private ArrayList<Comments> comment_list;
    private ArrayList<Album> album_list;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getLikes() {
        return likes;
    }

    /**
     * Changes only this object's count; nothing here sends it to the server.
     */
    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public User getUser() {
        return user;
    }

    public Topic getTopic() {
        return topic;
    }

    public ArrayList<Likes> getLike_list() {
        return like_list;
    }

    /**
     * Stores the given list reference itself, so later changes made through that reference show up
     * here.
     */
    public void setLike_list(ArrayList<Likes> like_list) {
        this.like_list = like_list;
    }

    public ArrayList<Comments> getComment_list() {
        return comment_list;
    }

    public void setComment_list(ArrayList<Comments> comment_list) {
        this.comment_list = comment_list;
    }

    /**
     * album_list has no setter and stays as loaded.
     */
    public ArrayList<Album> getAlbum_list() {
        return album_list;
    }
}
