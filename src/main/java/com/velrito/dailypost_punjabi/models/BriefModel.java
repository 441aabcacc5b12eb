package com.velrito.dailypost_punjabi.models;

/**
 * One post of the brief list, all kept as text. The seen flag starts false.
 */
public class BriefModel {
    private String post_ID = "";
    private String post_title = "";
    private String post_image = "";
    private String post_content = "";
    private String comment_count = "";
    private String post_type = "";
    private String post_status = "";
    private String post_modified_gmt = "";
    private boolean seen = false;

    public String getPost_ID() {
        return post_ID;
    }

    public void setPost_ID(String post_ID) {
        this.post_ID = post_ID;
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

    public String getPost_content() {
        return post_content;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public void setPost_status(String post_status) {
        this.post_status = post_status;
    }

    public String getPost_modified_gmt() {
        return post_modified_gmt;
    }

    public void setPost_modified_gmt(String post_modified_gmt) {
        this.post_modified_gmt = post_modified_gmt;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }
}
