/*
 * Implements only the failure half of the player's initialization listener. Subclasses supply the
 * success half and their player view through getYouTubePlayerProvider.
 */
package com.like.nastyavideos.module.watch;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.like.nastyavideos.R;

/**
 * Base of a screen with a YouTube player. A player that fails to start is reported to the user
 * with its reason.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
    implements YouTubePlayer.OnInitializedListener {

  @Override public void onInitializationFailure(YouTubePlayer.Provider provider,
      YouTubeInitializationResult errorReason) {
    // Fills the error_player format with the result's name, for example SERVICE_MISSING, and shows
    // it as a long toast.
    String errorMessage = getString(R.string.error_player, errorReason.toString());
    Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
  }

  protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
