/*
 * The setters let code build a model without Gson, as MainActivity does from a bare id. Such a
 * model has an empty snippet with no title or thumbnails.
 */
package com.like.nastyavideos.common.entity;

import java.io.Serializable;

/**
 * Gson model for a video resource of the YouTube Data API. It travels between screens as a
 * Serializable extra, so everything it holds is Serializable too.
 */
public class VideoModel implements Serializable {
    private String id;

    private SnippetVideo snippet;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SnippetVideo getSnippet() {
        return snippet;
    }

    public void setSnippet(SnippetVideo snippet) {
        this.snippet = snippet;
    }
}
