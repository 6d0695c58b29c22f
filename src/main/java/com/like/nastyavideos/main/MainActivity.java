/*
 * Builds the two-tab pager on creation, then acts once on the launch extras. A non-empty
 * "video_id" opens the watch screen; otherwise a non-empty "app_id" opens the store page. Every
 * watch screen it opens gets the launch "videos" extra unchanged. A channel's videos are shown by
 * adding a fragment into main_container on the back stack.
 */
package com.like.nastyavideos.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.like.nastyavideos.R;
import com.like.nastyavideos.common.entity.SnippetVideo;
import com.like.nastyavideos.common.entity.VideoModel;
import com.like.nastyavideos.module.base.BaseActivity;
import com.like.nastyavideos.module.channel.VideosInChannelFragment;
import com.like.nastyavideos.module.watch.WatchingActivity;

/**
 * Hosts the Trending and Channels tabs and a channel's videos over them. It gets the video list
 * from LoadActivity as the JSON extra "videos", with "video_id" and "app_id" (either may be null).
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.main_viewpager);
        TabLayout tabLayout = findViewById(R.id.main_tabs);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // The titles are set after setupWithViewPager, because that call rebuilds the tabs from
        // the adapter. The indexes need PagerAdapter to have at least two pages.
        tabLayout.getTabAt(0).setText(R.string.tab_trending);
        tabLayout.getTabAt(1).setText(R.string.tab_channels);

        // A video id opens that video, an app id opens its store page.
        String videoId = getIntent().getStringExtra("video_id");
        String appId = getIntent().getStringExtra("app_id");
        // The video id wins when both extras are set. For example, "toy02" with "com.example.game"
        // opens only the watch screen.
        if (videoId != null && !videoId.isEmpty()) {
            VideoModel videoModel = new VideoModel();
            videoModel.setId(videoId);
            // Only the id is known here. The empty snippet keeps getSnippet from returning null on
            // the watch screen.
            videoModel.setSnippet(new SnippetVideo());
            gotoWatchFragment(videoModel);
        } else if (appId != null && !appId.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        }
    }

    /**
     * Opens the watch screen for the video, handing on the "videos" list for its suggestions.
     */
    public void gotoWatchFragment(VideoModel videoModel) {
        Intent intent = new Intent(this, WatchingActivity.class);
        intent.putExtra("videoInfo", videoModel);
        // The JSON string is forwarded as it is. It is null when MainActivity was started without
        // it.
        intent.putExtra("videos", getIntent().getStringExtra("videos"));
        startActivity(intent);
    }

    /**
     * Shows the channel's videos over the tabs. Back returns to the tabs.
     */
    public void gotoVideosInChannelFragment(String channelId) {
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        VideosInChannelFragment fragment = new VideosInChannelFragment();
        fragment.setArguments(bundle);
        // The fragment is added, not swapped in, so the tabs stay underneath. addToBackStack lets
        // back remove only this fragment.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
