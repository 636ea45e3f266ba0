/*
 * Drives one activity through Robolectric and dumps what a user would see. launch() first settles
 * the main looper so that posted work has run, such as a dialog shown from a handler. It then
 * passes the window's decor view, and the latest dialog's decor view if that dialog is still
 * showing, to show(). show() prints the view's texts depth-first through printTexts and renders
 * the view into a PNG.
 */
package com.ks.helper.byzxy;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts the app as the launcher does (see the README): builds the activity named by -Dactivity
 * (SplashActivity by default), runs its main looper, prints the texts of its window and of a
 * showing dialog, and saves target/window.png and target/dialog.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Class.forName throws if the name is unknown, and asSubclass throws ClassCastException if
        // the class is not an Activity.
        String name = System.getProperty("activity", "com.ks.helper.byzxy.adutils.SplashActivity");
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        shadowOf(getMainLooper()).idle();
        show("window", activity.getWindow().getDecorView());
        // Null when no dialog was shown; isShowing skips one that was already dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("dialog", dialog.getWindow().getDecorView());
        }
    }

    private static void show(String what, View view) throws IOException {
        System.out.println("== " + what);
        printTexts(view);
        // createBitmap throws IllegalArgumentException for a zero width or height, so the view
        // must already have been laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist or
        // FileNotFoundException is thrown.
        try (OutputStream out = new FileOutputStream("target/" + what + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/" + what + ".png");
    }

    private static void printTexts(View view) {
        // A TextView with text is printed without recursing, while an empty TextView or a leaf
        // view prints nothing; children print in index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
