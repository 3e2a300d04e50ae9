/*
 * End-to-end Robolectric tests of DapChuotActivity, the game screen, with the game's own update
 * and spawn threads running in real time. A test opens the activity through open and often presses
 * start through startGame. It then taps the render view, moves sprites with place, and reads the
 * score label, the scene's children and private fields by reflection. leaveGame tears the activity
 * down after each test. AppTestBase restores sound, music and the shared vendor data, and runs the
 * server that score requests go to.
 */
package com.pririvia.punchmousepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririvia.baychuot.obj.mouse;
import com.pririvia.baychuot.obj.mouse_died;
import com.pririvia.baychuot.obj.phoma;
import com.pririvia.baychuot.obj.sprite_auto_remove;
import com.pririvia.baychuot.obj.water_touch;
import com.pririvia.baychuot.parsexml.URLServer;
import com.pririvia.baychuot.parsexml.XMLParser_rank;

import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class DapChuotActivityTest extends AppTestBase {
    static final String BEST_SCORE_FILE = "PunchMouseProBestScore.txt";
    ActivityController<DapChuotActivity> controller;
    DapChuotActivity game;

    @After
    public void leaveGame() {
        // Runs only if the test opened the game; back is pressed first, then pause, stop and
        // destroy follow in lifecycle order.
        if (controller != null) {
            game.onBackPressed();
            controller.pause().stop().destroy();
        }
    }

    private DapChuotActivity open(Intent intent) {
        // The intent may be null for a plain launch, and setup takes the activity through create,
        // start and resume, with its views visible.
        controller = Robolectric.buildActivity(DapChuotActivity.class, intent).setup();
        game = controller.get();
        return game;
    }

    private void startGame() throws Exception {
        open(null);
        game.findViewById(R.id.main_iv_startGame).performClick();
        // Play has begun once at least two mice are in myListMouse; they are added from another
        // thread, so the test polls.
        waitUntil(() -> game.myListMouse.size() >= 2);
    }

    private Scene scene() {
        return game.getEngine().getScene();
    }

    private List<Entity> inScene(Class<?> type) {
        List<Entity> found = new ArrayList<>();
        for (int i = 0; i < scene().getChildCount(); i++) {
            Entity child = scene().getChildByIndex(i);
            if (type.isInstance(child)) {
                found.add(child);
            }
        }
        return found;
    }

    private List<mouse> mice() {
        // A copy, so the test can walk it while the game thread adds or removes mice.
        return new ArrayList<>(game.myListMouse);
    }

    /** A tap at scene coordinates on the game view. */
    private void touch(float x, float y) {
        View view = game.findViewById(R.id.main_rendersurfaceview);
        long now = SystemClock.uptimeMillis();
        // Scene coordinates lie on a 480 by 800 grid scaled to the view's size: on a 960 by 1600
        // view, scene point (100, 200) is pressed at (200, 400). Only ACTION_DOWN is sent, so the
        // game must react to the press alone.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                x * view.getWidth() / 480, y * view.getHeight() / 800, 0));
    }

    /** A point of the ground that no mouse covers. */
    private float[] ground() {
        // Tries the four corners in this order and returns the first that no mouse's bounds
        // contain, so a tap there cannot hit a mouse.
        for (float[] point : new float[][]{{470, 20}, {10, 790}, {470, 790}, {10, 20}}) {
            boolean covered = false;
            for (mouse m : mice()) {
                covered |= m.contains(point[0], point[1]);
            }
            if (!covered) {
                return point;
            }
        }
        throw new AssertionError("no free ground");
    }

    private void touch(mouse m) {
        // Aims at the centre of the sprite's bounds.
        touch(m.getX() + m.getWidth() / 2, m.getY() + m.getHeight() / 2);
    }

    /** Stops the sprite's walk and puts it at (x, y), on the update thread. */
    private void place(mouse m, float x, float y) throws Exception {
        // Clearing the modifiers and moving the sprite in one update-thread task stops the walk
        // from moving it between the two steps; the test thread then waits until it reads the new
        // position.
        game.runOnUpdateThread(() -> {
            m.clearEntityModifiers();
            m.setPosition(x, y);
        });
        waitUntil(() -> m.getX() == x && m.getY() == y);
    }

    private String label() {
        return ((TextView) game.findViewById(R.id.main_tv_level)).getText().toString();
    }

    private void waitForLabel(String text) throws Exception {
        waitUntil(() -> label().equals(text));
    }

    private Dialog waitForGameOverDialog() throws Exception {
        // The game-over dialog is told apart by a visible resume button, so the post-score dialog
        // cannot satisfy this wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_faillevel_btn_resume) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_faillevel_btn_resume).getVisibility() == View.VISIBLE);
        return ShadowDialog.getLatestDialog();
    }

    private String read(String file) throws Exception {
        // Only the first line of the file is read.
        return new java.util.Scanner(game.openFileInput(file)).nextLine();
    }

    private void write(String file, String text) throws Exception {
        // Mode 0 is MODE_PRIVATE, which replaces the file's content.
        OutputStreamWriter out = new OutputStreamWriter(game.openFileOutput(file, 0));
        out.write(text);
        out.close();
    }

    @Test
    public void playOpensTheGameWhoseControlsComeAfterASecond() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        click(splash, "Play");
        Intent play = shadowOf(splash).getNextStartedActivity();
        // Play must start DapChuotActivity, and the game is then opened from that same intent.
        assertEquals(DapChuotActivity.class.getName(), play.getComponent().getClassName());
        open(play);
        // These controls are gone on open and visible after one second of main-looper time.
        int[] controls = {R.id.main_tv_level, R.id.main_bt_music_on_off, R.id.main_bt_sound_on_off,
                R.id.mainProgressboom, R.id.main_iv_buy_boom};
        for (int id : controls) {
            assertEquals(View.GONE, game.findViewById(id).getVisibility());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (int id : controls) {
            assertEquals(View.VISIBLE, game.findViewById(id).getVisibility());
        }
        // The start button is checked only after a further 1.5 seconds of real time, and no mouse
        // exists before it is pressed.
        Thread.sleep(1500);
        assertEquals(View.VISIBLE, game.findViewById(R.id.main_iv_startGame).getVisibility());
        assertTrue(game.myListMouse.isEmpty());
    }

    @Test
    public void startPlacesTheCheeseAndSpawnsWalkingMiceWithMusic() throws Exception {
        startGame();
        assertEquals(View.GONE, game.findViewById(R.id.main_iv_startGame).getVisibility());
        phoma cheese = DapChuotActivity.mPhoma;
        // The phoma's x must fall between 100 and 329 and its y between 700 and 719, and it starts
        // on tile 0.
        assertTrue(cheese.getX() >= 100 && cheese.getX() <= 329);
        assertTrue(cheese.getY() >= 700 && cheese.getY() <= 719);
        assertEquals(0, cheese.getCurrentTileIndex());
        // The scene holds at least the phoma and the two mice.
        assertTrue(scene().getChildCount() >= 3);
        // mMusic is private, so it is read by reflection; it plays because AppTestBase set
        // until.mOnMusic.
        assertTrue(((Music) field(game, "mMusic")).isPlaying());
        mouse first = mice().get(0);
        float x = first.getX();
        float y = first.getY();
        waitUntil(() -> first.getX() != x || first.getY() != y);
    }

    @Test
    public void aHitScoresTenAndATapOnTheGroundRipples() throws Exception {
        startGame();
        mouse[] target = new mouse[1];
        waitUntil(() -> {
            for (mouse m : mice()) {
                // The target must have getKill true and getMouseBoom false and lie between y 50
                // and 500, clear of the phoma near the bottom; if several qualify, the last one
                // found is used.
                if (m.getKill() && !m.getMouseBoom() && m.getY() > 50 && m.getY() < 500) {
                    target[0] = m;
                }
            }
            return target[0] != null;
        });
        touch(target[0]);
        // A plain hit adds 10 and puts a mouse_died and a sprite_auto_remove in the scene, and the
        // hit mouse then leaves it.
        waitForLabel("Score: 10");
        assertFalse(inScene(mouse_died.class).isEmpty());
        assertFalse(inScene(sprite_auto_remove.class).isEmpty());
        waitUntil(() -> !inScene(mouse.class).contains(target[0]));

        // A tap on free ground adds a water_touch that later removes itself, and the score does
        // not change.
        float[] ground = ground();
        touch(ground[0], ground[1]);
        waitUntil(() -> !inScene(water_touch.class).isEmpty());
        waitUntil(() -> inScene(water_touch.class).isEmpty());
        assertEquals("Score: 10", label());
    }

    @Test
    public void armourHedgehogAndBoomMouseScoreByTheirRules() throws Exception {
        open(null);
        // No start press here: the phoma and each mouse are inserted by hand, so their kinds are
        // fixed and no spawning interferes.
        game.insertPhomat();
        game.insertMouse(6, true, 2, 30, null);
        mouse armoured = mice().get(0);
        place(armoured, 100, 100);
        // Trace of the score: the armoured mouse gives 5, then 5, then 10 on the third hit, which
        // also removes it, reaching 20. The hedgehog then costs 20 per hit, from 20 to 0 to -20,
        // and stays in the scene.
        touch(armoured);
        waitForLabel("Score: 5");
        touch(armoured);
        waitForLabel("Score: 10");
        assertTrue(inScene(mouse.class).contains(armoured));
        touch(armoured);
        waitForLabel("Score: 20");
        waitUntil(() -> !inScene(mouse.class).contains(armoured));

        game.insertNhim(1, 30);
        mouse hedgehog = mice().get(1);
        place(hedgehog, 300, 300);
        touch(hedgehog);
        waitForLabel("Score: 0");
        touch(hedgehog);
        waitForLabel("Score: -20");
        assertTrue(inScene(mouse.class).contains(hedgehog));

        game.insertMouse(1, false, 2, 30, null);
        game.insertMouseBoom(2, 30);
        game.insertMouse(2, false, 2, 30, null);
        mouse near = mice().get(2);
        mouse boom = mice().get(3);
        mouse far = mice().get(4);
        // The boom mouse sits 30 px right of near and 100 px left of far.
        place(near, 200, 450);
        place(boom, 230, 450);
        place(far, 330, 450);
        // The blast takes near and the boom mouse but spares far, and the label goes from -20 to
        // 0.
        touch(boom);
        waitForLabel("Score: 0");
        waitUntil(() -> !inScene(mouse.class).contains(near) && !inScene(mouse.class).contains(boom));
        assertTrue(inScene(mouse.class).contains(far));
        // the bomb, after that blast, still reaches every mouse
        game.findViewById(R.id.main_iv_buy_boom).performClick();
        waitUntil(() -> !inScene(mouse.class).contains(far));
    }

    @Test
    public void miceEatTheCheeseAndTheGameEndsWithTheBestScoreSaved() throws Exception {
        startGame();
        // setScore(true, n) adds n, so the score here becomes 30.
        game.setScore(true, 30);
        List<Integer> tiles = new ArrayList<>();
        waitUntil(() -> {
            int tile = DapChuotActivity.mPhoma.getCurrentTileIndex();
            // Records each tile index as it changes, so the list shows the phoma went from 0
            // through 1 or 2 before reaching 3.
            if (tiles.isEmpty() || tiles.get(tiles.size() - 1) != tile) {
                tiles.add(tile);
            }
            return tile == 3;
        });
        assertEquals(tiles.toString(), 0, (int) tiles.get(0));
        assertTrue(tiles.toString(), tiles.contains(1) || tiles.contains(2));
        // Game over shows the score and the best score, and writes the best score to the file.
        Dialog dialog = waitForGameOverDialog();
        waitUntil(() -> inScene(mouse.class).isEmpty());
        assertEquals("Score: 30", ((TextView) dialog.findViewById(R.id.dialog_score_tv)).getText().toString());
        assertEquals("Best score: 30", ((TextView) dialog.findViewById(R.id.dialog_bestScore_tv)).getText().toString());
        assertEquals("30", read(BEST_SCORE_FILE));

        // With mBestScore zeroed, Resume must read 30 back from the file. The same 0.7 s wait as
        // in gameOverButtonsRankResumeAndMenu comes first.
        game.mBestScore = 0;
        Thread.sleep(700);
        dialog.findViewById(R.id.dialog_faillevel_btn_resume).performClick();
        assertEquals(30, game.mBestScore);
    }

    @Test
    public void gameOverButtonsRankResumeAndMenu() throws Exception {
        startGame();
        phoma first = DapChuotActivity.mPhoma;
        // Setting tile 3 by hand ends the game without any mouse reaching the phoma.
        first.setCurrentTileIndex(3);
        Dialog dialog = waitForGameOverDialog();
        // The loading-ads area stays hidden in the game-over dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_loadingads).getVisibility());
        // As for a player, the spawn timer sees the eaten cheese and stops before Resume.
        Thread.sleep(700);
        // With a score of 0 the rank button goes straight to HightScoreActivity. With a positive
        // score, as in postScoreNeedsANameAndSendsTheBetterScore, it opens the post dialog
        // instead.
        dialog.findViewById(R.id.dialog_faillevel_btn_setting).performClick();
        assertEquals(HightScoreActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        dialog.findViewById(R.id.dialog_faillevel_btn_resume).performClick();
        assertFalse(dialog.isShowing());
        // Resume closes the dialog, replaces mPhoma with a new instance on tile 0, and spawns mice
        // again.
        assertNotSame(first, DapChuotActivity.mPhoma);
        assertEquals(0, DapChuotActivity.mPhoma.getCurrentTileIndex());
        waitUntil(() -> game.myListMouse.size() >= 1);

        DapChuotActivity.mPhoma.setCurrentTileIndex(3);
        // The menu button of a second game over finishes the activity.
        waitForGameOverDialog().findViewById(R.id.dialog_faillevel_btn_menu).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void postScoreNeedsANameAndSendsTheBetterScore() throws Exception {
        startGame();
        game.setScore(true, 40);
        DapChuotActivity.mPhoma.setCurrentTileIndex(3);
        waitForGameOverDialog().findViewById(R.id.dialog_faillevel_btn_setting).performClick();
        Dialog post = ShadowDialog.getLatestDialog();
        EditText name = post.findViewById(R.id.dialog_post_rank_et_name);
        // A name of spaces alone counts as empty: a toast asks for a name and the dialog stays
        // open.
        name.setText("   ");
        post.findViewById(R.id.dialog_rank_post).performClick();
        assertEquals("Input name to post score", ShadowToast.getTextOfLatestToast());
        assertTrue(post.isShowing());

        server.stop();
        name.setText("bob");
        // With the server stopped, a socket bound to PORT that never accepts stands in its way, so
        // the request gets no reply.
        try (ServerSocket silent = new ServerSocket()) {
            silent.setReuseAddress(true);
            silent.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
            long start = System.currentTimeMillis();
            // The click must return within five seconds even so, so the post cannot wait for the
            // reply inside the click.
            post.findViewById(R.id.dialog_rank_post).performClick();
            assertTrue(System.currentTimeMillis() - start < 5000);
        }
        waitUntil(() -> "Error post score, please try gain".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed post, the game-over dialog shows again with score 0 and the high-score
        // screen is started.
        Dialog gameOver = waitForGameOverDialog();
        assertEquals("Score: 0", ((TextView) gameOver.findViewById(R.id.dialog_score_tv)).getText().toString());
        assertEquals(HightScoreActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        server = StandInServer.start(PORT);
        // Score 10 is added and posted under ann lee.
        game.setScore(true, 10);
        gameOver.findViewById(R.id.dialog_faillevel_btn_setting).performClick();
        name.setText("ann lee");
        post.findViewById(R.id.dialog_rank_post).performClick();
        waitUntil(() -> "Score posted".equals(ShadowToast.getTextOfLatestToast()));
        String top = new XMLParser_rank().getXmlFromUrl(URLServer.get_top_10());
        // The ranking lists annlee with 40, so the name is sent without its space and the better
        // score, 40 over 10, is posted.
        assertTrue(top, top.contains("<NAME>annlee</NAME><SCORE>40</SCORE>"));
    }

    @Test
    public void bombAtFullChargeBlowsUpTheMiceThenRecharges() throws Exception {
        startGame();
        List<mouse> before = mice();
        // At full charge the bomb vibrates for 20 ms and removes every mouse that was on screen;
        // the charge bar then starts climbing again.
        game.findViewById(R.id.main_iv_buy_boom).performClick();
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
        waitUntil(() -> {
            for (mouse m : before) {
                if (inScene(mouse.class).contains(m)) {
                    return false;
                }
            }
            return true;
        });
        ProgressBar charge = game.findViewById(R.id.mainProgressboom);
        waitUntil(() -> charge.getProgress() >= 1);

        // Waits for fresh spawns to have a target for the second press.
        waitUntil(() -> !inScene(mouse.class).isEmpty());
        List<Entity> spawned = inScene(mouse.class);
        // A press before the charge is full does nothing: the bar stays between 1 and 99, and
        // every newly spawned mouse remains.
        game.findViewById(R.id.main_iv_buy_boom).performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(charge.getProgress() >= 1 && charge.getProgress() < 100);
        assertTrue(inScene(mouse.class).containsAll(spawned));
    }

    @Test
    public void spawnStagesSetTheKindsAndSpeedsOfMice() throws Exception {
        startGame();
        waitUntil(() -> count() >= 4);
        for (mouse m : mice()) {
            // In the first stage getmMuGiapBoolean is false for every mouse and every id is at
            // most 2.
            assertFalse(m.getmMuGiapBoolean());
            assertTrue(m.getId() <= 2);
        }
        int speed = field(game, "speed");
        // Early on, speed lies in 10 to 14 or in 20 to 24; after 500 spawns it lies in 3 to 6 or
        // in 20 to 24.
        assertTrue("" + speed, speed >= 10 && speed <= 14 || speed >= 20 && speed <= 24);

        Field count = DapChuotActivity.class.getDeclaredField("mCountMouse");
        count.setAccessible(true);
        // mCountMouse is set to 500 in a loop because the spawn thread may write its own count
        // over the value between setInt and the check.
        do {
            count.setInt(game, 500);
        } while (count() < 500);
        // Three more spawns ensure that speed was chosen in the new stage.
        waitUntil(() -> count() >= 503);
        speed = field(game, "speed");
        assertTrue("" + speed, speed >= 3 && speed <= 6 || speed >= 20 && speed <= 24);
    }

    private int count() {
        try {
            return field(game, "mCountMouse");
        } catch (Exception e) {
            // Rethrown unchecked so that count can be used inside the waitUntil lambdas.
            throw new AssertionError(e);
        }
    }

    @Test
    public void bestScoreIsReadBackAndANewRecordShowsOnlyWhenFirstPassed() throws Exception {
        open(null);
        write(BEST_SCORE_FILE, "55");
        // ReadBestScore parses the number in the file into mBestScore.
        game.ReadBestScore(BEST_SCORE_FILE);
        assertEquals(55, game.mBestScore);
        // A file that does not hold a number leaves mBestScore at 55.
        write(BEST_SCORE_FILE, "five");
        game.ReadBestScore(BEST_SCORE_FILE);
        assertEquals(55, game.mBestScore);
        game.deleteFile(BEST_SCORE_FILE);

        View banner = game.findViewById(R.id.main_iv_new_score);
        // With mBestScore at 0, a score of 10 shows no new-record banner.
        game.mBestScore = 0;
        game.setScore(true, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        // With best 15, the score goes from 10 to 20 and passes it, so the banner shows and the
        // file gets 20.
        game.mBestScore = 15;
        game.setScore(true, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("20", read(BEST_SCORE_FILE));
        // The banner hides again after 400 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, banner.getVisibility());

        // Scores of 30 and then 40 pass the best again, yet the banner stays hidden and the file
        // still reads 20.
        game.setScore(true, 10);
        game.mCheckNewScoreFirst = false;
        game.setScore(true, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("20", read(BEST_SCORE_FILE));
    }
}
