/*
 * A plain holder for one trending post: five string fields and a seen flag, each with a getter and
 * setter and no validation. The strings start empty, so a new object returns "" rather than null
 * from each getter, and the setters store any value they are given, null included.
 */
package com.velrito.dailypost_punjabi.models;

public class TrendingModel {
    private String post_ID = "";
    private String date_time = "";
    private String post_title = "";
    private String post_image = "";
    private String post_content = "";

    /**
     * Starts false and changes only through setSeen; no other member of the class reads or writes
     * it.
     */
    private boolean seen =false;

    public String getPost_content() {
        return post_content;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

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
}
