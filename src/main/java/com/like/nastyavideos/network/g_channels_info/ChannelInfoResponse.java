/*
 * Gson maps the key "items" to data. A body without it leaves getData null rather than empty, so
 * callers must check for null.
 */
package com.like.nastyavideos.network.g_channels_info;

import com.google.gson.annotations.SerializedName;
import com.like.nastyavideos.common.entity.ChannelModel;

import java.util.List;

/**
 * The API's answer to channels?id=..., also the form of the data host's local channel list.
 */
public class ChannelInfoResponse {
    @SerializedName("items")
    private List<ChannelModel> data;

    public List<ChannelModel> getData() {
        return data;
    }
}
