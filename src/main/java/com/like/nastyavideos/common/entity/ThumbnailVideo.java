/*
 * Serializable so that it can travel inside a VideoModel extra along with the rest of the snippet.
 */
package com.like.nastyavideos.common.entity;

import java.io.Serializable;

/**
 * Gson model for one thumbnail size of a video.
 */
public class ThumbnailVideo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
