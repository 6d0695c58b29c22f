/*
 * Plays one YouTube video in an embedded YouTubePlayerView and lists related videos below it.
 * Tapping a suggestion loads that video into the same player, refreshes the title and suggestions,
 * and scrolls back to the top. The first video comes from the Serializable "videoInfo" extra.
 * Suggestions come through NetworkManager and fall back to the intent's "videos" JSON, converted
 * to SearchModel, when the body is missing or the call fails. The player arrives asynchronously in
 * onInitializationSuccess, and onResume and newVideo depend on it. With ConstantValue.SHOW_ADS
 * set, a billing button and Unity Ads interstitials are added.
 */
package com.like.nastyavideos.module.watch;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.like.nastyavideos.R;
import com.like.nastyavideos.billing.BillingRepository;
import com.like.nastyavideos.common.constant.ConstantValue;
import com.like.nastyavideos.common.entity.IdSearch;
import com.like.nastyavideos.common.entity.SearchModel;
import com.like.nastyavideos.common.entity.VideoModel;
import com.like.nastyavideos.module.base.RecyclerItemClickListener;
import com.like.nastyavideos.network.NetworkManager;
import com.like.nastyavideos.network.YoutubeConfigs;
import com.like.nastyavideos.network.g_search_video.SearchVideoResponse;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatchingActivity extends YouTubeFailureRecoveryActivity
    implements RecyclerItemClickListener {
  /**
   * Set on back press and read by the Timer task, so a first fetch that has not started yet is
   * skipped.
   */
  private boolean isFinish = false;
  private YouTubePlayerView playerView;
  private YouTubePlayer player;
  private RecyclerView recyclerView;
  private NestedScrollView nestedScrollView;
  private TextView tvTitle;
  /**
   * Replaced, not mutated, by each suggestion result. The adapter wraps the current list, so click
   * positions index this field.
   */
  private List<SearchModel> videos;
  private SuggestAdapter adapter;
  private VideoModel videoModel;
  /**
   * Sensor portrait allows either upright or upside-down portrait, following the device sensor.
   */
  private static final int PORTRAIT_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
  private AppCompatButton adsButton;
  private BillingRepository billingRepository = null;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_watching);
    initView();
    // The remove-ads button stays hidden unless ads are enabled. A completed purchase hides it
    // again through onPurchased.
    if (ConstantValue.SHOW_ADS){
      billingRepository = new BillingRepository(this, new BillingRepository.Callback() {
        @Override public void onPurchased() {
          adsButton.setVisibility(View.GONE);
        }
      });
      adsButton.setVisibility(View.VISIBLE);
      adsButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (billingRepository != null){
            billingRepository.launchBilling();
          }
        }
      });
    }
  }

  private void initView() {
    adsButton = findViewById(R.id.remove_ads_button);
    playerView = findViewById(R.id.player_watch);
    tvTitle = findViewById(R.id.titleWatch_textview);
    recyclerView = findViewById(R.id.suggest_recyclerView);
    nestedScrollView = findViewById(R.id.watch_scroll);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // Disabled so the list scrolls with the enclosing NestedScrollView instead of on its own.
    recyclerView.setNestedScrollingEnabled(false);
    videoModel = (VideoModel) getIntent().getSerializableExtra("videoInfo");
    // A missing extra yields a blank VideoModel, so later getId calls have an object to read. The
    // title then keeps its layout text.
    if (videoModel == null) {
      videoModel = new VideoModel();
    } else {
      String title = videoModel.getSnippet().getTitle();
      if (title != null && !title.isEmpty()) {
        tvTitle.setText(title);
      }
    }
    // The result arrives in onInitializationSuccess, and until then player stays null.
    playerView.initialize(YoutubeConfigs.DEVELOPER_KEY, this);
    // The first suggestion fetch runs 500 ms later on the Timer's thread, once. It is skipped if
    // back was pressed before then. The timer is then cancelled so its thread ends.
    Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override public void run() {
        if (!isFinish) {
          getSuggestVideos(videoModel.getId());
        }
        timer.cancel();
      }
    }, 500);
  }

  @Override public void onBackPressed() {
    // Must be set before finishing so the pending Timer task sees it.
    isFinish = true;
    if (ConstantValue.SHOW_ADS){
      // The interstitial is requested before super finishes the activity.
      showInterstitial();
    }
    super.onBackPressed();
    // No enter animation, and this screen slides out to the right.
    overridePendingTransition(0, R.anim.right_out);
  }

  @Override protected void onResume() {
    super.onResume();
    // Null until initialization succeeds. When non-null, playback resumes on return to the screen.
    if (player != null) {
      player.play();
    }
  }

  @Override protected Provider getYouTubePlayerProvider() {
    return playerView;
  }

  /**
   * Only buffering changes are acted on, and each one re-hides the system bars.
   */
  YouTubePlayer.PlaybackEventListener mPlaybackEventListener =
      new YouTubePlayer.PlaybackEventListener() {

        @Override public void onPlaying() {
        }

        @Override public void onPaused() {
        }

        @Override public void onStopped() {
        }

        @Override public void onBuffering(boolean isBuffering) {
          hideSystemUI();
        }

        @Override public void onSeekTo(int newPositionMillis) {
        }
      };

  @Override
  public void onInitializationSuccess(Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
    player = youTubePlayer;
    // Custom layout means the player leaves fullscreen layout changes to the activity.
    player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
    // The flags are read after adding custom layout, so the OR below keeps both flags set.
    int flag = player.getFullscreenControlFlags();
    setRequestedOrientation(PORTRAIT_ORIENTATION);
    player.setFullscreenControlFlags(flag | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
    player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
    player.setPlaybackEventListener(mPlaybackEventListener);
    // The video is loaded only on a fresh start, not when the player was restored.
    if (!wasRestored) {
      player.loadVideo(videoModel.getId());
    }
  }

  @Override public void onItemClickListener(View view, int position) {
    // nextInt(3) returns 0, 1 or 2, so roughly one tap in three tries to show an interstitial.
    if (new Random().nextInt(3) == 1){
      showInterstitial();
    }
    // Any exception while switching videos, such as a bad index or a null snippet, shows a toast
    // and closes the screen.
    try {
      newVideo(position);
    } catch (Exception e) {
      Toast.makeText(this, "Can't play video, please try again", Toast.LENGTH_SHORT).show();
      finish();
    }
  }

  private void newVideo(int position) {
    // If the player is not ready, the tap only restarts initialization and is dropped. Success
    // then loads videoModel's id, not the tapped video.
    if (player == null) {
      getYouTubePlayerProvider().initialize(YoutubeConfigs.DEVELOPER_KEY, this);
      return;
    }
    SearchModel model = videos.get(position);
    if (model != null) {
      player.loadVideo(model.getId().getVideoId());
      String title = model.getSnippet().getTitle();
      if (title != null && !title.isEmpty()) {
        tvTitle.setText(title);
      }
      // Reloads suggestions for the new video, which replaces both the list and the adapter.
      getSuggestVideos(model.getId().getVideoId());
      // Older devices use smoothScrollTo. Newer ones animate scrollY to 0 over 500 ms; from 1200,
      // each frame sets a value between 1200 and 0.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        nestedScrollView.smoothScrollTo(0, 0);
      } else {
        ValueAnimator animator = ValueAnimator.ofInt(nestedScrollView.getScrollY(), 0);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
            int value = (int) valueAnimator.getAnimatedValue();

            nestedScrollView.scrollTo(0, value);
          }
        });
        animator.start();
      }
    }
  }

  public void getSuggestVideos(String videoId) {
    // The request passes "snippet", the current video id, "video", 10 and the key to
    // NetworkManager.
    NetworkManager.searchSuggestVideo(new Callback<SearchVideoResponse>() {
      @Override
      public void onResponse(Call<SearchVideoResponse> call, Response<SearchVideoResponse> response) {
        try {
          // A response without a body makes body() null. The caught NullPointerException then
          // shows the intent's trending list instead. A null getData result fails inside
          // unmodifiableList and takes the same path.
          videos = response.body().getData();
          updateData();
        } catch (NullPointerException ex) {
          videos = getTrendingData();
          updateData();
        }
      }

      @Override public void onFailure(Call<SearchVideoResponse> call, Throwable throwable) {
        // Network failures fall back to the trending list from the intent.
        videos = getTrendingData();
        updateData();
      }
    }, "snippet", videoId, "video", 10, YoutubeConfigs.DEVELOPER_KEY);
  }

  private void updateData() {
    // Builds a fresh adapter each time instead of notifying the old one, with a read-only wrapper
    // over the current list.
    adapter = new SuggestAdapter(this, Collections.unmodifiableList(videos), this);
    recyclerView.setAdapter(adapter);
  }

  private void showInterstitial() {
    // Shows nothing unless the "video" placement is ready and ads are enabled.
    if (UnityAds.isReady("video") && ConstantValue.SHOW_ADS) {
      UnityAds.show(this, "video");
    }
  }

  @Override public void startActivity(Intent intent) {
    String intentText = intent.toString();
    // Intents whose string form mentions the YouTube app package are silently not started. All
    // other intents go through normally.
    if (!intentText.contains("com.google.android.youtube")) {
      super.startActivity(intent);
    }
  }

  @Override protected void onDestroy() {
    // Closes billing connections before the activity is torn down.
    if (billingRepository != null){
      billingRepository.endDataSourceConnections();
    }
    super.onDestroy();
  }

  private void hideSystemUI() {
    // Hides the status and navigation bars while content stays laid out behind them. The immersive
    // flag keeps them hidden until the user swipes.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE
        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
  }

  /**
   * Rebuilds suggestions from the intent's "videos" JSON. Each VideoModel id becomes an IdSearch
   * videoId and its snippet is reused, so three trending videos become three SearchModels in the
   * same order. A missing extra gives an empty list.
   */
  private List<SearchModel> getTrendingData() {
    List<VideoModel> lists = new ArrayList<>();
    String jsonVideos = getIntent().getStringExtra("videos");
    if (jsonVideos != null) {
      lists = new Gson().fromJson(jsonVideos, new TypeToken<ArrayList<VideoModel>>() {
      }.getType());
    }
    List<SearchModel> result = new ArrayList<>();
    for (VideoModel item : lists) {
      SearchModel model = new SearchModel();
      IdSearch id = new IdSearch();
      id.setVideoId(item.getId());
      model.setId(id);
      model.setSnippet(item.getSnippet());
      result.add(model);
    }
    return result;
  }
}
