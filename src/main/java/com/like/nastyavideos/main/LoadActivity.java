/*
 * Splash screen that builds the video list for MainActivity through a chain of asynchronous
 * Retrofit callbacks. It first fetches trending video ids and their details, then a channel list,
 * then recent videos per channel, and merges them with trending first. A failed details request
 * can swap in a fetched API key and retry once per new key; other failures fall back to a local
 * trending list. The merged list goes to MainActivity as JSON, an empty list restarts this screen,
 * and an error toast ends it. Each step starts the next from its own callback, so the order is
 * fixed by the chain.
 */
package com.like.nastyavideos.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.like.nastyavideos.R;
import com.like.nastyavideos.common.constant.ConstantValue;
import com.like.nastyavideos.common.entity.SearchModel;
import com.like.nastyavideos.common.entity.VideoModel;
import com.like.nastyavideos.common.utils.Utils;
import com.like.nastyavideos.network.NetworkManager;
import com.like.nastyavideos.network.YoutubeConfigs;
import com.like.nastyavideos.network.g_github_data.GitDataResponse;
import com.like.nastyavideos.network.g_search_video.SearchVideoResponse;
import com.like.nastyavideos.network.g_video_info.VideoInfoResponse;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadActivity extends AppCompatActivity {
    /**
     * Accumulates the final list that startWithData serializes; channel results are added as they
     * arrive.
     */
    List<VideoModel> videos = new ArrayList<>();
    /**
     * Details of the trending ids, kept aside and inserted at the front once all channels have
     * answered.
     */
    List<VideoModel> hotVideos = new ArrayList<>();
    /**
     * Counts channel responses, successes and failures alike; when it reaches numberChannels the
     * list is complete.
     */
    private int count = 0;
    private int numberChannels;
    private String videoIds = "";
    /**
     * Videos from this channel go ahead of other channels' videos.
     */
    private final String primeChannel = "UCJplp5SjeGSdVdwsfb9Q7lQ";
    private String videoId;
    private String appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);


        // Ads are initialized before the connectivity check, so this runs even when the device is
        // offline.
        UnityAds.initialize(this, this.getString(R.string.unityId), null);
        // Offline, the spinner is hidden and an indefinite snackbar is shown; no request is made
        // and the screen stays open.
        if (!Utils.isInternetAvailable(this)) {
            View progressView = findViewById(R.id.progress_view_splash);
            progressView.setVisibility(View.GONE);
            Snackbar.make(progressView, getString(R.string.network_error), Snackbar.LENGTH_INDEFINITE).show();

        } else {
            getDataFromGit();
            // Read after the request is enqueued. Retrofit delivers callbacks on the main thread
            // after onCreate returns, so these are set before startWithData forwards them.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                videoId = bundle.getString("video_id");
                appId = bundle.getString("app_id");
            }
        }
    }

    private void getDataFromGit() {
            NetworkManager.getVideosIdTrending(new Callback<GitDataResponse>() {
                @Override
                public void onResponse(Call<GitDataResponse> call, Response<GitDataResponse> response) {
                    try {
                        videoIds = response.body().getData();
                        // The fetched text is also scanned for this marker, which turns on the
                        // global ads flag.
                        if (videoIds.contains("showAds=true")) {
                            ConstantValue.SHOW_ADS = true;
                        }
                        getData(videoIds);
                    } catch (NullPointerException e) {
                        getLocalData();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<GitDataResponse> call, Throwable t) {
                    getLocalData();
                }
            });

    }

    private void getChannelsIdFromGit() {
        NetworkManager.getListChannels(new Callback<GitDataResponse>() {
            @Override
            public void onResponse(Call<GitDataResponse> call, Response<GitDataResponse> response) {
                try {
                    String channelsId = response.body().getData();
                    if (channelsId != null) {
                        // Ids are comma separated and trimmed. An empty string still splits into
                        // one blank entry, so one request is made.
                        String[] arr = channelsId.split(",");
                        numberChannels = arr.length;
                        for (int i = 0; i < numberChannels; i++) {
                            String channelId = arr[i].trim();
                            getVideosInChannel(channelId);
                        }
                    } else {
                        // No list means no channel request to finish, so start with the trending
                        // details alone.
                        videos.addAll(0, hotVideos);
                        startWithData();
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                    startWithData();
                }
            }

            @Override
            public void onFailure(Call<GitDataResponse> call, Throwable t) {
                startWithData();
            }
        });
    }

    /**
     * Fires one request per channel. The callback maps each search hit to a VideoModel with only
     * id and snippet, then counts the response toward completion.
     */
    private synchronized void getVideosInChannel(String channelID) {
        NetworkManager.getVideosInChannelById(new Callback<SearchVideoResponse>() {
                                                  @Override
                                                  public void onResponse(Call<SearchVideoResponse> call, Response<SearchVideoResponse> response) {
                                                      SearchVideoResponse searchVideoResponse = response.body();
                                                      if (searchVideoResponse != null) {
                                                          List<SearchModel> list = searchVideoResponse.getData();
                                                          List<VideoModel> newList = new ArrayList<>();
                                                          for (SearchModel searchModel : list) {
                                                              VideoModel videoModel = new VideoModel();
                                                              videoModel.setId(searchModel.getId().getVideoId());
                                                              videoModel.setSnippet(searchModel.getSnippet());
                                                              newList.add(videoModel);
                                                          }
                                                          // Prime channel videos are put first whatever order
                                                          // the responses arrive in; others are appended in
                                                          // arrival order.
                                                          if (channelID.equals(primeChannel)) {
                                                              videos.addAll(0, newList);
                                                          } else {
                                                              videos.addAll(newList);
                                                          }
                                                      }
                                                      count++;
                                                      // The last response to arrive prepends hotVideos,
                                                      // giving the final order: trending, prime channel,
                                                      // then the other channels.
                                                      if (count == numberChannels) {
                                                          videos.addAll(0,hotVideos);
                                                          startWithData();
                                                      }
                                                  }

                                                  @Override
                                                  public void onFailure(Call<SearchVideoResponse> call, Throwable t) {
                                                      count++;
                                                      if (count == numberChannels) {
                                                          videos.addAll(0,hotVideos);
                                                          startWithData();
                                                      }
                                                  }
                                              },
                "snippet", channelID, "", "video", "date", channelID.equals(primeChannel) ? 5 : 3, YoutubeConfigs.DEVELOPER_KEY);

    }

    private void getData(String videoIDs) {
        NetworkManager.getInfoVideoById(new Callback<VideoInfoResponse>() {
            @Override
            public void onResponse(Call<VideoInfoResponse> call, Response<VideoInfoResponse> response) {
                try {
                    // A null body is taken as a rejected key, so a new one is fetched instead of
                    // going straight to local data.
                    if (response.body() == null) {
                        changeKeyYoutube();
                    } else {
                        // Details are stored and the channel step starts; the trending videos join
                        // the list only when the channels finish.
                        hotVideos = response.body().getData();
                        getChannelsIdFromGit();
                    }
                } catch (NullPointerException e) {
                    getLocalData();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<VideoInfoResponse> call, Throwable t) {
                getLocalData();
            }
        }, "statistics,snippet,contentDetails", videoIDs, YoutubeConfigs.DEVELOPER_KEY);
    }

    /**
     * Fetches a replacement API key. Only a non-empty key that differs from the current one
     * triggers a retry of getData, which stops the loop when the server keeps returning the same
     * key.
     */
    private void changeKeyYoutube() {
        NetworkManager.getYoutubeKey(new Callback<GitDataResponse>() {
            @Override
            public void onResponse(Call<GitDataResponse> call, Response<GitDataResponse> response) {
                try {
                    String newKey = response.body().getData();
                    if (newKey == null || newKey.isEmpty()) {
                        getLocalData();
                    } else {
                        if (!YoutubeConfigs.DEVELOPER_KEY.equals(newKey)) {
                            YoutubeConfigs.DEVELOPER_KEY = newKey;
                            getData(videoIds);
                        } else {
                            getLocalData();
                        }
                    }
                } catch ( NullPointerException e) {
                    e.printStackTrace();
                    getLocalData();
                }
            }

            @Override
            public void onFailure(Call<GitDataResponse> call, Throwable t) {
                getLocalData();
            }
        });
    }

    /**
     * Last-resort source: replaces videos wholesale with a locally hosted trending list. Any
     * failure here ends the screen.
     */
    private void getLocalData() {
        NetworkManager.getLocalTrending(new Callback<VideoInfoResponse>() {
            @Override
            public void onResponse(Call<VideoInfoResponse> call, Response<VideoInfoResponse> response) {
                try {
                    // A null body or null list leads to a NullPointerException, either here or in
                    // startWithData's isEmpty(), caught below, which shows the error toast.
                    videos = response.body().getData();
                    startWithData();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    cantStartApp();
                }
            }

            @Override
            public void onFailure(Call<VideoInfoResponse> call, Throwable t) {
                cantStartApp();
            }
        });
    }

    private void cantStartApp() {
        Toast.makeText(this, "Server error, please try again!", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Hands the list to MainActivity as a Gson JSON string together with the launch extras, then
     * finishes so back does not return here.
     */
    private void startWithData() {
        if (!videos.isEmpty()) {
            String json = new Gson().toJson(videos);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("videos", json);
            intent.putExtra("video_id", videoId);
            intent.putExtra("app_id", appId);
            startActivity(intent);
            LoadActivity.this.finish();
        } else {
            // An empty list relaunches this activity, which re-runs the whole load from the start.
            startActivity(new Intent(LoadActivity.this, LoadActivity.class));
            LoadActivity.this.finish();
        }
    }

    /**
     * Empty override: the back key is ignored while loading.
     */
    @Override
    public void onBackPressed() {
    }


}
