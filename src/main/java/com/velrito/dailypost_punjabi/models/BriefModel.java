package com.velrito.dailypost_punjabi.models;

/**
 * One post of the brief list, all kept as text: TrendingModel's fields and the brief feed's own.
 */
public class BriefModel extends TrendingModel {
    private String comment_count = "";
    private String post_type = "";
    private String post_status = "";
    private String post_modified_gmt = "";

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
}
