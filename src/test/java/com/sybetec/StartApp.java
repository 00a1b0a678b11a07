package com.sybetec;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (the test run leaves it out): does the host's part of a phone under
 * Robolectric. It points the app at the stub server (property sybetec.stub.url), starts
 * HomeActivity as the launcher would, lets the first section load its albums and their posters,
 * and writes the screen to target/home.png. README, "Start", says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String stub = System.getProperty("sybetec.stub.url", "http://localhost:8765/");
        System.setProperty("sybetec.api.url", stub);
        System.setProperty("sybetec.youtube.url", stub);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        RecyclerView albums = home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.mlistveiw);
        View decor = home.getWindow().getDecorView();
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline && !postersShown(albums)) {
            // Picasso hands its pictures on in batches, on the looper clock
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // lets the clock pass Picasso's fade-in
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("albums listed: " + (albums.getAdapter() == null ? 0 : albums.getAdapter().getItemCount())
                + "; screenshot: target/home.png");
    }

    /** True once the list is filled and every row shows the picture Picasso fetched. */
    private static boolean postersShown(RecyclerView albums) {
        if (albums.getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < albums.getChildCount(); i++) {
            ImageView image = albums.getChildAt(i).findViewById(R.id.image);
            if (!image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")) {
                return false;
            }
        }
        return true;
    }
}
