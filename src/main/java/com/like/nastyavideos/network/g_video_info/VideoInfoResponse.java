/*
 * Gson maps "items" to data. The API leaves out ids it does not know, so the list can be shorter
 * than the ids asked for.
 */
package com.like.nastyavideos.network.g_video_info;

import com.google.gson.annotations.SerializedName;
import com.like.nastyavideos.common.entity.VideoModel;

import java.util.List;

/**
 * The API's answer to videos?id=..., also the form of the data host's local trending list.
 */
public class VideoInfoResponse {
    @SerializedName("items")
    private List<VideoModel> data;

    public List<VideoModel> getData() {
        return data;
    }
}
