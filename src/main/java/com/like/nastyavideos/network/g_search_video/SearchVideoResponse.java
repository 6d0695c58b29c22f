/*
 * items maps to data, and nextPageToken is passed back as the pageToken of the next request.
 * Either one is null when the body lacks it.
 */
package com.like.nastyavideos.network.g_search_video;

import com.google.gson.annotations.SerializedName;
import com.like.nastyavideos.common.entity.SearchModel;

import java.util.List;

/**
 * The API's answer to search?... A missing nextPageToken means there is no further page.
 */
public class SearchVideoResponse {
    @SerializedName("items")
    private List<SearchModel> data;

    private String nextPageToken;

    public List<SearchModel> getData() {
        return data;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
