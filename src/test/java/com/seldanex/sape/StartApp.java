/*
 * Not a check but a launcher run: starts the app from its launcher through the shared support code
 * and renders its window at a fixed 480 by 800 pixels into a PNG file, with native graphics so
 * real pixels are drawn.
 */
package com.seldanex.sape;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): opens the app from its launcher against the replacement servers
 * and saves the screen as target/start.png. Not part of `mvn test`: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        save(launch().get(), "target/start.png");
    }

    /** Draws the activity's window into a PNG file. */
    public static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Exact measure specs and a fixed layout give the same image size whatever display the
        // runner reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target folder if it is missing.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
