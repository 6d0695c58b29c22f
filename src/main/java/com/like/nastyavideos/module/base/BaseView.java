/*
 * View contract implemented by BaseActivity for titles, the Up arrow, action bar visibility and
 * the progress view.
 */
package com.like.nastyavideos.module.base;

import android.content.Context;

public interface BaseView {
    Context getCurrentApplicationContext();

    void setTitle(String title);

    void showBackButton();

    void hideBackButton();

    void hideActionBar();

    void showActionBar();

    void showProgressBody(boolean showProgress);
}
