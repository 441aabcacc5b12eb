/*
 * Holds a search result's post id and title as strings that start empty, so neither getter returns
 * null unless its setter was given null.
 */
package com.velrito.dailypost_punjabi.models;

/**
 * One search result: the post's id and title.
 */
public class SearchModel {
    private String post_id = "";
    private String title = "";

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
