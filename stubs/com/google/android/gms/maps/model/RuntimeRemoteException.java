// Stand-in for Google Maps (a map service and renderer, not rebuilt here): a failed call to the
// map service.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException cause) {
        super(cause);
    }
}
