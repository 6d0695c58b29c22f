/*
 * Row click callback from an adapter, giving the clicked view and its adapter position.
 */
package com.like.nastyavideos.module.base;

import android.view.View;

public interface RecyclerItemClickListener {
    void onItemClickListener(View view, int position);
}
