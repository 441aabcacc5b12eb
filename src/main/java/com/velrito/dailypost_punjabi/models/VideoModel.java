/*
 * Holds one video post's id, video address, title and image address as strings. Each field starts
 * empty rather than null.
 */
package com.velrito.dailypost_punjabi.models;

/**
 * One video post. post_video holds the video's address, or "false" when the post has none.
 */
public class VideoModel {
    private String post_ID = "";
    private String post_video = "";
    private String post_title = "";
    private String post_image = "";

    public void setPost_ID(String post_ID) {
        this.post_ID = post_ID;
    }

    /**
     * Returns the raw text, so a caller must compare it with "false" before treating it as an
     * address to play.
     */
    public String getPost_video() {
        return post_video;
    }

    public void setPost_video(String post_video) {
        this.post_video = post_video;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    /**
     * An address as text; this class does not load or check it.
     */
    public String getPost_image() {
        return post_image;
    }

    public void setPost_image(String post_image) {
        this.post_image = post_image;
    }
}
