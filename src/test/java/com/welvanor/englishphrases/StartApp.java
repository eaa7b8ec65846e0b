/*
 * Runs one launch through AppHost. The process statics are reset first. startFromLauncher then
 * follows the screens, passing each one it leaves to show, until MainActivity resumes. After a
 * pause the main screen is shown too. show prints each visible non-empty text depth-first and
 * writes a PNG of the window's decor view.
 */
package com.welvanor.englishphrases;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvanor.englishphrases.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The app's start in its host (see README): the launcher activity, then each screen it opens,
 * printing what the main screen shows and saving a picture of each screen under target/screens.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Must come first, so statics left by an earlier run in the same JVM don't change this
        // start.
        AppHost.newProcess();
        MainActivity main = AppHost.startFromLauncher(MainActivity.class, StartApp::show);
        // The main screen's pictures load on Picasso's threads.
        AppHost.runUntil(() -> false, 1500);
        // The main screen is shown after the wait, unlike the earlier screens, which are shown as
        // they are left.
        show(main);
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
        save(screen);
    }

    private static void print(View view, String indent) {
        // A hidden view's whole subtree is skipped, not just its own text.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }

    private static void save(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The qualifiers give 360 by 640 dp at xhdpi, 2 px per dp, so the picture is sized from
        // the laid-out window, about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A screen class seen twice overwrites its earlier picture; the relative path resolves
        // against the working directory.
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Rethrown unchecked because show is passed as a Consumer, which cannot throw checked
            // exceptions.
            throw new UncheckedIOException(e);
        }
        System.out.println("  saved " + file);
    }
}
