/*
 * Gson fills both private fields by reflection from one item of a channels response. The class has
 * no setters.
 */
package com.like.nastyavideos.common.entity;

/**
 * Gson model for a channel resource of the YouTube Data API.
 */
public class ChannelModel {
    private String id;

    private SnippetChannel snippet;

    public String getId() {
        return id;
    }

    public SnippetChannel getSnippet() {
        return snippet;
    }
}
