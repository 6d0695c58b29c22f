/*
 * Wraps two Retrofit services. YoutubeService calls the YouTube Data API, taking the key as a
 * parameter on each call. GitService reads fixed JSON files from the data host. Each public method
 * builds a fresh Retrofit instance through create, so a changed YoutubeConfigs address takes
 * effect at the next call. All instances share one OkHttpClient. Gson parses each body into a
 * response class, which reaches the given callback on the main thread.
 */
package com.like.nastyavideos.network;

import android.os.Handler;
import android.os.Looper;

import com.like.nastyavideos.network.g_channels_info.ChannelInfoResponse;
import com.like.nastyavideos.network.g_github_data.GitDataResponse;
import com.like.nastyavideos.network.g_search_video.SearchVideoResponse;
import com.like.nastyavideos.network.g_video_info.VideoInfoResponse;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Every request runs in the background and answers its callback on the main thread. The base
 * addresses are read from YoutubeConfigs at each call.
 */
public class NetworkManager {
    /**
     * One client for every service instance, so connections and threads are shared across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * The paths resolve against YOUTUBE_BASE_URL, which must end with "/" or Retrofit refuses it.
     */
    interface YoutubeService {
        @GET("videos")
        Call<VideoInfoResponse> getInfoVideoById(@Query("part") String part, @Query("id") String id,
                                                 @Query("key") String key);

        @GET("channels")
        Call<ChannelInfoResponse> getInfoChannelsById(@Query("part") String part, @Query("id") String id,
                                                      @Query("key") String key);

        /**
         * Retrofit leaves out a query parameter whose value is null, so a null pageToken asks for
         * the first page.
         */
        @GET("search")
        Call<SearchVideoResponse> getVideosInChannelById(@Query("part") String part, @Query("channelId") String channelId,
                                                         @Query("pageToken") String pageToken, @Query("type") String type,
                                                         @Query("order") String order, @Query("maxResults") int maxResults,
                                                         @Query("key") String key);

        @GET("search")
        Call<SearchVideoResponse> searchSuggestVideo(@Query("part") String part, @Query("relatedToVideoId") String videoId,
                                                     @Query("type") String type, @Query("maxResults") int maxResults,
                                                     @Query("key") String key);
    }

    /**
     * The paths resolve against GIT_BASE_URL. The first three files come back wrapped as text in
     * GitDataResponse. The local files use the API's own response shapes, so they parse into the
     * same classes as live results.
     */
    interface GitService {
        @GET("trending.json")
        Call<GitDataResponse> getVideosIdTrending();

        @GET("channels.json")
        Call<GitDataResponse> getListChannels();

        @GET("key.json")
        Call<GitDataResponse> getYoutubeKey();

        @GET("local_trending.json")
        Call<VideoInfoResponse> getLocalTrending();

        @GET("local_channels.json")
        Call<ChannelInfoResponse> getLocalChannel();
    }

    /**
     * A base address that is not absolute or lacks a trailing "/" throws here, from the public
     * method that called it, and not through the callback.
     */
    private static <T> T create(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(service);
    }

    private static YoutubeService youtube() {
        return create(YoutubeConfigs.YOUTUBE_BASE_URL, YoutubeService.class);
    }

    private static GitService git() {
        return create(YoutubeConfigs.GIT_BASE_URL, GitService.class);
    }

    public static void getVideosIdTrending(Callback<GitDataResponse> callback) {
        git().getVideosIdTrending().enqueue(callback);
    }

    public static void getListChannels(Callback<GitDataResponse> callback) {
        git().getListChannels().enqueue(callback);
    }

    public static void getYoutubeKey(Callback<GitDataResponse> callback) {
        git().getYoutubeKey().enqueue(callback);
    }

    public static void getLocalTrending(Callback<VideoInfoResponse> callback) {
        git().getLocalTrending().enqueue(callback);
    }

    public static void getLocalChannel(Callback<ChannelInfoResponse> callback) {
        git().getLocalChannel().enqueue(callback);
    }

    /**
     * ids may name several videos at once, comma-separated, as the API accepts.
     */
    public static void getInfoVideoById(Callback<VideoInfoResponse> callback, String part, String ids, String key) {
        youtube().getInfoVideoById(part, ids, key).enqueue(callback);
    }

    public static void getInfoChannelsById(Callback<ChannelInfoResponse> callback, String part, String ids, String key) {
        youtube().getInfoChannelsById(part, ids, key).enqueue(callback);
    }

    /**
     * pageToken takes the nextPageToken of the previous SearchVideoResponse to fetch the following
     * page.
     */
    public static void getVideosInChannelById(Callback<SearchVideoResponse> callback, String part, String channelId,
                                              String pageToken, String type, String order, int maxResults, String key) {
        youtube().getVideosInChannelById(part, channelId, pageToken, type, order, maxResults, key).enqueue(callback);
    }

    public static void searchSuggestVideo(Callback<SearchVideoResponse> callback, String part, String videoId,
                                          String type, int maxResults, String key) {
        youtube().searchSuggestVideo(part, videoId, type, maxResults, key).enqueue(callback);
    }
}
