/*
 * Shows a web page full screen in a WebView, taking the address from the "newUrl" extra. When
 * "browsable" is true, a button opens the same address in an external app. A loading toast stays
 * up until a page finishes or a key is pressed. PDF addresses, and file.html pages for one site
 * id, are wrapped in the Google Docs viewer. For addresses containing "gazzettaufficiale", a
 * script is downloaded once per activity and run after page loads. The back key walks the WebView
 * history, and WebView state is saved and restored with the activity.
 */
package it.syberel.centriestetici;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import app.ui.AppData;

import base.BaseActivity;

import it.syberel.bva.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity {
    /**
     * Null until the first matching page finishes. After that it holds the script text, which
     * stays empty until the download ends.
     */
    public StringBuilder scriptBuilder = null;
    public Toast loadingToast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.web_activity);

        // This extra is required, because a missing value makes the later contains calls fail.
        final String url = getIntent().getStringExtra("newUrl");
        boolean browsable = getIntent().getBooleanExtra("browsable", false);
        final WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        ImageButton btnBrowse = (ImageButton) findViewById(R.id.browsable_button);
        // Hidden with GONE, so the button takes no space when it is not offered.
        btnBrowse.setVisibility(browsable ? View.VISIBLE : View.GONE);
        if (browsable) {
            btnBrowse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri webpage = Uri.parse(url);
                    Intent siteIntent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(siteIntent);
                }
            });
        }

        loadingToast = Toast.makeText(this, getString(R.string.Loading), Toast.LENGTH_SHORT);
        loadingToast.show();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingToast != null) {
                    loadingToast.cancel();
                }
                // Skipped when the address carries referrer=Safari.
                if (url.contains("gazzettaufficiale") && !url.contains("referrer=Safari")) {
                    // The script is downloaded once and reused for later pages
                    if (scriptBuilder == null) {
                        // Tablets, as set by the isTablet resource, get one script file, and other
                        // devices get the other.
                        String scriptFile = WebActivity.this.getResources().getBoolean(R.bool.isTablet) ? "gazzetta03" : "gazzetta04";
                        // The version parameter is a random number from 1 to 10000, so the request
                        // address differs between fetches.
                        String scriptUrl = "https://apps-host.example/apps/gazzettaufficiale/gazzettaufficiale/js/" + scriptFile + ".js?version=" + (new Random().nextInt(10000) + 1);
                        scriptBuilder = new StringBuilder();
                        // The download runs off the main thread, where the platform forbids network
                        // access; the script is added and run back on the main thread.
                        new Thread(() -> {
                            StringBuilder script = new StringBuilder();
                            try {
                                URL url2 = new URL(scriptUrl);
                                URLConnection conn = url2.openConnection();
                                try (BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                                    String line;
                                    while ((line = rd.readLine()) != null) {
                                        // Lines are trimmed and joined without separators, so the
                                        // script must not rely on line breaks.
                                        script.append(line.trim());
                                    }
                                }
                            } catch (Exception e) {
                                // On failure the empty text is still run, and the builder stays
                                // empty for later pages.
                                e.printStackTrace();
                            }
                            webView.post(() -> {
                                scriptBuilder.append(script);
                                webView.evaluateJavascript(scriptBuilder.toString(), new JsResultCallback());
                            });
                        }).start();
                        return;
                    }

                    // Runs whatever was fetched, which is an empty string if the download failed
                    // at once or has not ended yet.
                    webView.evaluateJavascript(scriptBuilder.toString(), new JsResultCallback());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }
        });
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport, overview mode and zoom controls are enabled only for these pages.
        if (url.contains("gazzettaufficiale")) {
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // After recreation, the page comes from onRestoreInstanceState, which runs after onCreate,
        // so it is not loaded again here.
        if (savedInstanceState == null) {
            // Documents are shown through the Google Docs viewer
            if (url.contains(".pdf") || (url.endsWith("/file.html") && AppData.instance.siteId.equals("piscinadellerose"))) {
                String myUrl = url;
                myUrl = "https://docs.google.com/gview?embedded=true&url=" + myUrl;
                webView.loadUrl(myUrl);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not just back, cancels the loading toast.
        if(loadingToast != null)
            loadingToast.cancel();

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            final WebView webView = (WebView) findViewById(R.id.webview);
            // When there is no history left, the default handling runs and finishes the activity.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        final WebView webView = (WebView) findViewById(R.id.webview);
        webView.restoreState(state);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        final WebView webView = (WebView) findViewById(R.id.webview);
        // Stores the WebView's history in the bundle so that onRestoreInstanceState can rebuild
        // it.
        webView.saveState(state);
    }

}
