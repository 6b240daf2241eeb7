// Stand-in for the YouTube player library (a video player service, not rebuilt here): told when
// the player is ready, or could not start.
package com.google.android.youtube.player;

public interface InitializedListener {
    void onInitialized(PlayerHandle provider, boolean restored);

    void onInitializationFailed();
}
