// Stand-in for the YouTube Android Player API (not served by any registry here): an activity that
// can hold a YouTubePlayerView. See README, "Stand-ins".
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty here; the library's class carries its YouTubePlayerView instances through the activity
 * lifecycle.
 */
public class YouTubeBaseActivity extends Activity {
}
