/*
 * Plays one video full screen. onCreate gives the player view the key from AppData.apiKey with
 * this activity as the listener, and onInitialized loads the video named by the "videoId" extra.
 * If the player reports a failure, a long toast is shown instead.
 */
package it.syberel.centriestetici;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.ui.AppData;

import com.google.android.youtube.player.EmbeddedPlayer;
import com.google.android.youtube.player.InitializedListener;
import com.google.android.youtube.player.PlayerHandle;
import com.google.android.youtube.player.RemoteCallException;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayerView;

import it.syberel.bva.R;

public class YoutubeActivity extends YouTubeBaseActivity implements InitializedListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.youtube_activity);

        YouTubePlayerView playerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        // Initialize the player with the developer key
        String apiKey = AppData.apiKey;
        playerView.initialize(apiKey, this);
    }

    @Override
    public void onInitialized(PlayerHandle provider, boolean restored) {
        // A null handle ends setup silently and leaves the player empty.
        if (provider == null) {
            return;
        }

        // A restored player is left as it is, so the video is loaded only on a fresh start.
        if (!restored) {
            Intent intent = getIntent();
            String videoId = intent.getStringExtra("videoId");
            // A RemoteException from the player service is rethrown unchecked as a
            // RemoteCallException.
            try { ((EmbeddedPlayer) provider.service).loadVideo(videoId); } catch (RemoteException e) { throw new RemoteCallException(e); }
        }
    }

    @Override
    public void onInitializationFailed() {
        Toast.makeText(this, "Failed to initialize.", Toast.LENGTH_LONG).show();
    }

}
