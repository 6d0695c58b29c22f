// Stand-in for the YouTube Android Player API: why a player could not start. See README, "Stand-ins".
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only one reason here; the library's enum also has SUCCESS, NETWORK_ERROR and others.
     */
    INVALID_DEVELOPER_KEY
}
