/*
 * TextView that applies the Roboto Regular font from the app assets in every constructor, so
 * layouts and code get the same face without setting it themselves.
 */
package com.like.nastyavideos.common.winset.view.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class TextViewNormal extends TextView {
    public TextViewNormal(Context context) {
        super(context);
        createFont();
    }

    public TextViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        createFont();
    }

    public TextViewNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createFont();
    }

    /**
     * Loads the typeface from the assets folder on each construction, with no caching, so each
     * instance reads the font file anew. It runs after super so getContext() is already set.
     */
    private void createFont() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        this.setTypeface( tf );
    }
}
