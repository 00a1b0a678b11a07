/*
 * Stand-in for the YouTube Android player's base activity (a renderer that can't be had here):
 * a plain Activity that hosts a YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
