// Stand-in for the YouTube player library (a video player service, not rebuilt here): the
// player, reached through its service.
package com.google.android.youtube.player;

public final class PlayerHandle {
    public final Object service;

    PlayerHandle(EmbeddedPlayer service) {
        this.service = service;
    }
}
