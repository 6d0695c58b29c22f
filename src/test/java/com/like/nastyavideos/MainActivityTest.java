/*
 * Starts MainActivity the way the splash would leave it: with the data host's key and the "videos"
 * JSON from videosExtra. It then checks the tabs, the trending list, the channel grid, the paged
 * channel videos and the launch extras against the inherited server. Since lists fill
 * asynchronously, row polls until a position exists and is bound. picture reports which drawable
 * resource an ImageView shows.
 */
package com.like.nastyavideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.like.nastyavideos.common.constant.ConstantValue;
import com.like.nastyavideos.common.entity.VideoModel;
import com.like.nastyavideos.common.utils.Formatter;
import com.like.nastyavideos.main.MainActivity;
import com.like.nastyavideos.network.YoutubeConfigs;
import com.like.nastyavideos.module.channel.VideosChannelAdapter;
import com.like.nastyavideos.module.channel.VideosInChannelFragment;
import com.like.nastyavideos.module.watch.WatchingActivity;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends ReplacementTest {
    /**
     * The JSON given to every start, later compared with what the watch screen receives.
     */
    private String videos;

    @Before
    public void swapKey() throws Exception {
        // as the splash screen leaves it
        YoutubeConfigs.DEVELOPER_KEY = server.texts.get("key");
        videos = videosExtra();
    }

    private MainActivity start(Intent intent) {
        // setClass lets a test pass a bare Intent that carries only launch extras.
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("videos", videos);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Polls first for the data and then, after scrolling, for the binding, because
        // RecyclerView binds only the rows in view.
        waitUntil("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitUntil("row " + position + " bound", () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int picture(View row, int id) {
        // The resource id the drawable was made from, which tells the loading and error
        // placeholders apart from a loaded image.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsAreTrendingAndChannels() {
        TabLayout tabs = start(new Intent()).findViewById(R.id.main_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Trending", tabs.getTabAt(0).getText());
        assertEquals("Channels", tabs.getTabAt(1).getText());
    }

    @Test
    public void trendingRowsOpenTheWatchScreenThroughAnAdWhenAdsAreOn() {
        MainActivity activity = start(new Intent());
        RecyclerView list = activity.findViewById(R.id.trending_recyclerView);
        View first = row(list, 0);
        assertEquals("Sunny Play episode 1", text(first, R.id.titleItemTrending_textview));
        // Row 0 must leave the loading placeholder for an image other than no_thumbnail. Row 3
        // must end on no_thumbnail.
        waitUntil("thumbnail", () -> picture(first, R.id.thumbnail_trending) != R.drawable.loading_thumbnail);
        assertNotEquals(R.drawable.no_thumbnail, picture(first, R.id.thumbnail_trending));
        View last = row(list, 3);
        waitUntil("error picture", () -> picture(last, R.id.thumbnail_trending) == R.drawable.no_thumbnail);

        // With ads off, a click starts the watch screen at once, with the clicked row's video and
        // the same "videos" JSON.
        row(list, 1).performClick();
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchingActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("toy04", ((VideoModel) watch.getSerializableExtra("videoInfo")).getId());
        assertEquals(videos, watch.getStringExtra("videos"));

        // With ads on and Unity Ads initialized, the click writes exactly one UnityAds log entry
        // and still opens the watch screen with that row's video. Clearing the log first makes the
        // count cover only this click.
        ConstantValue.SHOW_ADS = true;
        UnityAds.initialize(activity, activity.getString(R.string.unityId), null);
        ShadowLog.clear();
        row(list, 2).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("UnityAds").size());
        assertEquals("songs04", ((VideoModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("videoInfo")).getId());
    }

    @Test
    public void channelsGridOpensAChannelOverTheTabsAndBackReturns() {
        MainActivity activity = start(new Intent());
        ((ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        RecyclerView grid = activity.findViewById(R.id.channel_recyclerView);
        assertEquals("Sunny Play", text(row(grid, 0), R.id.item_channel_name));
        assertEquals("Little Cooks", text(row(grid, 3), R.id.item_channel_name));
        // The progress view is hidden once the grid has filled.
        assertEquals(View.GONE, activity.findViewById(R.id.sign_in_progress).getVisibility());

        // The click adds VideosInChannelFragment into main_container with PRIME as its channelId.
        // Back pops it because gotoVideosInChannelFragment put it on the back stack, and the grid
        // shows again.
        row(grid, 0).performClick();
        waitUntil("channel videos", () -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) != null);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(shown instanceof VideosInChannelFragment);
        assertEquals(PRIME, shown.getArguments().getString("channelId"));

        activity.onBackPressed();
        waitUntil("tabs again", () -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) == null);
        assertTrue(grid.isShown());
    }

    @Test
    public void channelsFallBackToTheLocalListWhenTheApiHasNone() {
        // The channel list now names only an unknown channel, yet the grid still reaches Little
        // Cooks at row 3. The grid exists without switching tabs because ViewPager also creates
        // the page next to the current one.
        server.texts.put("channels", "UCnoSuchChannel");
        RecyclerView grid = start(new Intent()).findViewById(R.id.channel_recyclerView);
        assertEquals("Little Cooks", text(row(grid, 3), R.id.item_channel_name));

        // an unreadable channel list still ends with the progress view hidden
        YoutubeConfigs.GIT_BASE_URL = server.gitUrl + "no-host/";
        MainActivity activity = start(new Intent());
        waitUntil("progress hidden", () -> activity.findViewById(R.id.sign_in_progress).getVisibility() == View.GONE);
    }

    @Test
    public void channelVideosArePagedFromTheLastRow() {
        MainActivity activity = start(new Intent());
        activity.gotoVideosInChannelFragment(PRIME);
        waitUntil("list", () -> activity.findViewById(R.id.videos_channel_recyclerView) != null);
        RecyclerView list = activity.findViewById(R.id.videos_channel_recyclerView);
        View first = row(list, 0);
        assertEquals("Sunny Play episode 12", text(first, R.id.titleItemVideosChannel_textview));
        // The second line of a channel row shows the publish age that Formatter gives for the
        // video's date.
        assertEquals(Formatter.formatPublishAt(activity, "2026-12-12T15:00:00Z"), text(first, R.id.viewsTimeItemVideosChannel_textview));
        VideosChannelAdapter adapter = (VideosChannelAdapter) list.getAdapter();
        // The first page holds ten rows.
        waitUntil("first page", () -> adapter.getItemCount() == 10);

        // a recreated view keeps the loaded page instead of asking for it again
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // commitNow on detach and then attach tears down and rebuilds the fragment's view while
        // keeping the fragment and this adapter.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        RecyclerView again = activity.findViewById(R.id.videos_channel_recyclerView);

        // The arrays let the observer's callbacks record results. inRange stays true only while
        // every insert fits in the item count. loadingRow turns true when a row of view type 0 is
        // inserted at position 10, right after the first page.
        boolean[] loadingRow = new boolean[1];
        boolean[] inRange = {true};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                boolean fits = positionStart + itemCount <= adapter.getItemCount();
                inRange[0] &= fits;
                loadingRow[0] |= fits && positionStart == 10 && adapter.getItemViewType(10) == 0;
            }
        });
        // the last row bound twice before the loading row is in asks for the next page once
        RecyclerView.ViewHolder holder = again.getChildViewHolder(row(again, 0));
        // Binding position 9, the last row, is what asks for more. Ending at exactly 12 rows means
        // the second page's two videos were added only once.
        adapter.onBindViewHolder(holder, 9);
        adapter.onBindViewHolder(holder, 9);
        // Also waits for the loading row to go, because it counts in getItemCount too: ten videos
        // plus the loading row make 11.
        waitUntil("second page", () -> adapter.getItemCount() >= 12 && !loadingRowIn(adapter));
        assertEquals(12, adapter.getItemCount());
        assertTrue(loadingRow[0]);
        assertTrue(inRange[0]);
        // Episodes run newest first, from 12 down to 1, so row 9 holds episode 3 and row 11, the
        // last, holds episode 1.
        assertEquals("Sunny Play episode 3", text(row(again, 9), R.id.titleItemVideosChannel_textview));
        assertEquals("Sunny Play episode 1", text(row(again, 11), R.id.titleItemVideosChannel_textview));
    }

    /**
     * View type 0 marks the loading row.
     */
    private static boolean loadingRowIn(RecyclerView.Adapter<?> adapter) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 0) return true;
        }
        return false;
    }

    @Test
    public void refusedChannelVideosShowThatChannelsEntriesOfTheVideosExtra() {
        // With the built-in key the API refuses, and the channel's list is filled from that
        // channel's entries in the "videos" extra: one row, Little Cooks episode 1.
        YoutubeConfigs.DEVELOPER_KEY = BUILT_IN_KEY;
        MainActivity activity = start(new Intent());
        activity.gotoVideosInChannelFragment("UClittleCooks2Hd8fJz6Ua1");
        waitUntil("list", () -> activity.findViewById(R.id.videos_channel_recyclerView) != null);
        RecyclerView list = activity.findViewById(R.id.videos_channel_recyclerView);
        assertEquals("Little Cooks episode 1", text(row(list, 0), R.id.titleItemVideosChannel_textview));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void videoIdOpensItsWatchScreenAndAppIdItsStorePage() {
        // A video id opens WatchingActivity for that id alone, an app id opens a market view
        // intent, and with neither extra nothing is started.
        Intent watch = shadowOf(start(new Intent().putExtra("video_id", "toy02"))).getNextStartedActivity();
        assertEquals(WatchingActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("toy02", ((VideoModel) watch.getSerializableExtra("videoInfo")).getId());

        Intent store = shadowOf(start(new Intent().putExtra("app_id", "com.example.game"))).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.game", store.getDataString());

        assertNull(shadowOf(start(new Intent())).getNextStartedActivity());
    }
}
