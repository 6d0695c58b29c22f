/*
 * VideoModel and SearchModel share this class. It is Serializable so that a VideoModel extra can
 * carry it. A new instance, like the one MainActivity builds for a bare video id, has every field
 * null.
 */
package com.like.nastyavideos.common.entity;

import java.io.Serializable;

/**
 * Gson model for the snippet of a video or of a search result. publishedAt is the API's ISO 8601
 * text, for example "2020-05-01T10:00:00Z".
 */
public class SnippetVideo implements Serializable {
    private String publishedAt;

    private String channelId;

    private String title;

    private ThumbnailsVideo thumbnails;

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public ThumbnailsVideo getThumbnails() {
        return thumbnails;
    }
}
