/*
 * Shared helpers for fragments hosted by MainActivity: each public method casts the host activity
 * to MainActivity and forwards to it, doing nothing when the fragment is detached. A video tap
 * opens the watch screen, first showing a Unity Ads interstitial when ConstantValue.SHOW_ADS is
 * set.
 */
package com.like.nastyavideos.module.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.like.nastyavideos.common.constant.ConstantValue;
import com.like.nastyavideos.common.entity.VideoModel;
import com.like.nastyavideos.main.MainActivity;
import com.unity3d.ads.UnityAds;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showProgressBody(boolean showProgress) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showProgressBody(showProgress);
        }
    }

    public void itemClicked(VideoModel entity) {
        if (getActivity() != null) {
            if (ConstantValue.SHOW_ADS) {
                showInterstitial(entity);
            } else
                ((MainActivity) getActivity()).gotoWatchFragment(entity);
        }
    }

    public void gotoVideosInChannelFragment(String channelId) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).gotoVideosInChannelFragment(channelId);
        }
    }


    private void showInterstitial(VideoModel entity) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The ad is only asked to show; navigation to the watch screen follows at once,
            // without waiting for the ad to close.
            showUnityAds();
            gotoTarget(entity);
        }
    }

    private void showUnityAds() {
        // If the "video" placement is not ready nothing is shown, and gotoTarget still runs.
        if (UnityAds.isReady("video")) {
            UnityAds.show(getActivity(), "video");
        }
    }

    private void gotoTarget(VideoModel entity) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((MainActivity) getActivity()).gotoWatchFragment(entity);
        }
    }
}
