/*
 * Plays the media at the file_path extra in a VideoView, under a header titled by file_title, or
 * by file_type when no title is sent. The MediaController is anchored and attached before the URI
 * is set, and playback starts as soon as the screen is created.
 */
package com.niit.charlie.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.niit.charlie.R;
import com.niit.charlie.baseclasses.BaseActivity;

/**
 * Plays a notification's audio or video file (extras file_path, file_type, file_title) in a
 * VideoView with playback controls.
 */
public class AudioVideoPlayerActivity extends BaseActivity {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_audio_video_player;
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        // A null title falls back to the file type, e.g. "video".
        String title = getIntent().getStringExtra("file_title");
        ((TextView) findViewById(R.id.headerTitleTv)).setText(title != null ? title : getIntent().getStringExtra("file_type"));
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        VideoView videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // Anchoring places the play, pause and seek bar over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("file_path")));
        videoView.start();
    }
}
