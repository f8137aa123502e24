/*
 * Shows the tutorial screen: a MediaController gives the VideoView play, pause and seek controls,
 * the fixed address is set as its source, and playback is requested at once.
 */
package activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import ir.dr.nitro360.R;

/**
 * Plays the tutorial video, with media controls.
 */
public class VideoActivity extends EnhancedActivity {

    static final String VIDEO_URL = "https://www.vendor-site.example/video/tutorial.mp4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        VideoView videoView = findViewById(R.id.VideoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(VIDEO_URL));
        // VideoView keeps this request and begins playing once the stream is prepared, so calling
        // start before preparation finishes is expected.
        videoView.start();
    }
}
