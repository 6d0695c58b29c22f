/*
 * Shows a vertical, divided list of videos decoded with Gson from the hosting activity's "videos"
 * intent extra, a JSON array of VideoModel. A tapped row's video is forwarded to itemClicked. The
 * list starts empty in onCreate and is replaced in getData, which onCreateView reaches through
 * initView once the RecyclerView is configured. The adapter gets a read-only wrapper of that same
 * list, so click positions index the field directly.
 */
package com.like.nastyavideos.module.trending;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.like.nastyavideos.R;
import com.like.nastyavideos.common.entity.VideoModel;
import com.like.nastyavideos.module.base.BaseFragment;
import com.like.nastyavideos.module.base.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrendingFragment extends BaseFragment implements RecyclerItemClickListener {
  private RecyclerView recyclerView;
  private List<VideoModel> videos;
  private TrendingAdapter adapter;

  public TrendingFragment() {
    // Required empty public constructor
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the field non-null before getData runs, and keeps it non-null when the intent carries
    // no JSON.
    videos = new ArrayList<>();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_trending, container, false);
    initView(view);
    return view;
  }

  private void initView(View view) {
    recyclerView = view.findViewById(R.id.trending_recyclerView);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
    recyclerView.addItemDecoration(dividerItemDecoration);
    // Must run after recyclerView is assigned and configured, because getData sets the adapter on
    // it.
    getData();
  }

  @Override public void onItemClickListener(View view, int position) {
    // The position comes from an adapter built over a wrapper of this same list, so both refer to
    // the same item.
    itemClicked(videos.get(position));
  }

  private void getData() {
    String jsonVideos = getActivity().getIntent().getStringExtra("videos");
    // Without the extra, no adapter is set and the list stays empty.
    if (jsonVideos != null) {
      videos = new Gson().fromJson(jsonVideos, new TypeToken<ArrayList<VideoModel>>() {
      }.getType());
      // unmodifiableList wraps without copying, so the adapter sees the decoded items but cannot
      // change them.
      adapter = new TrendingAdapter(getContext(), Collections.unmodifiableList(videos), this);
      recyclerView.setAdapter(adapter);
    }
  }
}
