/*
 * Base screen for the app's activities. setContentView nests each subclass layout inside a shared
 * wrapper that also holds a progress view, which showProgressBody toggles. onCreate flattens the
 * action bar and, for every subclass other than MainActivity, shows the Up arrow with an empty
 * title. Up presses are routed to onBackPressed, and starting or leaving a screen plays custom
 * transitions.
 */
package com.like.nastyavideos.module.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.like.nastyavideos.R;
import com.like.nastyavideos.main.MainActivity;

import java.util.Objects;

public class BaseActivity extends AppCompatActivity implements BaseView, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar() is null when the theme has no action bar; requireNonNull turns
        // that into an exception that is caught here, so onCreate still completes.
        try {
            Objects.requireNonNull(getSupportActionBar()).setElevation(0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (getClass() != MainActivity.class) {
            showBackButton();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The subclass layout becomes the only child of the body frame of activity_base_layout,
        // and that wrapper becomes the real content view, so findViewById finds ids from both
        // layouts.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_base_layout, null, false);
        FrameLayout frameLayout = contentView.findViewById(R.id.body);
        frameLayout.addView(getLayoutInflater().inflate(layoutResID, null));
        super.setContentView(contentView);
    }


    @Override
    public Context getCurrentApplicationContext() {
        return getApplicationContext();
    }

    @Override
    public void setTitle(String title) {
        Objects.requireNonNull(getSupportActionBar()).setTitle(title);
    }

    @Override
    public void showProgressBody(boolean show) {
        // Both views are looked up in the wrapper built by setContentView; before it runs, or if
        // either id is missing, the call does nothing. Only the progress view changes visibility,
        // never the body.
        View body = findViewById(R.id.body);
        View progressBar = findViewById(R.id.sign_in_progress);
        if (body != null && progressBar != null) {
            if (show)
                progressBar.setVisibility(View.VISIBLE);
            else
                progressBar.setVisibility(View.GONE);
        }
    }

    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The Up arrow goes through onBackPressed, so it closes the screen with the same exit
        // animation as the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void showBackButton() {
        try {
            // The title is cleared first; if the action bar is missing, setTitle throws and
            // enabling the Up arrow is skipped.
            setTitle("");
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideBackButton() {
        try {
            setTitle(getString(R.string.app_name));
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideActionBar() {

    }

    @Override
    public void showActionBar() {

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Called right after super.startActivity so the transition applies to the launch just
        // made.
        overridePendingTransition(R.anim.right_in, R.anim.hold);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // MainActivity keeps the default exit; every other screen plays right_out.
        if (getClass() != MainActivity.class) {
            overridePendingTransition(0, R.anim.right_out);
        }
    }
}
