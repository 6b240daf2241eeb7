package app.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the content server that a customer activated a loyalty card, so the card is no longer
 * offered for activation.
 */
public final class FidelityRequest extends StringRequest {
    private final Map<String, String> params = new HashMap<>();

    public FidelityRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
                           int codCli, int prgFid, int codFid) {
        // The URL uses the level that is current when the request is built, not when it is sent.
        super(Method.POST, AppData.instance.baseUrl + "fidelity", listener, errorListener);
        params.put("codCli", String.valueOf(codCli));
        params.put("prgFid", String.valueOf(prgFid));
        params.put("codFid", String.valueOf(codFid));
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley sends these as the form-encoded POST body; they are fixed at construction.
        return params;
    }
}
