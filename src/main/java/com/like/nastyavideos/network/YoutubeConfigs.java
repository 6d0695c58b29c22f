/*
 * All of these are mutable statics read when a request is made. Changing one therefore affects
 * every later call in the process, as the splash screen does with the key and the tests do with
 * the addresses.
 */
package com.like.nastyavideos.network;

/**
 * Settings of the two servers the app reads. DEVELOPER_KEY is a placeholder that the API refuses;
 * the splash screen swaps it for the key the data host serves.
 */
public class YoutubeConfigs {
    public static String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

    /**
     * The YouTube Data API v3.
     */
    public static String YOUTUBE_BASE_URL = "https://www.googleapis.com/youtube/v3/";

    /**
     * The data host: a plain file host that serves the id lists, the key and the local lists.
     */
    public static String GIT_BASE_URL = "https://data.example.com/nastyavideos/";
}
