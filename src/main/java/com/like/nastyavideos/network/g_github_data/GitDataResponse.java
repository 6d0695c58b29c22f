/*
 * data holds the whole file content as one string, or null when the key is missing.
 */
package com.like.nastyavideos.network.g_github_data;

/**
 * A text file of the data host, served as {"data": "..."}.
 */
public class GitDataResponse {
    private String data;

    public String getData() {
        return data;
    }
}
