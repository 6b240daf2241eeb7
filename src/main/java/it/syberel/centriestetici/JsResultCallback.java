package it.syberel.centriestetici;

import android.webkit.ValueCallback;

// The result of the injected script is ignored
public final class JsResultCallback implements ValueCallback<String> {
    /**
     * No-op, because evaluateJavascript needs a callback.
     */
    @Override public void onReceiveValue(String result) {
    }
}
