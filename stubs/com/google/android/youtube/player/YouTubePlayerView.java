// Stand-in for the YouTube player library (a video player service, not rebuilt here): a black
// area holding a player; initialize checks the developer key and hands the player to the listener.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {
    public final EmbeddedPlayer player = new EmbeddedPlayer();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void initialize(String developerKey, InitializedListener listener) {
        if (developerKey == null || developerKey.trim().isEmpty())
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        // Succeeds at once here; the YouTube library answers later and may fail.
        listener.onInitialized(new PlayerHandle(player), false);
    }
}
