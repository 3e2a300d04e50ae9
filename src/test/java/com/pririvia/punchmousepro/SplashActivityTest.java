/*
 * Drives the splash screen and the screens it leads to: the ad strip and vendor data loaded at
 * start, the music and sound toggles shared with the game screen through static flags in until,
 * the Like button's store link, and the exit screen that Back opens, with its banner, More, Yes
 * and No buttons. Static state in until and HSExitApp carries from screen to screen, so several
 * tests set it before acting, such as mOnMusic before loading or banner to null to get the default
 * image.
 */
package com.pririvia.punchmousepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.pririvia.baychuot.until.until;
import com.pririvia.hsexitapp.ExitAppActivity;
import com.pririvia.hsexitapp.HSExitApp;
import com.pririvia.hsexitapp.MoreAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class SplashActivityTest extends AppTestBase {

    /**
     * Returns the drawable resource id that the ImageButton's current drawable was created from,
     * read through Robolectric's shadow, so icons can be compared with R.drawable ids.
     */
    static int iconOf(Activity activity, int id) {
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens the splash screen and returns only once the vendor banner, its bitmap and the
     * more-apps XML are all set, since the tests read them right after.
     */
    private SplashActivity loaded() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitUntil(() -> HSExitApp.banner != null && HSExitApp.banner.ImageBitmap != null
                && HSExitApp.strXMLMoreAppData != null);
        return splash;
    }

    @Test
    public void startScreenShowsAdIconsAndLoadsTheVendorData() throws Exception {
        // Set before the screen opens, so the music button is expected to show its off icon from
        // the start.
        until.mOnMusic = false;
        SplashActivity splash = loaded();
        assertTrue(((LinearLayout) splash.findViewById(R.id.adViewArea)).getChildAt(0) instanceof AdView);
        assertEquals(R.drawable.main_bt_music_off, iconOf(splash, R.id.splash_bt_music_on_off));
        assertEquals(R.drawable.main_bt_sound_on, iconOf(splash, R.id.splash_bt_sound_on_off));
        assertEquals("com.example.vendorgame", HSExitApp.banner.Package);
        // the request that carries the device id and the installed packages goes encrypted
        assertTrue(server.securePaths.contains("/vendormobile/hsads/main"));
        assertTrue(HSExitApp.strXMLMoreAppData.contains("Vendor Racer"));
    }

    @Test
    public void togglesFlipTheFlagsAndIconsOnBothScreens() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The test expects both flags to be on here, since a single click on each leaves both off.
        splash.findViewById(R.id.splash_bt_music_on_off).performClick();
        splash.findViewById(R.id.splash_bt_sound_on_off).performClick();
        assertFalse(until.mOnMusic);
        assertFalse(until.mOnSound);
        assertEquals(R.drawable.main_bt_music_off, iconOf(splash, R.id.splash_bt_music_on_off));
        assertEquals(R.drawable.main_bt_sound_off, iconOf(splash, R.id.splash_bt_sound_on_off));
        splash.findViewById(R.id.splash_bt_music_on_off).performClick();
        assertTrue(until.mOnMusic);
        assertEquals(R.drawable.main_bt_music_on, iconOf(splash, R.id.splash_bt_music_on_off));

        // The game screen reads the same static flags, so it must open with sound off and music
        // on, as the splash screen left them.
        ActivityController<DapChuotActivity> game = Robolectric.buildActivity(DapChuotActivity.class).setup();
        DapChuotActivity activity = game.get();
        assertEquals(R.drawable.main_bt_sound_off, iconOf(activity, R.id.main_bt_sound_on_off));
        // mMusic is taken by its field name, so renaming that field in the activity breaks this
        // test.
        org.andengine.audio.music.Music music = field(activity, "mMusic");
        activity.findViewById(R.id.main_bt_music_on_off).performClick();
        assertFalse(until.mOnMusic);
        assertFalse(music.isPlaying());
        assertEquals(R.drawable.main_bt_music_off, iconOf(activity, R.id.main_bt_music_on_off));
        activity.findViewById(R.id.main_bt_music_on_off).performClick();
        assertTrue(music.isPlaying());
        assertEquals(R.drawable.main_bt_music_on, iconOf(activity, R.id.main_bt_music_on_off));
        activity.findViewById(R.id.main_bt_sound_on_off).performClick();
        assertTrue(until.mOnSound);
        assertEquals(R.drawable.main_bt_sound_on, iconOf(activity, R.id.main_bt_sound_on_off));
        // Runs the game screen through pause, stop and destroy so it is not left resumed after the
        // test.
        game.pause().stop().destroy();
    }

    @Test
    public void likeOpensTheStoreOrDoesNothing() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        click(splash, "Like");
        assertEquals("market://details?id=com.pririvia.punchmousepro",
                shadowOf(splash).getNextStartedActivity().getDataString());
        // With checkActivities on, Robolectric throws when a started intent resolves to no
        // activity; the test then expects no started intent and no finish, so the screen must
        // absorb that failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(splash, "Like");
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void backOpensTheExitDialogWhoseButtonsWork() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // The exit screen reads HSExitApp.banner, so the banner bitmap has to be in before Back is
        // pressed.
        waitUntil(() -> HSExitApp.banner != null && HSExitApp.banner.ImageBitmap != null);
        splash.onBackPressed();
        // Pops the recorded request; its intent is reused both to build the exit screen and to
        // hand the result back to the splash screen.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(ExitAppActivity.class.getName(), request.intent.getComponent().getClassName());

        ExitAppActivity exit = Robolectric.buildActivity(ExitAppActivity.class, request.intent).setup().get();
        ImageView image = exit.findViewById(com.pririvia.hsexitapp.R.id.hsea_iv_img_center_1);
        // With the banner bitmap loaded, the centre image shows it as a bitmap background, and a
        // click opens the store page of the banner's package.
        assertTrue(image.getBackground() instanceof BitmapDrawable);
        image.performClick();
        assertEquals("market://details?id=com.example.vendorgame",
                shadowOf(exit).getNextStartedActivity().getDataString());
        click(exit, "More");
        assertEquals(MoreAppActivity.class.getName(),
                shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        click(exit, "Yes");
        assertTrue(exit.isFinishing());
        // Robolectric does not pass results between activities on its own, so the exit screen's
        // result code is fed back by hand, and the splash screen finishes on it.
        shadowOf(splash).receiveResult(request.intent, shadowOf(exit).getResultCode(), null);
        assertTrue(splash.isFinishing());

        // With the shared banner cleared, the exit screen falls back to its bundled default image,
        // and a click opens a publisher search instead of a package page.
        HSExitApp.banner = null;
        ExitAppActivity noBanner = Robolectric.buildActivity(ExitAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExitAppActivity.class)).setup().get();
        ImageView defaultImage = noBanner.findViewById(com.pririvia.hsexitapp.R.id.hsea_iv_img_center_1);
        assertEquals(com.pririvia.hsexitapp.R.drawable.defaultv,
                shadowOf(defaultImage.getBackground()).getCreatedFromResId());
        defaultImage.performClick();
        assertEquals("market://search?q=pub:ExampleSoft",
                shadowOf(noBanner).getNextStartedActivity().getDataString());
        // No also finishes the screen, but leaves RESULT_CANCELED as its result, unlike Yes, whose
        // result made the splash screen finish.
        click(noBanner, "No");
        assertTrue(noBanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noBanner).getResultCode());
    }
}
