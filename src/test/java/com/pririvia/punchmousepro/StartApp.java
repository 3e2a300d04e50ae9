/*
 * Starts the app the way a device launcher would and prints a plain-text account of its first
 * screen. It resolves the launcher activity through the package manager, builds it through its
 * lifecycle, waits a bounded time for the vendor data, walks the view tree, and reports whether
 * the banner and more-apps list loaded. The server is stopped in finally even when a step throws.
 */
package com.pririvia.punchmousepro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvia.hsexitapp.HSExitApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The program's start (README): the stand-in server up, then the launcher activity from the
 * manifest's MAIN/LAUNCHER intent, opened in Robolectric; prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port is read from the http.proxyPort system property.
        StandInServer server = StandInServer.start(Integer.getInteger("http.proxyPort"));
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(first, launch).setup().get();
            // Runs at most 100 rounds, and each one sleeps 50 ms of real time and advances the
            // main looper by 50 ms so posted callbacks run, which gives the loads at least 5
            // seconds; banner itself must already be non-null here, or the check throws.
            for (int i = 0; i < 100 && (HSExitApp.banner.ImageBitmap == null || HSExitApp.strXMLMoreAppData == null); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            System.out.println("Opened " + first.getSimpleName() + ", which shows:");
            print(activity.getWindow().getDecorView(), activity);
            System.out.println("Vendor banner loaded: " + (HSExitApp.banner.ImageBitmap != null)
                    + "; more-apps list loaded: " + (HSExitApp.strXMLMoreAppData != null));
        } finally {
            server.stop();
        }
    }

    /**
     * Prints visible views depth-first: text views with their text, image views that have an id
     * with the resource name of their drawable, and the children of any other group; a hidden view
     * hides its whole subtree, and an image view without an id prints nothing.
     */
    private static void print(View view, Activity activity) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + activity.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + id + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println("  " + view.getClass().getSimpleName() + id + " showing "
                    + activity.getResources().getResourceEntryName(image));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
