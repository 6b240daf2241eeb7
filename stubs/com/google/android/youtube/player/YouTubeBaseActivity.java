// Stand-in for the YouTube player library (a video player service, not rebuilt here): the
// activity that hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty, unlike the library's, which drives the lifecycle of its player views.
 */
public class YouTubeBaseActivity extends Activity {
}
