/*
 * Gson data holder for a channel's three thumbnail sizes, with plain getters and setters; being
 * Serializable, it can be written through Java serialization along with the object that holds it.
 */
package com.like.nastyavideos.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThumbnailsChannel implements Serializable {
    /**
     * The JSON key "default" is a Java keyword, so SerializedName maps it onto mDefault; the
     * getter and setter keep the m prefix.
     */
    @SerializedName("default")
    private ThumbnailChannel mDefault;

    private ThumbnailChannel medium;

    private ThumbnailChannel high;

    public ThumbnailChannel getmDefault() {
        return mDefault;
    }

    public void setmDefault(ThumbnailChannel mDefault) {
        this.mDefault = mDefault;
    }

    public ThumbnailChannel getMedium() {
        return medium;
    }

    public void setMedium(ThumbnailChannel medium) {
        this.medium = medium;
    }

    public ThumbnailChannel getHigh() {
        return high;
    }

    public void setHigh(ThumbnailChannel high) {
        this.high = high;
    }
}
