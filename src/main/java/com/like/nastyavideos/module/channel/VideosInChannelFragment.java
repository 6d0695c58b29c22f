/*
 * Shows the videos of one channel page by page and fetches more as the list reaches its end. The
 * channel id comes from the fragment arguments. The first request sends an empty page token, each
 * response stores the next token, and onLastItem uses it to ask for the following page while a
 * null placeholder shows a progress row. When a response has no body, videos of the same channel
 * are taken from a JSON list in the host activity's intent. Tapping a row opens it through
 * BaseFragment's ad and watch flow.
 */
package com.like.nastyavideos.module.channel;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.like.nastyavideos.R;
import com.like.nastyavideos.common.entity.IdSearch;
import com.like.nastyavideos.common.entity.SearchModel;
import com.like.nastyavideos.common.entity.VideoModel;
import com.like.nastyavideos.module.base.BaseFragment;
import com.like.nastyavideos.module.base.RecyclerItemClickListener;
import com.like.nastyavideos.module.base.RecyclerLastItemListener;
import com.like.nastyavideos.network.NetworkManager;
import com.like.nastyavideos.network.YoutubeConfigs;
import com.like.nastyavideos.network.g_search_video.SearchVideoResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideosInChannelFragment extends BaseFragment implements RecyclerItemClickListener, RecyclerLastItemListener {
    private String channelId;
    private VideosChannelAdapter adapter;
    private List<SearchModel> videos;
    private String nextPageToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are made once per fragment instance, so loaded videos survive when
        // only the view is recreated. The adapter shares this very list.
        videos = new ArrayList<>();
        adapter = new VideosChannelAdapter(getActivity(), videos,
                VideosInChannelFragment.this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_videos_channel, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.videos_channel_recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Arguments must be set. With a null or empty id, nothing is requested and the list stays
        // empty. A recreated view keeps the videos already loaded.
        channelId = getArguments().getString("channelId");
        if (channelId != null && !channelId.isEmpty() && videos.isEmpty()) {
            // An empty token asks for the first page. It is set before getData because the call
            // reads the field when it is built.
            nextPageToken = "";
            getData();
            showProgressBody(true);
        }
    }

    @Override
    public void onItemClickListener(View view, int position) {
        SearchModel searchModel = videos.get(position);
        VideoModel videoModel = new VideoModel();
        // Only the video id and the snippet are carried over, which is what itemClicked passes on
        // to the watch screen.
        videoModel.setId(searchModel.getId().getVideoId());
        videoModel.setSnippet(searchModel.getSnippet());
        itemClicked(videoModel);
    }

    private void getData() {
        NetworkManager.getVideosInChannelById(new Callback<SearchVideoResponse>() {
            @Override
            public void onResponse(@NonNull Call<SearchVideoResponse> call, @NonNull Response<SearchVideoResponse> response) {
                SearchVideoResponse res = response.body();
                if (res != null) {
                    // A non-empty list means a later page, whose last entry is taken to be the
                    // null placeholder and is removed before new items are appended. For example,
                    // with 10 videos plus the placeholder (size 11), index 10 is removed and the
                    // next 10 videos land at indexes 10 to 19, each with its own insert notice.
                    if (videos.size() > 0) {
                        videos.remove(videos.size() - 1);
                        adapter.notifyItemRemoved(videos.size());

                        for (SearchModel model : res.getData()) {
                            videos.add(model);
                            adapter.notifyItemInserted(videos.size() - 1);
                        }
                    } else {
                        videos.addAll(res.getData());
                        adapter.notifyDataSetChanged();
                    }
                    // A null token here stops onLastItem from asking for another page.
                    nextPageToken = res.getNextPageToken();
                } else {
                    // The page token is not updated on this path, so paging stops after the
                    // fallback.
                    videos.addAll(getTrendingData());
                    adapter.notifyDataSetChanged();
                }

                showProgressBody(false);
            }

            @Override
            public void onFailure(@NonNull Call<SearchVideoResponse> call, @NonNull Throwable t) {
                showProgressBody(false);
            }
        }, "snippet", channelId, nextPageToken, "video",
                "date", 10, YoutubeConfigs.DEVELOPER_KEY);
    }

    @Override
    public void onLastItem() {
        if (nextPageToken != null && !nextPageToken.isEmpty()) {
            // The placeholder is posted instead of added now because onLastItem runs inside
            // onBindViewHolder, and RecyclerView rejects change notifications during that pass.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    videos.add(null);
                    adapter.notifyItemInserted(videos.size() - 1);
                }
            });
            // getData reads nextPageToken when it builds the call, so it runs before the token is
            // cleared below.
            getData();
            // Cleared until the response gives the next one, so the page is asked for only once.
            nextPageToken = null;
        }
    }

    private List<SearchModel> getTrendingData() {
        List<VideoModel> videoModels = new ArrayList<>();
        // Expects a JSON array of VideoModel in the "videos" extra; without it, the result is an
        // empty list.
        String json = getActivity().getIntent().getStringExtra("videos");
        if (json != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<VideoModel>>() {
            }.getType();
            videoModels = gson.fromJson(json, type);

            List<VideoModel> channelModels = new ArrayList<>();
            for (VideoModel model : videoModels) {
                // Keeps only videos whose snippet channel id equals this fragment's channelId.
                if (model.getSnippet().getChannelId().equals(channelId)) {
                    channelModels.add(model);
                }
            }
            videoModels = channelModels;

        }

        List<SearchModel> searchModels = new ArrayList<>();
        for (VideoModel model : videoModels) {
            SearchModel searchModel = new SearchModel();
            IdSearch id = new IdSearch();
            id.setVideoId(model.getId());
            searchModel.setId(id);
            searchModel.setSnippet(model.getSnippet());
            searchModels.add(searchModel);
        }

        return searchModels;
    }
}
