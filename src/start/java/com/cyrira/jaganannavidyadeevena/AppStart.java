/*
 * Starts the launcher activity through AppTest, so the stub server and storage are already set up.
 * It walks the window's view tree depth first and prints each visible text or hint. It then draws
 * the same decor view into a bitmap and writes it out as a PNG named after the activity class.
 */
package com.cyrira.jaganannavidyadeevena;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the stub server and opens the launcher activity in Robolectric as Android
 * would, prints the texts it shows and saves a picture of it under target/screens/.
 * Run with: mvn -q test -Dtest=AppStart
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        // startApp resolves the launch intent the package manifest declares and sets the activity
        // up fully.
        Activity launcher = startApp();
        System.out.println("Started " + launcher.getClass().getSimpleName() + " against the stub server at "
                + System.getProperty("services.root") + "; it shows:");
        View screen = launcher.getWindow().getDecorView();
        print(screen);
        // The size follows the @Config qualifiers: 360dp at xhdpi, which is two pixels per dp,
        // gives a width of 720 pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/screens/" + launcher.getClass().getSimpleName() + ".png");
        // The folder may not exist yet; without this, opening the FileOutputStream would fail.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, so children of a hidden layout are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text takes precedence over the hint. An empty field with no hint prints nothing, and
            // input fields print too, since EditText is a TextView.
            if (text.length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
