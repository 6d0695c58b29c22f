// Stand-in for the YouTube Android Player API: a view whose player "plays" a video by showing its
// id. It starts on any non-blank key and fails on a blank one. See README, "Stand-ins".
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
    private final Player player = new Player();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.trim().isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.INVALID_DEVELOPER_KEY);
        } else {
            // The listener is called synchronously inside initialize, and wasRestored is always
            // false.
            listener.onInitializationSuccess(this, player, false);
        }
    }

    private class Player implements YouTubePlayer {
        private int flags;
        private PlaybackEventListener listener;

        @Override
        public void loadVideo(String videoId) {
            setText("\u25B6 " + videoId);
            play();
        }

        @Override
        public void play() {
            if (listener != null) {
                listener.onPlaying();
            }
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
            flags |= flag;
        }

        @Override
        public int getFullscreenControlFlags() {
            return flags;
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            this.flags = flags;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            this.listener = listener;
        }
    }
}
