/*
 * Here the video id sits one level down, in getId().getVideoId(). The class is not Serializable,
 * so unlike VideoModel it cannot travel as a Serializable extra.
 */
package com.like.nastyavideos.common.entity;

/**
 * Gson model for a search result of the YouTube Data API. Its id holds the video id.
 */
public class SearchModel {
    private IdSearch id;

    private SnippetVideo snippet;

    public IdSearch getId() {
        return id;
    }

    public void setId(IdSearch id) {
        this.id = id;
    }

    public SnippetVideo getSnippet() {
        return snippet;
    }

    public void setSnippet(SnippetVideo snippet) {
        this.snippet = snippet;
    }
}
