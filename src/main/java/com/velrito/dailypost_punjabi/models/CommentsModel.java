/*
 * Holds one comment's post title, author, content and time as strings. Each field starts empty, so
 * the getters CommentsAdapter calls never return null unless a setter was given null.
 */
package com.velrito.dailypost_punjabi.models;

/**
 * One comment on a post, kept as text.
 */
public class CommentsModel {
    private String post_title = "";
    private String comment_author = "";
    private String comment_content = "";
    /**
     * Shown as-is by CommentsAdapter; this class does no date parsing or formatting.
     */
    private String date_time = "";

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getComment_author() {
        return comment_author;
    }

    public void setComment_author(String comment_author) {
        this.comment_author = comment_author;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}
