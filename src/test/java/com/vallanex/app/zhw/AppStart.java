/*
 * A smoke run rather than an assertion test: nothing is checked, so only an exception during
 * launch, layout or drawing fails it. The launcher class is found by name from the package
 * manager, so no activity class is hard-coded. The activity is built, the main looper is drained,
 * and then the decor view is both walked for text and drawn into a bitmap.
 */
package com.vallanex.app.zhw;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README: mvn -q test -Dtest=AppStart): boots the app in Robolectric as a phone
 * would, with the stand-in servers on this machine, launches the manifest's LAUNCHER activity,
 * prints the visible texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServers.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs whatever the activity posted to the main looper during setup, so the printed
        // texts and the drawing reflect it.
        shadowOf(getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getName() + " ==");
        printTexts(decor);
        // A decor that has not been laid out reports a width or height of 0. In that case 480 by
        // 800 is used, because createBitmap rejects zero sizes.
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        // mkdirs creates target/ when it is missing; its result is ignored, so an existing
        // directory does no harm.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the encoder ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * Depth-first walk in child order. A view that is not VISIBLE is skipped together with its
     * whole subtree, so text under a hidden or gone parent is not printed. An empty TextView or
     * EditText prints its hint instead, and one with neither text nor hint prints nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
