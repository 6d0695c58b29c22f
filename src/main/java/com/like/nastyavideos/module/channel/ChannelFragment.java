/*
 * Loads channels in three steps and shows them in a two-column grid. getDataFromGit fetches a
 * response whose data string holds channel ids, and getData then requests details for those
 * channels. getLocalChannel supplies a fallback list when a body is null, the details list is null
 * or empty, or handling throws. Network failures only hide the progress view and leave the grid
 * empty. Tapping a channel opens that channel's videos through the host activity.
 */
package com.like.nastyavideos.module.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.like.nastyavideos.R;
import com.like.nastyavideos.common.entity.ChannelModel;
import com.like.nastyavideos.module.base.BaseFragment;
import com.like.nastyavideos.module.base.RecyclerItemClickListener;
import com.like.nastyavideos.network.NetworkManager;
import com.like.nastyavideos.network.YoutubeConfigs;
import com.like.nastyavideos.network.g_channels_info.ChannelInfoResponse;
import com.like.nastyavideos.network.g_github_data.GitDataResponse;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelFragment extends BaseFragment implements RecyclerItemClickListener {
    /**
     * channels backs the adapter, and onItemClickListener indexes it with adapter positions.
     */
    private ChannelAdapter adapter;
    private List<ChannelModel> channels;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_channel, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.channel_recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Each new view starts the whole load chain again, since nothing is kept between views.
        getDataFromGit();
    }

    private void getDataFromGit() {
        // Shown before the request. Every path of the chain hides it again, either on failure or
        // when a list is handled.
        showProgressBody(true);
        NetworkManager.getListChannels(new Callback<GitDataResponse>() {
            @Override
            public void onResponse(@NonNull Call<GitDataResponse> call, @NonNull Response<GitDataResponse> response) {
                // A null body falls back to the local list, which hides the progress view.
                try {
                    getData(Objects.requireNonNull(response.body()).getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    getLocalChannel();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GitDataResponse> call, @NonNull Throwable t) {
                showProgressBody(false);
            }
        });
    }

    /**
     * channelIds is the getData() value of the git response, passed as the ids of the details
     * request.
     */
    private void getData(String channelIds) {
        // Asks for the statistics, snippet and contentDetails parts, passing channelIds unchanged
        // as the id argument.
        NetworkManager.getInfoChannelsById(new Callback<ChannelInfoResponse>() {
            @Override
            public void onResponse(@NonNull Call<ChannelInfoResponse> call, @NonNull Response<ChannelInfoResponse> response) {
                try {
                    // A null body throws here and is caught below, which also leads to the local
                    // fallback.
                    ChannelFragment.this.channels = response.body().getData();
                    if (ChannelFragment.this.channels != null && !ChannelFragment.this.channels.isEmpty()) {
                        showProgressBody(false);
                        // The adapter gets a read-only view of the same list, so the positions it
                        // reports match indexes into channels.
                        adapter = new ChannelAdapter(getActivity(),
                                Collections.unmodifiableList(ChannelFragment.this.channels),
                                ChannelFragment.this);
                        recyclerView.setAdapter(adapter);
                    } else
                        getLocalChannel();
                } catch (Exception e) {
                    getLocalChannel();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ChannelInfoResponse> call, @NonNull Throwable t) {
                showProgressBody(false);
            }
        }, "statistics,snippet,contentDetails", channelIds, YoutubeConfigs.DEVELOPER_KEY);
    }

    private void getLocalChannel() {
        NetworkManager.getLocalChannel(new Callback<ChannelInfoResponse>() {
            @Override
            public void onResponse(@NonNull Call<ChannelInfoResponse> call, @NonNull Response<ChannelInfoResponse> response) {
                // Hidden first, so the progress view goes away even when the body or its list is
                // null; in that case the exception is caught and no adapter is set.
                showProgressBody(false);
                try {
                    ChannelFragment.this.channels = response.body().getData();
                    adapter = new ChannelAdapter(getActivity(),
                            Collections.unmodifiableList(ChannelFragment.this.channels),
                            ChannelFragment.this);
                    recyclerView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ChannelInfoResponse> call, @NonNull Throwable t) {
                showProgressBody(false);
            }
        });
    }

    @Override
    public void onItemClickListener(View view, int position) {
        // The channel id is passed to the host activity, which opens the videos for that channel.
        gotoVideosInChannelFragment(channels.get(position).getId());
    }
}
