/*
 * Tests the vendor's more-apps screen: the list read from the server that AppTestBase starts, the
 * try-again button when that server is down, HSMoreAppAdapter on hand-built SoapObjects, and logos
 * loaded into recycled rows. The screen loads on its own threads while the main looper is only
 * advanced by hand, so every wait goes through waitUntil.
 */
package com.pririvia.hsexitapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvia.hsexitapp.until.HSMoreAppAdapter;
import com.pririvia.hsexitapp.until.HSXMLParser;
import com.pririvia.punchmousepro.AppTestBase;
import com.pririvia.punchmousepro.SplashActivity;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

public class MoreAppActivityTest extends AppTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void moreGamesListsTheVendorsAppsAndOpensTheStore() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The splash screen loads the more-apps data in the background, so the button is clicked
        // only once HSExitApp.strXMLMoreAppData is set.
        waitUntil(() -> HSExitApp.strXMLMoreAppData != null);
        click(splash, "More games");
        // Robolectric records activity starts without performing them, so the recorded intent is
        // used to build MoreAppActivity.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class, intent).setup().get();
        ListView list = more.findViewById(R.id.hsea_lv_moreapp);
        waitUntil(() -> list.getAdapter() != null);
        // The server's list holds two apps, and row 1 is the second of them.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Vendor Puzzle", text(row, R.id.hsea_item_app_tv_name));
        assertEquals("A puzzle game from the vendor.", text(row, R.id.hsea_item_app_tv_description));
        // Once the adapter is set, the progress bar must be gone.
        assertEquals(View.GONE, more.findViewById(R.id.hsea_pb_load).getVisibility());
        // A click on row 1 must start the store page for that app's package, recorded on the
        // application rather than on the activity.
        shadowOf(list).performItemClick(1);
        assertEquals("market://details?id=com.example.vendorpuzzle",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void tryAgainShowsWhenTheListCantBeHadAndReloads() throws Exception {
        // The server that AppTestBase started is stopped first, so the first load fails and the
        // try-again button appears.
        stopServer();
        MoreAppActivity more = Robolectric.setupActivity(MoreAppActivity.class);
        View tryAgain = more.findViewById(R.id.hsea_b_tryagain);
        waitUntil(() -> tryAgain.getVisibility() == View.VISIBLE);
        // A new server on the same port lets the reload succeed, and the After step stops it
        // because it is stored in the same field.
        server = StandInServer.start(PORT);
        tryAgain.performClick();
        ListView list = more.findViewById(R.id.hsea_lv_moreapp);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, tryAgain.getVisibility());
    }

    @Test
    public void adapterFillsEachFieldOnItsOwnAndHasNoRowsWithoutData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The first app has only a description; the second has a NAME padded with spaces and a
        // linkdown. So each field is read on its own, and a missing field gives the empty string.
        SoapObject apps = new HSXMLParser().ConvertXMLToSoapObject("<apps><app><description>only</description></app>"
                + "<app><NAME> Two </NAME><description>d</description><linkdown>p.two</linkdown></app></apps>");
        HSMoreAppAdapter adapter = new HSMoreAppAdapter(apps, context);
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, null);
        assertEquals("", text(first, R.id.hsea_item_app_tv_name));
        assertEquals("only", text(first, R.id.hsea_item_app_tv_description));
        // The padded name is shown trimmed.
        assertEquals("Two", text(adapter.getView(1, null, null), R.id.hsea_item_app_tv_name));
        assertEquals("", adapter.getAppPackege(0));
        assertEquals("p.two", adapter.getAppPackege(1));
        // A null SoapObject and one without properties both give zero rows instead of failing.
        assertEquals(0, new HSMoreAppAdapter(null, context).getCount());
        assertEquals(0, new HSMoreAppAdapter(new SoapObject("", "apps"), context).getCount());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnLogo() throws Exception {
        // Both logo URLs sit on the vendor's path; only the first names an image that can be
        // fetched.
        String vendor = "http://www.vendor.example/vendormobile/";
        HSMoreAppAdapter adapter = new HSMoreAppAdapter(new HSXMLParser().ConvertXMLToSoapObject(
                "<apps><app><logolink>" + vendor + "moreapp/logo.png</logolink></app>"
                + "<app><logolink>" + vendor + "missing.png</logolink></app></apps>"),
                RuntimeEnvironment.getApplication());
        // recycled for the app whose logo can't be had while the first app's logo still loads
        View recycled = adapter.getView(0, null, null);
        // The view that showed app 0 is handed to app 1 while app 0's logo is still loading, so
        // that late image must not land in it.
        adapter.getView(1, recycled, null);
        View shown = adapter.getView(0, null, null);
        waitUntil(() -> logo(shown) != null);
        // The extra pause and looper drain give any late image meant for the recycled view time to
        // arrive before it is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(logo(recycled));
        // Reusing the view that shows app 0's logo for app 1, whose image cannot be fetched, must
        // clear the old picture.
        adapter.getView(1, shown, null);
        assertNull(logo(shown));
    }

    private static Bitmap logo(View row) {
        Drawable logo = ((ImageView) row.findViewById(R.id.hsea_item_app_iv_logo)).getDrawable();
        return logo == null ? null : ((BitmapDrawable) logo).getBitmap();
    }
}
