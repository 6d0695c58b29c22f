/*
 * Gson data holder for a video's five thumbnail sizes (default, medium, high, standard, maxres),
 * exposed through plain getters and setters and Serializable so it can be written along with its
 * owner.
 */
package com.like.nastyavideos.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThumbnailsVideo implements Serializable {
    /**
     * "default" is a reserved word in Java, so SerializedName binds that JSON key to mDefault. Any
     * size absent from the JSON stays null.
     */
    @SerializedName("default")
    private ThumbnailVideo mDefault;

    private ThumbnailVideo medium;

    private ThumbnailVideo high;

    private ThumbnailVideo standard;

    private ThumbnailVideo maxres;

    public ThumbnailVideo getmDefault() {
        return mDefault;
    }

    public void setmDefault(ThumbnailVideo mDefault) {
        this.mDefault = mDefault;
    }

    public ThumbnailVideo getMedium() {
        return medium;
    }

    public void setMedium(ThumbnailVideo medium) {
        this.medium = medium;
    }

    public ThumbnailVideo getHigh() {
        return high;
    }

    public void setHigh(ThumbnailVideo high) {
        this.high = high;
    }

    public ThumbnailVideo getStandard() {
        return standard;
    }

    public void setStandard(ThumbnailVideo standard) {
        this.standard = standard;
    }

    public ThumbnailVideo getMaxres() {
        return maxres;
    }

    public void setMaxres(ThumbnailVideo maxres) {
        this.maxres = maxres;
    }
}
