/*
 * Drives LoadActivity under Robolectric against the inherited server, changing its texts or the
 * YoutubeConfigs addresses for each test. The online tests wait for the splash to start
 * MainActivity and check the order of the video ids in the "videos" JSON it hands on. The offline
 * and failure tests check that nothing is started.
 */
package com.like.nastyavideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.like.nastyavideos.common.constant.ConstantValue;
import com.like.nastyavideos.common.entity.VideoModel;
import com.like.nastyavideos.main.LoadActivity;
import com.like.nastyavideos.main.MainActivity;
import com.like.nastyavideos.network.YoutubeConfigs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoadActivityTest extends ReplacementTest {
    /** The intent the splash screen started MainActivity with. */
    private Intent startedWith;

    private LoadActivity start(Intent intent) {
        // setup runs create, start and resume. The loading carries on asynchronously after that,
        // which is why callers poll with waitUntil.
        return Robolectric.buildActivity(LoadActivity.class, intent).setup().get();
    }

    /** Runs the splash screen to its end and returns the ids of the videos it hands to MainActivity. */
    private List<String> handedOn(LoadActivity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns. The array keeps the intent from
        // the poll that saw it, because the lambda cannot assign a local variable.
        waitUntil("MainActivity started", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        List<VideoModel> videos = new Gson().fromJson(next[0].getStringExtra("videos"),
                new TypeToken<ArrayList<VideoModel>>() {}.getType());
        List<String> ids = new ArrayList<>();
        for (VideoModel video : videos) {
            ids.add(video.getId());
        }
        startedWith = next[0];
        return ids;
    }

    @Test
    public void offlineHidesSpinnerAndShowsEndlessSnackbar() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what Utils.isInternetAvailable reports as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        LoadActivity activity = start(new Intent());
        waitUntil("snackbar", () -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);

        assertEquals(View.GONE, activity.findViewById(R.id.progress_view_splash).getVisibility());
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.network_error), text.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void onlineStartHandsOnTrendingThenPrimeChannelThenOthers() {
        LoadActivity activity = start(new Intent().putExtra("video_id", "toy02").putExtra("app_id", "com.example.game"));
        List<String> ids = handedOn(activity);

        // the built-in key is refused, so the data host's key was fetched and used
        assertEquals(server.texts.get("key"), YoutubeConfigs.DEVELOPER_KEY);
        // First come the four trending ids, then sunny01 to sunny05 in order, then the other
        // channels' nine ids in any order. That makes 4 + 5 + 9 = 18.
        assertEquals(List.of("sunny12", "toy04", "songs04", "cooks04"), ids.subList(0, 4));
        assertEquals(List.of("sunny01", "sunny02", "sunny03", "sunny04", "sunny05"), ids.subList(4, 9));
        assertEquals(Set.of("toy01", "toy02", "toy03", "songs01", "songs02", "songs03", "cooks01", "cooks02", "cooks03"),
                new HashSet<>(ids.subList(9, ids.size())));
        assertEquals(18, ids.size());
        assertFalse(ConstantValue.SHOW_ADS);
        // Both launch extras pass through the splash unchanged.
        assertEquals("toy02", startedWith.getStringExtra("video_id"));
        assertEquals("com.example.game", startedWith.getStringExtra("app_id"));
    }

    @Test
    public void showAdsMarkerTurnsAdsOn() {
        // The marker rides on the trending text. The first four ids stay the same, so the marker
        // is not read as an id.
        server.texts.put("trending", server.texts.get("trending") + ",showAds=true");
        List<String> ids = handedOn(start(new Intent()));

        assertTrue(ConstantValue.SHOW_ADS);
        assertEquals(List.of("sunny12", "toy04", "songs04", "cooks04"), ids.subList(0, 4));
    }

    @Test
    public void channelListWithoutDataStartsWithTrending() {
        // Without a channel list, exactly the four trending ids are handed on.
        server.texts.remove("channels");
        assertEquals(List.of("sunny12", "toy04", "songs04", "cooks04"), handedOn(start(new Intent())));
    }

    @Test
    public void unusableApiFallsBackToLocalTrendingAndThenGivesUp() {
        // With the API pointed at a path under the data host, the same four trending ids are still
        // handed on.
        YoutubeConfigs.YOUTUBE_BASE_URL = server.gitUrl + "no-api/";
        assertEquals(List.of("sunny12", "toy04", "songs04", "cooks04"), handedOn(start(new Intent())));

        // The data host now fails too, and the API address from the step above is still in place.
        // The splash shows the server-error toast, finishes and starts nothing.
        YoutubeConfigs.GIT_BASE_URL = server.gitUrl + "no-host/";
        LoadActivity activity = start(new Intent());
        waitUntil("finish", activity::isFinishing);
        assertEquals("Server error, please try again!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
