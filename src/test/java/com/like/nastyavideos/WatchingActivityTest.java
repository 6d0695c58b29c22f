/*
 * Checks WatchingActivity against the replacement server using the server's own key. It covers the
 * player, the suggestions list, the back-press interstitial, the remove-ads purchase and the toast
 * shown when the player fails to start. Every test builds the activity through open(), so a key or
 * ads flag a test changes only takes effect if it is set before open() is called.
 */
package com.like.nastyavideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.like.nastyavideos.billing.BillingRepository;
import com.like.nastyavideos.common.constant.ConstantValue;
import com.like.nastyavideos.common.entity.VideoModel;
import com.like.nastyavideos.module.watch.WatchingActivity;
import com.like.nastyavideos.network.YoutubeConfigs;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class WatchingActivityTest extends ReplacementTest {
    private String videos;

    @Before
    public void swapKey() throws Exception {
        // The base class set the built-in key; this replaces it with the text of key.txt, which
        // the server's API handler compares against every request's key.
        YoutubeConfigs.DEVELOPER_KEY = server.texts.get("key");
        // Fetched from the running server, so this has to come after the base class's @Before has
        // started it.
        videos = videosExtra();
    }

    /** Opens the watch screen for the first video of the "videos" extra, as MainActivity does. */
    private ActivityController<WatchingActivity> open() {
        // The extra is passed twice: the first entry goes in as a parsed VideoModel under
        // "videoInfo", and the whole list goes in as raw JSON text under "videos".
        List<VideoModel> list = new Gson().fromJson(videos, new TypeToken<ArrayList<VideoModel>>() {}.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchingActivity.class)
                .putExtra("videoInfo", list.get(0)).putExtra("videos", videos);
        return Robolectric.buildActivity(WatchingActivity.class, intent).setup();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static RecyclerView suggestions(WatchingActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.suggest_recyclerView);
        // Waits for the adapter to report exactly count items and for at least one row to be laid
        // out, since callers read getChildAt(0) or getChildAt(1) right away.
        waitUntil("suggestions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void playsTheVideoAndATappedSuggestionInPlace() {
        WatchingActivity activity = open().get();
        // The player view used here shows the prefix plus the id passed to loadVideo, so this
        // checks which video id the activity loaded.
        assertEquals("\u25B6 sunny12", text(activity.getWindow().getDecorView(), R.id.player_watch));
        assertEquals("Sunny Play episode 1", text(activity.getWindow().getDecorView(), R.id.titleWatch_textview));
        RecyclerView list = suggestions(activity, 10);
        assertEquals("Sunny Play episode 12", text(list.getChildAt(0), R.id.titleItemSuggest_textview));

        // The tap is handled in place: the same activity's player and title change at once, with
        // no new activity, and a fresh suggestions request follows for the tapped video.
        list.getChildAt(0).performClick();
        assertEquals("\u25B6 sunny01", text(activity.getWindow().getDecorView(), R.id.player_watch));
        assertEquals("Sunny Play episode 12", text(activity.getWindow().getDecorView(), R.id.titleWatch_textview));
        waitUntil("new suggestions", () -> list.getChildCount() > 0
                && text(list.getChildAt(0), R.id.titleItemSuggest_textview).equals("Toy Garden episode 4"));
    }

    @Test
    public void refusedSuggestionsListTheVideosExtra() {
        // This is set after setUp but before open(), so the server answers the suggestion search
        // with 403 and the list falls back to the entries of the "videos" extra.
        YoutubeConfigs.DEVELOPER_KEY = "refused";
        RecyclerView list = suggestions(open().get(), 4);
        assertEquals("Toy Garden episode 1", text(list.getChildAt(1), R.id.titleItemSuggest_textview));
    }

    @Test
    public void backShowsAnInterstitialOnlyWhenAdsAreOn() {
        // A non-empty game id makes UnityAds.isReady true here, so only ConstantValue.SHOW_ADS
        // decides whether an ad is shown. Clearing the log starts the count at zero.
        UnityAds.initialize(RuntimeEnvironment.getApplication(), "unity-game-id", null);
        ShadowLog.clear();
        WatchingActivity quiet = open().get();
        assertEquals(View.GONE, quiet.findViewById(R.id.remove_ads_button).getVisibility());
        quiet.onBackPressed();
        assertTrue(quiet.isFinishing());
        // With SHOW_ADS false, back finishes the activity without calling UnityAds.show, so
        // nothing is logged under that tag.
        assertTrue(ShadowLog.getLogsForTag("UnityAds").isEmpty());

        ConstantValue.SHOW_ADS = true;
        WatchingActivity withAds = open().get();
        withAds.onBackPressed();
        // Exactly one UnityAds.show call per back press while ads are on.
        assertEquals(1, ShadowLog.getLogsForTag("UnityAds").size());
    }

    @Test
    public void removeAdsNeedsAPurchase() throws Exception {
        ConstantValue.SHOW_ADS = true;
        ActivityController<WatchingActivity> controller = open();
        WatchingActivity activity = controller.get();
        View button = activity.findViewById(R.id.remove_ads_button);
        assertEquals(View.VISIBLE, button.getVisibility());

        // no store here: nothing is bought
        button.performClick();
        // Runs all posted main-thread work, so anything the click scheduled has taken effect
        // before the button and the flag are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(ConstantValue.SHOW_ADS);

        // Reads the activity's private billingRepository and hands it a purchase of "remove_ads"
        // directly, the way the billing library's callback would.
        BillingRepository repository = ReflectionHelpers.getField(activity, "billingRepository");
        Purchase purchase = new Purchase("{\"productId\":\"remove_ads\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature");
        repository.onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(), List.of(purchase));
        // No looper idle comes first, so onPurchasesUpdated must clear the static flag and hide
        // the button on the calling thread.
        assertFalse(ConstantValue.SHOW_ADS);
        assertEquals(View.GONE, button.getVisibility());

        controller.destroy();
        BillingClient client = ReflectionHelpers.getField(repository, "billingClient");
        // Destroying the activity must end the billing connection held by the repository.
        assertEquals(BillingClient.ConnectionState.CLOSED, client.getConnectionState());
    }

    @Test
    public void failedPlayerStartTellsWhy() {
        // The player view used here trims the key before checking it, so a single space fails
        // initialization. The toast must carry the failure's enum name.
        YoutubeConfigs.DEVELOPER_KEY = " ";
        open();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("INVALID_DEVELOPER_KEY"));
    }
}
