/*
 * Opens a screen with a VideoView and attaches a MediaController anchored to it for play, pause
 * and seeking. It then starts playing the address passed in the intent's "url" string extra.
 */
package com.velrito.dailypost_punjabi;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video whose address comes in the "url" extra, with playback controls.
 */
public class PlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // Uri.parse throws NullPointerException on a null string, so every caller must put the
        // "url" extra.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
