/*
 * Holds one url field filled by Gson, which is null when that size is missing.
 */
package com.like.nastyavideos.common.entity;

import java.io.Serializable;

/**
 * Gson model for one thumbnail size of a channel.
 */
public class ThumbnailChannel implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
