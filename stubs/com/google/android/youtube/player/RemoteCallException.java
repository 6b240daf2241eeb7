// Stand-in for the YouTube player library (a video player service, not rebuilt here): a failed
// call to the player service.
package com.google.android.youtube.player;

import android.os.RemoteException;

public final class RemoteCallException extends RuntimeException {
    public RemoteCallException(RemoteException cause) {
        super(cause);
    }
}
