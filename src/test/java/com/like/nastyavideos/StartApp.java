/*
 * Drives the app's start-up against the replacement server in order. It builds LoadActivity,
 * captures the intent that LoadActivity starts, and builds MainActivity from that exact intent. It
 * then polls until the first trending row shows a loaded thumbnail. Besides the timeouts and the
 * PNG encoding it asserts nothing; what it produces is the images and the printed video count.
 */
package com.like.nastyavideos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.like.nastyavideos.main.LoadActivity;
import com.like.nastyavideos.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the host's part only. With the replacement server running and the app's
 * settings pointed at it, it launches LoadActivity as the launcher does, starts the activity that
 * LoadActivity asks for, and draws each screen to target/start/*.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ReplacementTest {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LoadActivity.class);
        // setup() runs create, start, resume and makes the activity visible, so the decor view has
        // a size. draw needs that, because createBitmap rejects a zero width or height.
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class, launch).setup().get();
        draw(load, "1-splash");
        // The lambda can only capture effectively final locals, so a one-element array carries out
        // the intent it finds.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is stored the first
        // time it is seen instead of being fetched again.
        waitUntil("LoadActivity to start the next screen", () -> (next[0] = shadowOf(load).getNextStartedActivity()) != null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        RecyclerView list = main.findViewById(R.id.trending_recyclerView);
        // A row only counts once its thumbnail is a BitmapDrawable wider than 32 pixels. Any other
        // drawable or a smaller bitmap keeps the wait going.
        waitUntil("the first thumbnail", () -> list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.thumbnail_trending)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.thumbnail_trending)).getDrawable())
                        .getBitmap().getWidth() > 32);
        draw(main, "2-main");
        System.out.println("MainActivity received " + list.getAdapter().getItemCount() + " videos");
    }

    private static void draw(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is the full size of the window's decor, so the PNG includes the status and
        // action bars that the window draws.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/start/" + name + ".png");
        // Creates target/start if it is missing; if creation fails, the FileOutputStream below
        // throws.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // compress returns false when encoding fails, which fails the test. The quality value
            // is ignored for PNG, which is lossless.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println(activity.getClass().getSimpleName() + " drawn to " + out.getAbsolutePath());
    }
}
