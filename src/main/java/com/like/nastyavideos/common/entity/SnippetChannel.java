/*
 * Gson fills title and thumbnails from a channel's snippet object. Either one stays null when the
 * JSON lacks it.
 */
package com.like.nastyavideos.common.entity;

/**
 * Gson model for the snippet of a channel resource.
 */
public class SnippetChannel {
    private String title;

    private ThumbnailsChannel thumbnails;

    public String getTitle() {
        return title;
    }

    public ThumbnailsChannel getThumbnails() {
        return thumbnails;
    }
}
