/*
 * Gson maps only videoId from a result's id object, so any other key in that object is dropped.
 */
package com.like.nastyavideos.common.entity;

/**
 * Gson model for the id object of a search result.
 */
public class IdSearch {
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
