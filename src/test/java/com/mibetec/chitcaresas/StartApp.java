/*
 * Opens LoginActivity under Robolectric with native graphics at a fixed phone size and renders its
 * whole window into a PNG file.
 */
package com.mibetec.chitcaresas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start command (README): brings up the launcher activity with the backend stand-in
 * running and writes a picture of the first screen to target/login.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp extends ScreenTestBase {

    @Test
    public void start() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        View root = login.getWindow().getDecorView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out at the exact display size, about 1233 by 2673 pixels for 411 by
        // 891 dp at xxhdpi's 3x density, so the bitmap below matches the window.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; a missing target folder makes FileOutputStream throw.
        // PNG ignores the quality of 100.
        try (FileOutputStream out = new FileOutputStream("target/login.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
