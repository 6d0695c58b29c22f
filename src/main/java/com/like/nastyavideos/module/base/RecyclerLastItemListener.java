/*
 * Called by VideosChannelAdapter each time it binds its last loaded row.
 */
package com.like.nastyavideos.module.base;

public interface RecyclerLastItemListener {
    void onLastItem();
}
