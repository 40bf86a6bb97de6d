// Stand-in for ExoPlayer's PlayerView (com.google.android.exoplayer:exoplayer-ui), which no
// registry here serves: the framework's VideoView, so the platform's media player plays the video.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class PlayerView extends VideoView {

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
