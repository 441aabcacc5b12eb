/*
 * A plain holder for one post's details: six string fields, each with a getter and setter and no
 * logic between them. Every field starts as an empty string, so a new object returns "" rather
 * than null until a setter stores another value. The setters accept null or any text without
 * checking it.
 */
package com.velrito.dailypost_punjabi.models;

public class DetailNewsModel {
    private String post_ID = "";
    private String date_time = "";
    private String post_title = "";
    private String post_image = "";
    private String contents = "";
    /**
     * Kept as text like the other fields; nothing here parses it into a number.
     */
    private String no_comments = "";

    public String getPost_ID() {
        return post_ID;
    }

    public void setPost_ID(String post_ID) {
        this.post_ID = post_ID;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getPost_image() {
        return post_image;
    }

    public void setPost_image(String post_image) {
        this.post_image = post_image;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getNo_comments() {
        return no_comments;
    }

    public void setNo_comments(String no_comments) {
        this.no_comments = no_comments;
    }
}
