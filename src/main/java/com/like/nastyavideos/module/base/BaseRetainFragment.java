/*
 * Keeps the fragment instance across configuration changes by retaining it after the base
 * onCreate.
 */
package com.like.nastyavideos.module.base;

import android.os.Bundle;

public class BaseRetainFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
