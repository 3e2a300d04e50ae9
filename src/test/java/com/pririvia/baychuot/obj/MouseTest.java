/*
 * Drives single mouse sprites by calling onUpdate directly instead of through the engine, with
 * DapChuotActivity.mPhoma created fresh before every test. One test walks five random paths and
 * compares each heading with the direction actually moved. Another puts a mouse on the phoma and
 * waits for exactly one bite with no Timer thread left behind. The last checks the scale the
 * sprite takes at set vertical positions.
 */
package com.pririvia.baychuot.obj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;

import com.pririvia.baychuot.until.until;
import com.pririvia.punchmousepro.DapChuotActivity;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A mouse on its own, updated by hand in place of the engine's thread.
 */
@RunWith(RobolectricTestRunner.class)
public class MouseTest {
    private final VertexBufferObjectManager vbo = new VertexBufferObjectManager();

    @Before
    public void placeCheese() {
        // A new phoma at (200, 710) with a four-tile texture before each test, so a tile index
        // changed by one test cannot leak into the next.
        DapChuotActivity.mPhoma = new phoma(200, 710, null, new TiledTextureRegion(80, 80, 4), vbo);
    }

    private mouse newMouse() {
        return new mouse(null, new Scene(), 1, 0, true, false, null, 0, 0, 64, 64,
                new TiledTextureRegion(64, 64, 6), vbo);
    }

    @Test
    public void theHeadingSetAtEachWaypointFacesTheWayTheMouseWalks() {
        assertEquals(45, mouse.Goc(new Point(0, 0), new Point(100, 100), new Point(0, 100)), 0.001);
        // Rotation 0 faces down the screen and turns clockwise. Five random paths, so that every
        // quarter of the compass is walked; a waypoint whose next point lies level with it gets
        // no heading.
        for (int path = 0; path < 5; path++) {
            mouse walker = newMouse();
            walker.RunMouse(DapChuotActivity.mPhoma, 2, 0, 0, 7);
            float x = walker.getX();
            float y = walker.getY();
            double[] last = null;
            int checked = 0;
            // 700 steps of 0.01 give seven units of update time per path, enough for well over 100
            // checked steps.
            for (int i = 0; i < 700; i++) {
                // the heading of the segment that this step starts on
                float rotation = walker.getRotation();
                walker.onUpdate(0.01f);
                double dx = walker.getX() - x;
                double dy = walker.getY() - y;
                double length = Math.hypot(dx, dy);
                x = walker.getX();
                y = walker.getY();
                if (length == 0) {
                    continue;
                }
                double[] direction = {dx / length, dy / length};
                // A step is checked only when it runs in the same direction as the one before,
                // with a cosine above 0.99999, so steps that straddle a waypoint are skipped; a
                // NaN rotation marks a segment that set no heading.
                if (last != null && direction[0] * last[0] + direction[1] * last[1] > 0.99999
                        && !Float.isNaN(rotation)) {
                    double r = Math.toRadians(rotation);
                    // With rotation 0 facing down and turning clockwise, the facing unit vector is
                    // (-sin r, cos r), and its dot product with the direction moved must be 1. For
                    // example, at r = 90 the mouse must be moving towards negative x.
                    assertEquals(1, -Math.sin(r) * direction[0] + Math.cos(r) * direction[1], 0.001);
                    checked++;
                }
                last = direction;
            }
            // More than 100 of the 700 steps must pass the check on every path, so a mouse that
            // barely moves or turns on every step cannot pass.
            assertTrue(checked > 100);
        }
    }

    @Test
    public void aMouseAtTheCheeseBitesOnceAndLeavesNoTimerThread() throws Exception {
        // Sound is turned off so the bite plays nothing, and turned back on before the asserts.
        until.mOnSound = false;
        long threads = timerThreads();
        // Created after the count, so a Timer thread left running by this mouse would also fail
        // the last check.
        newMouse(); // one that never reaches the cheese
        mouse eater = newMouse();
        eater.setPosition(200, 710);
        long end = System.currentTimeMillis() + 10000;
        // Updates, sleeps and drains the main looper in turn for up to ten seconds, until the tile
        // index leaves 0 and the Timer threads are back to the starting count.
        do {
            eater.onUpdate(0.01f);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while ((DapChuotActivity.mPhoma.getCurrentTileIndex() == 0 || timerThreads() > threads)
                && System.currentTimeMillis() < end);
        until.mOnSound = true;
        // Tile 1 and not 2 shows that the mouse bit only once over all those updates.
        assertEquals(1, DapChuotActivity.mPhoma.getCurrentTileIndex());
        assertTrue(timerThreads() <= threads);
    }

    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void miceAreDrawnLargerLowerDownTheScreen() {
        // Each pair is a y position and the scale expected there, compared exactly. 99 against 100
        // and 699 against 700 pin the edges of the first and last bands, and at y 700 the scale is
        // 0.
        float[][] bands = {{99, 0.8f}, {100, 0.85f}, {250, 0.9f}, {350, 0.93f}, {450, 0.95f}, {550, 0.98f},
                {699, 1f}, {700, 0f}};
        mouse m = newMouse();
        for (float[] band : bands) {
            m.setPosition(0, band[0]);
            m.onUpdate(0);
            // The sprite's own scale must match getmScale too, so onUpdate has to apply the value
            // it works out.
            assertEquals("y " + band[0], band[1], m.getmScale(), 0);
            assertEquals(band[1], m.getScale(), 0);
        }
    }
}
