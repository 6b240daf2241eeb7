// Stand-in for the YouTube player library (a video player service, not rebuilt here): a player
// that records the video it is asked to load and plays nothing.
package com.google.android.youtube.player;

import android.os.RemoteException;

public final class EmbeddedPlayer {
    public String videoId;

    public void loadVideo(String videoId) throws RemoteException {
        this.videoId = videoId;
    }
}
