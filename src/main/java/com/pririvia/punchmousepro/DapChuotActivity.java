/*
 * Runs a tap game on an AndEngine scene hosted in an Android layout. A timer spawns mouse sprites,
 * taps on them add or take away points, and the round is lost when the phoma sprite shows its tile
 * 3. The work is split across three threads: the timer thread only forwards spawns to the engine's
 * update thread, which owns the scene and the shared mouse list. Score text, the new-best banner
 * and the end dialog are driven on the main thread through multiHandler. newLevel needs
 * onCreateResources and onCreateScene to have run, since it reads the saved best, places a new
 * phoma and starts the spawner. A bomb bar refills in 60 s and gates the bomb button, and the end
 * dialog offers retry, quit, or posting the score over HTTP, with banner and interstitial ads
 * around it.
 */
package com.pririvia.punchmousepro;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pririvia.baychuot.obj.boom_fire;
import com.pririvia.baychuot.obj.cat;
import com.pririvia.baychuot.obj.mouse;
import com.pririvia.baychuot.obj.mouse_died;
import com.pririvia.baychuot.obj.phoma;
import com.pririvia.baychuot.obj.sprite_auto_remove;
import com.pririvia.baychuot.obj.water_touch;
import com.pririvia.baychuot.parsexml.URLServer;
import com.pririvia.baychuot.until.until;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleLayoutGameActivity;
import org.andengine.util.debug.Debug;

/**
 * Implements both touch listener interfaces: the scene listener adds a touch effect for every
 * touch, while each mouse sprite handles its own taps by overriding onAreaTouched.
 */
public class DapChuotActivity extends SimpleLayoutGameActivity implements IOnSceneTouchListener, IOnAreaTouchListener {
    /**
     * The camera is 480 by 800 world units in portrait, and FillResolutionPolicy stretches it over
     * the whole screen. The spawn point, the phoma bounds and the cat position below are all in
     * this space.
     */
    static final int CAMERA_WIDTH = 480;
    static final int CAMERA_HEIGHT = 800;
    /**
     * Static holder of the most recent score label built by inserCongTruDiem; each call replaces
     * it, so it only points at the newest one.
     */
    static sprite_auto_remove mSpriteCongTruDiem;

    Point Mouse, Phomat, XMouseYPhomat;

    /**
     * Texture for the armoured mouse being built; insertMouse sets it just before use from the mu4
     * or mu3 region.
     */
    TiledTextureRegion MouseMu;
    private mouse mMouse;
    private mouse mMouseBoom;
    private mouse mNhim;

    private LinearLayout mAdView;
    AdView adView;

    Sound mSoundBoom;
    private Sound mSoundMouse1;
    private Sound mSoundMouse2;
    private Sound mSoundMouse3;
    private Sound mSoundMouse4;
    private Sound mSoundClick;
    Sound mSoundCrack;
    Sound mSoundLevel_miss;
    Sound mSoundEatPhoma;
    Sound mSoundNewRank;
    //Animation
    BitmapTextureAtlas mBgTextureAtlas;
    private BitmapTextureAtlas mBitmapTextureAtlasMouse_Mu3, mBitmapTextureAtlasMouse_Mu4, mBitmapTextureAtlasBlood,
            mBitmapTextureAtlasMouseBoom, mBitmapTextureAtlasMinus20,
            mBitmapTextureAtlasPlus10, mBitmapTextureAtlasPlus5, mBitmapTextureAtlasNhim, mBitmapTextureAtlasPhomat;
    /**
     * Region of the 5x5 mouse_boom sheet: frames 0 to 2 animate the bomb mouse, and frames 5 to 24
     * play the blast in insertBoomFire.
     */
    public static TiledTextureRegion mMouseBoomTiledTextureRegion;
    private TiledTextureRegion mNhimTiledTextureRegion, mTiledTextureRegionPlus10, mTiledTextureRegionPlus5, mTiledTextureRegionMinus20, mTiledTextureRegionBlood,
            mTiledTextureRegionMouse_Mu4, mTiledTextureRegionMouse_Mu3, mTiledTextureRegionPhomat;
    /**
     * These arrays have six slots, but onCreateResources fills only indices 1 to 5, so index 0
     * stays null. Callers must pass 1 to 5, which is why insertMouseDied maps id 0 to 2.
     */
    private BitmapTextureAtlas[] mBitmapTexttureAtlasMouse = new BitmapTextureAtlas[6];
    private TiledTextureRegion[] mMouseTiledTexttureRegion = new TiledTextureRegion[6];
    private BitmapTextureAtlas[] mBitmapTextureAtlasMouseDied = new BitmapTextureAtlas[6];
    private TiledTextureRegion[] mMouseDiedTiledTextureRegion = new TiledTextureRegion[6];
    private BitmapTextureAtlas[] mBitmapTextureAtlasTouch1 = new BitmapTextureAtlas[6];
    private TiledTextureRegion[] mTouch1TiledTextureRegion = new TiledTextureRegion[6];


    private ImageButton mBtSoundOnOff, mBtMusicOnOff, mIbtDialogFailResume, mIbtDialogFailMenuLevel, mIbtDialogFailRank;
    private ImageView mIvNewScore, mIvBuyBoom;
    ImageView mIvStartGame;
    private TextView mTvScore;
    private EditText mEtPutName;
    private TextView mDialogTvScore, mDialogTvBestScore;
    private Camera mCamera;
    private Scene mScene;
    private Context mContext;
    private Timer mTime;
    /**
     * Static, so it is shared by every instance of this activity. insertPhomat replaces it each
     * level, and the spawn timer and every new mouse read whichever phoma is current.
     */
    public static phoma mPhoma;
    private Dialog mDialogFailGame, alertPost;

    /**
     * One iterator is shared by every walk of myListMouse; a list change made other than through
     * it leaves it stale, so it is rebuilt before full walks.
     */
    Iterator<mouse> mItrMouse;
    ArrayList<Timer> mLstTimer;
    mouse_died mMouseDied;
    Sound mSnd_TouchMouse1;
    sprite_auto_remove mBlood;
    private InterstitialAd interstitial;
    private Typeface mTypefaceFont1;
    cat mCat;
    private boom_fire mBoomFire;
    water_touch mWaterTouch;
    String myjsonstring;
    private ProgressBar mProgressBoom;
    private LinearLayout ll_loading_ads;
    /**
     * Generator for the phoma position only; the spawner makes fresh Random objects on each tick.
     */
    private Random r = new Random();
    /**
     * Phoma placement bounds: nextInt(high - low) + low gives X in 100..329 and Y in 700..719,
     * near the bottom of the 800-high camera. The two Random fields keep the last pick.
     */
    private int PhomatLocationLowX = 100, PhomatLocationHighX = 330, PhomatLocationLowY = 700, PhomatLocationHighY = 720, PhomatLocationRandomX, PhomatLocationRandomY;
    /**
     * Spawn point handed to every mouse, to RunMouse and to the cat: x 200, y -200, above the
     * camera's top edge at y 0, so new sprites start off screen.
     */
    private float MouseLocationX = 200, MouseLocationY = -200;
    private Music mMusic;
    /**
     * App-private file that holds the best score as plain decimal text.
     */
    private String mFileBestScore = "PunchMouseProBestScore.txt";

    /**
     * Set once the new-best banner has been shown this level; setScore checks it so the sound and
     * banner come at most once per level, and newLevel clears it.
     */
    Boolean mCheckNewScoreFirst = false;
    private int mScore = 0;
    float mRotation, mRotationMouseDied;

    /**
     * Draw order after sortChildren, low to high: phoma 0, lasting blood 4, dead mice and the cat
     * 5, mice 6, nhim 7, blood sprite 8, touch effects and score labels 9. Most values are chained
     * off mZIndexMouse, so changing that one moves the cat, nhim, blood and touch layers with it.
     */
    int mZIndexBloodFall = 4, mZIndexMouseDied = 5, mZIndexMouse = 6, mZIndexCat = mZIndexMouse - 1, mZIndexNhim = mZIndexMouse + 1, mZIndexBlood = mZIndexNhim + 1, mZIndexTouch = mZIndexBlood + 1;
    /**
     * Every sprite built by insertMouse, insertMouseBoom and insertNhim is added here. It is read
     * and changed on the update thread, and entries already flagged by getCheckdetachChild are
     * pruned lazily by the bomb and cat walks.
     */
    List<mouse> myListMouse = new ArrayList<mouse>();
    /**
     * Guards the level-lost path so the phoma's per-frame check sends the end message only once;
     * the dialog's resume, rank and cancel buttons set it back to false.
     */
    private Boolean mCheckShowDialogFail = false;
    /**
     * Milliseconds per frame for the touch effect: touch1 has 5x2 = 10 tiles and lasts 0.5 s,
     * while touch4 and touch5 have 30 tiles and last 1.5 s.
     */
    int animationTouch = 50;
    /**
     * Milliseconds per frame for the blast; insertBoomFire plays 20 frames, so one blast lasts 1
     * s.
     */
    private long animateBoom = 50;
    int i = 0;

    @SuppressLint("HandlerLeak")
    Handler multiHandler = new Handler() {
        // Runs on the main thread, because the handler is created with the activity on that
        // thread; the update, timer and UI paths post here to change views. Message 1 resets and
        // refreshes the score text, 2 ends the level, 3 detaches the sprite in obj, 4 refreshes
        // the score text, and 5 shows the new-best banner for 400 ms.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    resetAll();
                    mTvScore.setText("Score: " + mScore);
                    break;
                case 2: {
                    resetAll();
                    // The dialog's text views exist only after onCreateDialog has run once. On the
                    // first loss they are null and onCreateDialog fills the texts itself; on later
                    // losses the cached dialog is reused and its texts are refreshed here.
                    if (mDialogTvScore != null) {

                        mDialogTvScore.setText("Score: " + mScore);
                        // Worked: best 300 and final score 340, so the best becomes 340 and is
                        // written to the file before the text shows it.
                        if (mScore > mBestScore) {
                            mBestScore = mScore;
                            SaveBestScore(mFileBestScore, mScore);
                        }
                        mDialogTvBestScore.setText("Best score: " + mBestScore);
                    }
                    // showDialog builds the dialog through onCreateDialog only on first use of id
                    // 1 and reuses it afterwards.
                    showDialog(1);
                    break;
                }
                case 3:
                    // obj must be an AnimatedSprite; removeObj detaches it on the update thread.
                    AnimatedSprite MouseRemove = (AnimatedSprite) msg.obj;
                    removeObj(MouseRemove);
                    break;
                case 4:
                    mTvScore.setText("Score: " + mScore);
                    break;
                case 5:
                    showNewScore();
                    // A Handler made here is bound to the main looper too, so hideNewScore runs on
                    // the main thread 400 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideNewScore();
                        }
                    }, 400);
                    break;
                default:
                    break;
            }
        }
    };
    @SuppressLint("HandlerLeak")
    Handler mHandlerInterstitial = new Handler() {
    };
    int mSumMouseOnLevel = 0;
    private int TimeDelayInitMouse = 600;
    /**
     * Spawn ticks so far this level. It picks the difficulty stage, is zeroed by resetAll and is
     * lowered by BuyBoomOnclick.
     */
    private int mCountMouse = 0;
    private int speed = 0;
    /**
     * Stage limits on mCountMouse: below 50, 100, 150, 250 and 400 each set the mouse kinds, the
     * speed floor and the touch sheet, and from 400 on the last stage applies.
     */
    private int mMouseSum1 = 50, mMouseSum2 = 100, mMouseSum3 = 150, mMouseSum4 = 250, mMouseSum5 = 400, mMouseSum6 = 500;
    /**
     * Speed floors per stage; InitMouse adds a random amount from 0 up to mSpeedRandom - 1 on top.
     */
    private int mMinSpeedNhim = 20, mMinSpeed1 = 10, mMinSpeed2 = 8, mMinSpeed3 = 6, mMinSpeed4 = 5, mMinSpeed5 = 4, mMinSpeed6 = 3;
    private int mSpeedRandom = 5;
    /**
     * Best score as loaded by ReadBestScore or raised at level end; 0 means none yet, in which
     * case setScore never announces a new best.
     */
    int mBestScore = 0;
    int mCountMouseDiedByBoom = 0;
    /**
     * Bomb charge from 0 to 100, shared by the UI thread and the background refill task; the bomb
     * fires only at 100.
     */
    private int progressBoom = 100;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {

        super.onCreate(pSavedInstanceState);
        // The engine options already fix portrait; this extra orientation request is made only
        // below API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        until.setThreadPolicyForAndroidVs9();

        // One typeface from the assets is shared by the HUD score and the dialog texts.
        mTypefaceFont1 = Typeface.createFromAsset(getAssets(), "font/banhmi.TTF");
        mTvScore = (TextView) findViewById(R.id.main_tv_level);
        mTvScore.setTypeface(mTypefaceFont1);
        mTvScore.setShadowLayer(10, 5, 5, 0xFF303030);
        mBtSoundOnOff = (ImageButton) findViewById(R.id.main_bt_sound_on_off);
        mBtMusicOnOff = (ImageButton) findViewById(R.id.main_bt_music_on_off);
        // The sound and music switches are static flags in until, so their state carries over from
        // other screens and is shown on the buttons at start.
        if (!until.mOnMusic)
            mBtMusicOnOff.setImageResource(R.drawable.main_bt_music_off);
        if (!until.mOnSound)
            mBtSoundOnOff.setImageResource(R.drawable.main_bt_sound_off);

        mAdView = (LinearLayout) findViewById(R.id.adViewArea);
        // A standard banner is built in code and placed in the adViewArea container; emulator
        // requests are marked as test requests.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.ADMOBID));
        mAdView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);

        mIvNewScore = (ImageView) findViewById(R.id.main_iv_new_score);
        mIvNewScore.setVisibility(View.GONE);
        mProgressBoom = (ProgressBar) findViewById(R.id.mainProgressboom);
        // The bar starts full, so the bomb can be used at once in the first level.
        mProgressBoom.setProgress(100);
        mIvStartGame = (ImageView) findViewById(R.id.main_iv_startGame);
        mIvBuyBoom = (ImageView) findViewById(R.id.main_iv_buy_boom);

        mContext = DapChuotActivity.this;

        // The HUD is hidden first, then shown with slide-in animations 1000 ms later on the main
        // looper.
        hideAllControl();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showAllControl();
            }
        }, 1000);
    }

    public void hideAllControl() {
        mTvScore.setVisibility(View.GONE);
        mBtMusicOnOff.setVisibility(View.GONE);
        mBtSoundOnOff.setVisibility(View.GONE);
        mProgressBoom.setVisibility(View.GONE);
        mIvBuyBoom.setVisibility(View.GONE);
    }

    public void showAllControl() {
        mTvScore.setVisibility(View.VISIBLE);
        mTvScore.setAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.slide_in_top));

        mBtMusicOnOff.setVisibility(View.VISIBLE);
        mBtMusicOnOff.setAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.slide_in_top));

        mBtSoundOnOff.setVisibility(View.VISIBLE);
        mBtSoundOnOff.setAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.slide_in_top));
        mProgressBoom.setVisibility(View.VISIBLE);
        mProgressBoom.setAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.slide_in_left));
        mIvBuyBoom.setVisibility(View.VISIBLE);
        mIvBuyBoom.setAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.slide_in_left));
    }

    /**
     * Tap handler for the start image, wired from the layout. It starts the first level and, if
     * music is on, plays the track once without looping; later levels start from the end dialog
     * instead.
     */
    public void StartGameOnclick(View v) {
        newLevel();
        mIvStartGame.setVisibility(View.GONE);
        if (until.mOnMusic) {
            mMusic.play();
            mMusic.setLooping(false);
        }
    }

    /**
     * From Honeycomb on, plain execute runs AsyncTasks one at a time on a shared serial executor;
     * the thread pool lets this refill run beside any other task.
     */
    public void NewAsynTaskProgressBoom() {
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion >= Build.VERSION_CODES.HONEYCOMB) {
            new AsynUpdateProgressBoom().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new AsynUpdateProgressBoom().execute();
        }
    }

    /**
     * Refills the bomb charge: the background loop adds 1 every 600 ms until it reaches 100, so a
     * full refill takes 100 × 0.6 = 60 s, and each step is pushed to the progress bar on the UI
     * thread.
     */
    public class AsynUpdateProgressBoom extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // Runs on the thread that calls execute, here the UI thread from BuyBoomOnclick,
            // before any background work, so the charge is already 0 when the click returns.
            progressBoom = 0;
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The loop reads the shared field, so newLevel setting it to 100 ends a running task
            // at its next check.
            while (progressBoom < 100) {
                progressBoom++;
                publishProgress(progressBoom);

                try {
                    // The 600 ms pause between steps sets the 60 s cooldown; changing it changes
                    // how often the bomb can be used.
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            //this method will be running on UI thread
            mProgressBoom.setProgress(values[0]);
        }
    }

    @Override
    protected Scene onCreateScene() {

        // Called by the engine after the resources are loaded; a random background is set and this
        // activity receives all scene touches for the touch effect.
        mScene = new Scene();
        mScene.setBackgroundEnabled(true);
        initBackground();

        mScene.setOnSceneTouchListener(this);

        return mScene;
    }

    /**
     * runOnUiThread lets this be called from any thread; from multiHandler it runs at once. The
     * flag is set inside the runnable, so it turns true only once the banner is shown.
     */
    public void showNewScore() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        mIvNewScore.setVisibility(View.VISIBLE);
                        mIvNewScore.setAnimation(AnimationUtils.loadAnimation(
                                getBaseContext(), R.anim.slide_in_top));
                        mCheckNewScoreFirst = true;
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Resources.NotFoundException e) {

            e.printStackTrace();
        }
    }

    /**
     * Changes views directly, so it must run on the main thread, as it does from multiHandler.
     */
    public void hideNewScore() {

        mIvNewScore.setVisibility(View.GONE);
        mIvNewScore.setAnimation(AnimationUtils.loadAnimation(getBaseContext(),
                R.anim.slide_out_left));

    }

    /**
     * Starts a level; the order below matters, as the spawner and every new mouse depend on the
     * phoma placed just before them.
     */
    public void newLevel() {

        mCheckNewScoreFirst = false;
        // The saved best is reloaded each level, so a best written mid-game by setScore becomes
        // mBestScore here.
        ReadBestScore(mFileBestScore);
        mScore = 0;
        // Detaches the previous phoma on the update thread. The old object is passed in, so the
        // field can be replaced straight after without the new one being removed. On the first
        // level the field is still null.
        removePhoma(mPhoma);
        // Must come before InitMouse, whose spawns and RunMouse calls read the new mPhoma.
        insertPhomat();
        InitMouse();
        // Adding 0 only posts message 4, so the HUD shows Score: 0.
        setScore(true, 0);
        mProgressBoom.setProgress(100);
        // Setting the field to 100 also stops a refill task still running from a bomb used in the
        // previous level.
        progressBoom = 100;
        System.gc();

    }

    /**
     * Only resets the counter and forgets the tracking list, on the update thread. Sprites
     * already in the scene stay attached.
     */
    public void resetAll() {
        mCountMouse = 0;
        //clean src
        runOnUpdateThread(new Runnable() {
            public void run() {
                myListMouse.clear();
            }
        });
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // Camera from (0,0) to (480,800); every coordinate in this class is in this space.
        mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

        // true asks for a fullscreen engine; portrait is fixed and the picture is stretched to
        // fill the screen.
        final EngineOptions e = new EngineOptions(true,
                ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
                mCamera);

        // With multi-touch several fingers act at once, each making its own touch effect and able
        // to tap its own mouse.
        e.getTouchOptions().setNeedsMultiTouch(true);
        // Sound and music must be enabled here for getSoundManager and getMusicManager used in
        // onCreateResources.
        e.getAudioOptions().setNeedsSound(true);
        e.getAudioOptions().setNeedsMusic(true);
        return e;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                 final ITouchArea pTouchArea, final float pTouchAreaLocalX,
                                 final float pTouchAreaLocalY) {
        return true;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        try {
            if (mCountMouse < mMouseSum1)//50
                insertWaterTouch(1, pSceneTouchEvent.getX() - 70, pSceneTouchEvent.getY() - 70);
            else if (mCountMouse < mMouseSum2)//100
                insertWaterTouch(2, pSceneTouchEvent.getX() - 70, pSceneTouchEvent.getY() - 70);
            else if (mCountMouse < mMouseSum3)//150
                insertWaterTouch(3, pSceneTouchEvent.getX() - 70, pSceneTouchEvent.getY() - 70);
            else if (mCountMouse < mMouseSum4)//250
                insertWaterTouch(4, pSceneTouchEvent.getX() - 70, pSceneTouchEvent.getY() - 70);
            else if (mCountMouse < mMouseSum5)//400
                insertWaterTouch(5, pSceneTouchEvent.getX() - 70, pSceneTouchEvent.getY() - 70);
            else {
                // nextInt(5) + 1 gives 1..5, the indices that onCreateResources loaded.
                Random mRandom = new Random();
                int mResult = mRandom.nextInt(5) + 1;
                insertWaterTouch(mResult, pSceneTouchEvent.getX() - 70, pSceneTouchEvent.getY() - 70);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }

    //For SimpleLayoutGameActivity
    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        try {
            // Create the interstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.ADMOBIDFULL));
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                public void onAdFailedToLoad(int error) {
                }

                // A new request starts after each close, so a fresh ad can be ready for the next
                // lost level.
                public void onAdClosed() {
                    super.onAdClosed();
                    // Begin loading your interstitial.
                    interstitial.loadAd(new AdRequest.Builder().build());
                }
            });

            // Begin loading your interstitial.
            interstitial.loadAd(new AdRequest.Builder().build());

        } catch (Exception e) {

            e.printStackTrace();
        }
        return R.id.main_rendersurfaceview;
    }

    /**
     * Time of the last interstitial shown, in ms since the epoch; static, so the 10-minute spacing
     * holds across new instances of this activity in the same process.
     */
    public static long interstitial_lastshow = 0;

    /**
     * Called when the end dialog shows; its buttons start hidden behind a loading panel and this
     * method reveals them. If no ad was shown yet or more than 600000 ms (10 min) have passed, and
     * one is loaded, the ad shows after 1 s and the buttons appear 1.5 s later. Otherwise they
     * appear at once. Worked: last show 4 min ago gives 240000 < 600000, so the buttons come back
     * straight away.
     */
    private void f_showInterstitial() {
        if(mHandlerInterstitial!=null){
            mHandlerInterstitial.post(new Runnable() {
                public void run() {
                    try {
                        long currenttime = System.currentTimeMillis();
                        if ((interstitial_lastshow == 0 || currenttime - interstitial_lastshow > 600000L)
                                && interstitial != null && interstitial.isLoaded()) {
                            // Recorded before showing, so another end dialog within the next 10
                            // minutes skips the ad.
                            interstitial_lastshow = currenttime;
                            mHandlerInterstitial.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    interstitial.show();
                                    mHandlerInterstitial.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // These views exist only after onCreateDialog has
                                                // run for id 1, hence the null checks.
                                                if (mIbtDialogFailMenuLevel != null && mIbtDialogFailResume != null && mIbtDialogFailRank != null) {
                                                    mIbtDialogFailMenuLevel.setVisibility(View.VISIBLE);
                                                    mIbtDialogFailResume.setVisibility(View.VISIBLE);
                                                    mIbtDialogFailRank.setVisibility(View.VISIBLE);
                                                }
                                                if (ll_loading_ads != null)
                                                    ll_loading_ads.setVisibility(View.GONE);
                                            } catch (Exception e2) {
                                            }
                                        }
                                    }, 1500l);
                                }
                            }, 1000l);
                        }
                        else {

                            try {
                                if (mIbtDialogFailMenuLevel != null && mIbtDialogFailResume != null && mIbtDialogFailRank != null) {
                                    mIbtDialogFailMenuLevel.setVisibility(View.VISIBLE);
                                    mIbtDialogFailResume.setVisibility(View.VISIBLE);
                                    mIbtDialogFailRank.setVisibility(View.VISIBLE);
                                }
                                if (ll_loading_ads != null)
                                    ll_loading_ads.setVisibility(View.GONE);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception mE) {
                        mE.printStackTrace();
                    }
                }
            });
        }
        else{
            // Without the handler the buttons are revealed straight away on the calling thread.
            try {
                if (mIbtDialogFailMenuLevel != null && mIbtDialogFailResume != null && mIbtDialogFailRank != null) {
                    mIbtDialogFailMenuLevel.setVisibility(View.VISIBLE);
                    mIbtDialogFailResume.setVisibility(View.VISIBLE);
                    mIbtDialogFailRank.setVisibility(View.VISIBLE);
                }
                if (ll_loading_ads != null)
                    ll_loading_ads.setVisibility(View.GONE);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Builds one mouse of kind id, wires its tap handling, starts it with RunMouse, attaches it
     * and adds it to the list. Kinds 1 to 5 are plain and 6 and 7 armoured; InitMouse passes false
     * for the first group and true for the second.
     */
    public void insertMouse(int id, Boolean MuGiap, int path, int speed, Sound mSound) {

        try {
            if (id <= 5) {
                //khong co giap
                if (!MuGiap) {
                    int mugiap = 0;
                    Boolean kill = true;
                    Boolean MouseBoom = false;
                    Debug.d("" + id);
                    // 64 by 64 sprite at the spawn point with sheet mouse{id}; id must be 1..5,
                    // since slot 0 of the region array is null.
                    mMouse = new mouse(this, this.mScene, id, mugiap, kill, MouseBoom, mSound, MouseLocationX, MouseLocationY, 64, 64, mMouseTiledTexttureRegion[id], this.getVertexBufferObjectManager()) {

                        @Override
                        public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                            // Only ACTION_DOWN scores, so one tap counts once, yet true is
                            // returned for every action, so moves and ups on the sprite are
                            // consumed too.
                            if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

                                PlaySound(mSnd_TouchMouse1);
                                // A mouse whose getmMouse_MuGiap_Eat_Phoma is true leaves a
                                // mouse_died sprite 0.2 larger than its own scale.
                                if (getmMouse_MuGiap_Eat_Phoma()) {
                                    //co giap an phoma
                                    insertMouseDied(this.getId(), 0, this.getmScale() + 0.2f, this.getX(), this.getY());
                                } else
                                    insertMouseDied(this.getId(), 0, this.getmScale(), this.getX(), this.getY());

                                // Flagged first so the cat and bomb walks, which skip flagged
                                // mice, cannot score it again before the update thread detaches
                                // it.
                                setCheckdetachChild(true);
                                removeObj(this);
                                getmSound().stop();
                                setScore(true, 10);
                                // The +10 label sits half a sprite right and up: a 64-wide mouse
                                // at (200,300) puts it at (232,268).
                                inserCongTruDiem(this.getX() + this.getWidth() / 2, this.getY() - this.getHeight() / 2, mTiledTextureRegionPlus10);
                            }
                            return true;
                        }

                    };
                    // Frames 0 to 2 at 100 ms each are the default loop; the armoured sheets have
                    // more frames for the cracked states used below.
                    mMouse.animate(new long[]{100, 100, 100}, new int[]{0, 1, 2});
                    mMouse.setRotation(mRotation);
                    mScene.registerTouchArea(mMouse);
                    // RunMouse gets the current phoma, the path number, the spawn point and the
                    // speed chosen by InitMouse.
                    mMouse.RunMouse(mPhoma, path, MouseLocationX, MouseLocationY, speed);
                    mMouse.setZIndex(mZIndexMouse);
                    mScene.attachChild(mMouse);
                    AddMouseToList(mMouse);

                }
            } else {
                int TypeMugiap = 0;
                // Kind 6 uses the mu4 sheet with two armour layers and becomes id 4; kind 7 uses
                // mu3 with one layer and becomes id 3, so their mouse_died sprites come from
                // sheets 4 and 3.
                if (id == 6) {//mu4
                    TypeMugiap = 2;
                    MouseMu = mTiledTextureRegionMouse_Mu4;
                    id = 4;
                } else if (id == 7) {//mu3
                    TypeMugiap = 1;
                    MouseMu = mTiledTextureRegionMouse_Mu3;
                    id = 3;
                }
                Boolean kill = true;
                Boolean MouseBoom = false;
                mMouse = new mouse(this, this.mScene, id, TypeMugiap, kill, MouseBoom, mSound, MouseLocationX, MouseLocationY, 64, 64, MouseMu, this.getVertexBufferObjectManager()) {

                    @Override
                    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                            // Each tap peels one layer: state 2 goes to 1 (frames 3 to 5), state 1
                            // goes to 0 (frames 6 to 8), each for +5 with a crack sound, and only
                            // state 0 dies for +10. So kind 6 takes three taps for 5 + 5 + 10 = 20
                            // points and kind 7 two taps for 15. When getmMouse_MuGiap_Eat_Phoma
                            // is true, frames 12 to 14 and 15 to 17 are used instead.
                            switch (this.getmMuGiap()) {
                                case 0:
                                    inserCongTruDiem(this.getX() + this.getWidth() / 2, this.getY() - this.getHeight() / 2, mTiledTextureRegionPlus10);
                                    PlaySound(mSnd_TouchMouse1);
                                    insertMouseDied(this.getId(), 0, this.getmScale(), this.getX(), this.getY());
                                    setCheckdetachChild(true);
                                    removeObj(this);
                                    setScore(true, 10);
                                    break;
                                case 1:
                                    inserCongTruDiem(this.getX() + this.getWidth() / 2, this.getY() - this.getHeight() / 2, mTiledTextureRegionPlus5);
                                    if (!getmMouse_MuGiap_Eat_Phoma())
                                        this.animate(new long[]{100, 100, 100}, new int[]{6, 7, 8});
                                    else
                                        this.animate(new long[]{100, 100, 100}, new int[]{15, 16, 17});
                                    this.setmMuGiap(0);
                                    PlaySound(mSoundCrack);
                                    setScore(true, 5);
                                    break;
                                case 2:
                                    inserCongTruDiem(this.getX() + this.getWidth() / 2, this.getY() - this.getHeight() / 2, mTiledTextureRegionPlus5);
                                    if (!getmMouse_MuGiap_Eat_Phoma())
                                        this.animate(new long[]{100, 100, 100}, new int[]{3, 4, 5});
                                    else
                                        this.animate(new long[]{100, 100, 100}, new int[]{12, 13, 14});
                                    this.setmMuGiap(1);
                                    PlaySound(mSoundCrack);
                                    setScore(true, 5);
                                    break;
                                default:
                                    break;
                            }
                        }
                        return true;
                    }

                };
                mMouse.animate(new long[]{100, 100, 100}, new int[]{0, 1, 2});
                mMouse.setRotation(mRotation);
                mScene.registerTouchArea(mMouse);
                mMouse.RunMouse(mPhoma, path, MouseLocationX, MouseLocationY, speed);
                mScene.attachChild(mMouse);
                mMouse.setZIndex(mZIndexMouse);
                AddMouseToList(mMouse);
                // attachChild does not reorder by z index; sorting on the update thread applies
                // setZIndex so the mouse draws between the dead mice and the nhim.
                try {
                    runOnUpdateThread(new Runnable() {
                        public void run() {
                            try {
                                mScene.sortChildren();
                            } catch (Exception e) {
                            }
                        }

                    });

                } catch (Exception e) {
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a cat at (200,800), the camera's bottom edge, with the mu3 sheet at z 5 below the
     * mice. While mCat is set, every listed sprite checks its distance to it each frame in
     * AddMouseToList.
     */
    public void insertCat() {

        mCat = new cat(this, this.mScene, 200, 800, this.mTiledTextureRegionMouse_Mu3, this.getVertexBufferObjectManager());
        mCat.run(MouseLocationX, MouseLocationY, 5);
        mCat.setZIndex(mZIndexCat);
        mScene.attachChild(mCat);

    }
    /**
     * Central gate for sound effects: plays only while the static sound flag is on.
     */
    public void PlaySound(Sound mSound){
        if (until.mOnSound) {
            mSound.play();
        }
    }
    /**
     * Builds the bomb mouse: id 0, the bomb flag on, the boom sound, and the first three frames of
     * the mouse_boom sheet.
     */
    public void insertMouseBoom(int path, int speed) {
        int mugiap = 0;
        Boolean kill = true;
        Boolean MouseBoom = true;
        Sound mSound = mSoundBoom;
        mMouseBoom = new mouse(this, this.mScene, 0, mugiap, kill, MouseBoom, mSound, MouseLocationX, MouseLocationY, 64, 64, mMouseBoomTiledTextureRegion, this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                // A tap kills every listed sprite in range and the bomb itself, each for +10.
                // Worked: with two mice in range the tap earns 10 + 10 for them and 10 for the
                // bomb, 30 in all. A nhim also has id 0, so one caught in the blast gets a
                // mouse_died sprite from sheet 2 and +10.
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    if (until.mOnSound) {
                        mSoundBoom.play();
                    }
                    //check distance
                    try {
                        // Walks the whole list with a fresh shared iterator. Removal goes through
                        // mItrMouse.remove() so the list stays consistent while iterating. Every
                        // mouse whose centre lies within two thirds of this sprite's width is
                        // killed: for a 64-wide sprite that is about 42.7 units.
                        mItrMouse = myListMouse.iterator();
                        while (mItrMouse.hasNext()) {
                            mouse MouseItr = mItrMouse.next();
                            if (getdistance(MouseItr.getcx(), MouseItr.getcy(), this.getcx(), this.getcy()) <= this.getWidth() * 2 / 3) {
                                if (!MouseItr.getCheckdetachChild()) {
                                    // The boom mouse itself is removed with the rest but earns
                                    // no death sprite or points here, since its own +10 and fire
                                    // are added after the loop.
                                    if (MouseItr != this) {
                                        if (MouseItr.getmMouse_MuGiap_Eat_Phoma()) {
                                            //co giap an phoma
                                            insertMouseDied(MouseItr.getId(), 0, MouseItr.getmScale() + 0.2f, MouseItr.getX(), MouseItr.getY());
                                            setScore(true, 10);
                                            inserCongTruDiem(MouseItr.getX(), MouseItr.getY(), mTiledTextureRegionPlus10);
                                        } else {

                                            insertMouseDied(MouseItr.getId(), 0, MouseItr.getmScale(), MouseItr.getX(), MouseItr.getY());
                                            setScore(true, 10);
                                            inserCongTruDiem(MouseItr.getX(), MouseItr.getY(), mTiledTextureRegionPlus10);
                                        }
                                    }
                                    // The detach is queued for the update thread, while
                                    // mItrMouse.remove takes the entry out of the list at once.
                                    removeObj(MouseItr);
                                    mItrMouse.remove();
                                }
                            } else if (MouseItr.getCheckdetachChild()) {
                                mItrMouse.remove();
                            }
                            Debug.d("size:" + myListMouse.size());

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The bomb's own removal comes after the loop, which has already taken it out
                    // of the list; flagging it keeps the cat check from scoring it again.
                    setCheckdetachChild(true);
                    removeObj(this);
                    insertBoomFire(this.getX(), this.getY());
                    setScore(true, 10);
                    inserCongTruDiem(this.getX(), this.getY(), mTiledTextureRegionPlus10);

                }
                return true;
            }

        };
        mMouseBoom.animate(new long[]{100, 100, 100}, new int[]{0, 1, 2});
        mMouseBoom.setRotation(mRotation);
        mScene.registerTouchArea(mMouseBoom);
        mMouseBoom.RunMouse(mPhoma, path, MouseLocationX, MouseLocationY, speed);
        mMouseBoom.setZIndex(mZIndexMouse);
        mScene.attachChild(mMouseBoom);
        AddMouseToList(mMouseBoom);
        try {
            runOnUpdateThread(new Runnable() {
                public void run() {
                    try {
                        mScene.sortChildren();
                    } catch (Exception e) {
                    }
                }

            });

        } catch (Exception e) {
        }
    }

    /**
     * Builds the nhim: 32 by 32, kill off, no sound, at z 7 above the mice, on path 1. Touching it
     * is a penalty and it is not removed, so each further tap costs another 20. With kill off, the
     * cat also leaves it alone.
     */
    public void insertNhim(int path, int speed) {
        Boolean kill = false;
        Boolean MouseBoom = false;
        Sound mSound = null;
        mNhim = new mouse(this, this.mScene, 0, 0, kill, MouseBoom, mSound, MouseLocationX, MouseLocationY, 32, 32, mNhimTiledTextureRegion, this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    if (until.mOnSound) {
                    }

                    insertBlood(this.getX(), this.getY());
                    // setScore(false, 20) subtracts, so the score can go below zero.
                    setScore(false, 20);
                    inserCongTruDiem(this.getX() + this.getWidth() / 2, this.getY() - this.getHeight() / 2, mTiledTextureRegionMinus20);
                }
                return true;
            }

        };
        // animate(100) cycles every tile of the 2x1 nhim sheet at 100 ms each.
        mNhim.animate(100);
        mNhim.setRotation(mRotation);
        mScene.registerTouchArea(mNhim);
        mNhim.RunMouse(mPhoma, path, MouseLocationX, MouseLocationY, speed);
        mNhim.setZIndex(mZIndexNhim);
        mScene.attachChild(mNhim);
        AddMouseToList(mNhim);
        try {
            runOnUpdateThread(new Runnable() {
                public void run() {
                    try {
                        mScene.sortChildren();
                    } catch (Exception e) {
                    }
                }

            });

        } catch (Exception e) {
        }
    }

    /**
     * Tracks a new sprite: its update handler runs every frame on the update thread while the
     * sprite is attached. When a cat exists, a killable sprite not yet flagged that comes within
     * two thirds of the cat's width is scored +10 and removed; a bomb sprite turns into a blast
     * instead of a mouse_died sprite.
     */
    public void AddMouseToList(final mouse mMouse) {
        mMouse.registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {

                if (mCat != null) {
                    // Same two-thirds rule as the bomb, measured with the cat's width and the
                    // centres from getcx and getcy.
                    if (mouse.getdistance(mMouse.getcx(), mMouse.getcy(), mCat.getcx(), mCat.getcy()) <= mCat.getWidth() * 2 / 3) {
                        if (!mMouse.getCheckdetachChild()) {
                            if (mMouse.getKill()) {
                                if (mMouse.getMouseBoom()) {
                                    insertBoomFire(mMouse.getX(), mMouse.getY());
                                    setScore(true, 10);
                                    inserCongTruDiem(mMouse.getX(), mMouse.getY(), mTiledTextureRegionPlus10);
                                } else {

                                    insertMouseDied(mMouse.getId(), 0, mMouse.getmScale(), mMouse.getX(), mMouse.getY());
                                    setScore(true, 10);
                                    inserCongTruDiem(mMouse.getX(), mMouse.getY(), mTiledTextureRegionPlus10);
                                }

                                // Flagged before the queued detach so the following frames do not
                                // score it again.
                                mMouse.setCheckdetachChild(true);
                                PlaySound(mSnd_TouchMouse1);
                                removeObj(mMouse);

                            }
                            while (mItrMouse.hasNext()) {
                                mouse MouseItr = mItrMouse.next();
                                if (MouseItr.getCheckdetachChild()) {
                                    mItrMouse.remove();
                                }
                                Debug.e(myListMouse.size() + "");
                            }
                        }
                    }
                }

            }

            @Override
            public void reset() {

            }
        });

        myListMouse.add(mMouse);

        // The shared iterator is rebuilt after every add. The boom-mouse touch and BuyBoomOnclick
        // rebuild it to walk the whole list; the cat check walks on from where it stands. All of
        // them, and the spawn timer's adds, run on the update thread.
        mItrMouse = myListMouse.iterator();
    }

    /**
     * Places the phoma at a random spot near the bottom and checks it every frame. Once it shows
     * tile 3, the last of its 4-tile sheet, the level is lost: the miss sound plays, it is
     * detached, message 2 is posted and the bomb bar refilled. The flag makes this happen once.
     */
    public void insertPhomat() {
        // Worked: nextInt(230) returning 50 gives X = 150, and nextInt(20) returning 7 gives Y =
        // 707.
        PhomatLocationRandomX = r.nextInt(PhomatLocationHighX - PhomatLocationLowX) + PhomatLocationLowX;
        PhomatLocationRandomY = r.nextInt(PhomatLocationHighY - PhomatLocationLowY) + PhomatLocationLowY;
        mPhoma = new phoma(PhomatLocationRandomX, PhomatLocationRandomY, mSoundEatPhoma, mTiledTextureRegionPhomat, getVertexBufferObjectManager());

        mPhoma.registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                if (mPhoma.getCurrentTileIndex() == 3) {
                    if (!mCheckShowDialogFail) {
                        if (until.mOnSound) {
                            mSoundLevel_miss.play();
                        }
                        removePhoma(mPhoma);

                        // Message 2 reaches handleMessage on the main thread, where the best is
                        // saved and the dialog shown, since views cannot be changed from the
                        // update thread.
                        Message message = multiHandler.obtainMessage(2);
                        multiHandler.sendMessage(message);
                        mCheckShowDialogFail = true;
                        mProgressBoom.setProgress(100);
                    }

                }
            }

            @Override
            public void reset() {
            }

        });
        // Starts at tile 0 and z 0, so every other sprite draws above it after a sort.
        mPhoma.setCurrentTileIndex(0);
        mPhoma.setZIndex(0);
        mScene.attachChild(mPhoma);
    }

    /**
     * Visibility changes only when it differs, so a view already in the wanted state is left
     * alone.
     */
    public void hideHeart(ImageView mIvHeart) {

        if (mIvHeart.getVisibility() == View.VISIBLE)
            mIvHeart.setVisibility(View.GONE);

    }

    public void showHeart(ImageView mIvHeart) {

        if (mIvHeart.getVisibility() == View.GONE)
            mIvHeart.setVisibility(View.VISIBLE);

    }

    /**
     * Adds a 128 by 128 mouse_died sprite of kind id at (x,y), animating at 50 ms per frame from
     * tile CurrentTitle. Tile 0 gets delay value 750 and z 5, below the live mice; any other start
     * tile gets 100 and z 8. Every caller shown passes 0.
     */
    public void insertMouseDied(int id, int CurrentTitle, float mScale, float x, float y) {
        int posdelayRemove;
        if (CurrentTitle == 0)
            posdelayRemove = 750;
        else
            posdelayRemove = 100;
        try {
            // Region slot 0 was never loaded, so id 0, used by bomb and nhim sprites, falls back
            // to sheet 2.
            if (id == 0)
                id = 2;
            mMouseDied = new mouse_died(this, this.mScene, x, y, 128, 128, posdelayRemove, mMouseDiedTiledTextureRegion[id], this.getVertexBufferObjectManager());

            mMouseDied.setCurrentTileIndex(CurrentTitle);
            mMouseDied.animate(50);
            mMouseDied.setScale(mScale);
            if (CurrentTitle == 0)
                mMouseDied.setZIndex(mZIndexMouseDied);
            else
                mMouseDied.setZIndex(mZIndexBlood);
            mScene.attachChild(mMouseDied);
            try {
                runOnUpdateThread(new Runnable() {
                    public void run() {
                        try {
                            mScene.sortChildren();
                        } catch (Exception e) {
                        }
                    }

                });

            } catch (Exception e) {
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blast at (x,y) from the mouse_boom sheet: frames 5 to 24, 20 frames at animateBoom ms each,
     * so 1 s. Used by the bomb tap, the cat check and BuyBoomOnclick.
     */
    public void insertBoomFire(float x, float y) {
        try {
            mBoomFire = new boom_fire(this, this.mScene, x, y, mMouseBoomTiledTextureRegion, this.getVertexBufferObjectManager());
            mBoomFire.animate(new long[]{animateBoom, animateBoom, animateBoom, animateBoom, animateBoom, animateBoom, animateBoom, animateBoom, animateBoom, animateBoom, animateBoom, animateBoom, animateBoom, animateBoom, animateBoom, animateBoom, animateBoom, animateBoom, animateBoom, animateBoom}, new int[]{5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24});
            mScene.attachChild(mBoomFire);
            try {
                runOnUpdateThread(new Runnable() {
                    public void run() {
                        try {
                            mScene.sortChildren();
                        } catch (Exception e) {
                        }
                    }

                });

            } catch (Exception e) {
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-step blood effect for a nhim tap: a sprite that animates through the 4x3 blood sheet,
     * then, when its animation loop finishes, a still copy on tile 11, the last tile, at z 4 below
     * the other sprites.
     */
    public void insertBlood(final float x, final float y) {
        try {

            final sprite_auto_remove mBlood = new sprite_auto_remove(this, this.mScene, x, y, mTiledTextureRegionBlood, this.getVertexBufferObjectManager());
            mBlood.animate(50, new AnimatedSprite.IAnimationListener() {

                @Override
                public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
                    Debug.d("start");
                }

                @Override
                public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
                                                    int pInitialLoopCount) {
                    Debug.d("finish1");
                    // The animated sprite is detached inside its own listener before the lasting
                    // one is attached at the same spot.
                    mScene.detachChild(mBlood);
                    // The lasting copy is a mouse_died sprite on the blood sheet with delay value
                    // 10000.
                    mouse_died mBloodFall = new mouse_died(DapChuotActivity.this, mScene, x, y, 128, 128, 10000, mTiledTextureRegionBlood, DapChuotActivity.this.getVertexBufferObjectManager());
                    mBloodFall.setCurrentTileIndex(11);
                    mBloodFall.setZIndex(mZIndexBloodFall);
                    mScene.attachChild(mBloodFall);
                    try {
                        runOnUpdateThread(new Runnable() {
                            public void run() {
                                try {
                                    mScene.sortChildren();
                                } catch (Exception e) {
                                }
                            }

                        });

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

                }

                @Override
                public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                    Debug.d("finish2");

                }
            });
            mScene.attachChild(mBlood);

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Touch effect at (x,y) from sheet id, which must be 1..5; its update handler removes it once
     * the last tile shows, so it plays one pass of its sheet.
     */
    public void insertWaterTouch(int id, float x, float y) {
        try {
            mWaterTouch = new water_touch(this, this.mScene, x, y, mTouch1TiledTextureRegion[id], this.getVertexBufferObjectManager());
            mWaterTouch.animate(animationTouch);
            mWaterTouch.setZIndex(mZIndexTouch);
            mWaterTouch.registerUpdateHandler(new IUpdateHandler() {
                @Override
                public void onUpdate(float pSecondsElapsed) {

                    // getTileCount() - 1 is the last tile: for touch1's 10 tiles that is tile 9,
                    // reached after 9 × 50 = 450 ms.
                    if (mWaterTouch.getCurrentTileIndex() == mWaterTouch.getTileCount() - 1) {
                        removeTouch(mWaterTouch);
                    }
                }

                @Override
                public void reset() {

                }
            });

            mScene.attachChild(mWaterTouch);
            try {
                runOnUpdateThread(new Runnable() {
                    public void run() {
                        try {
                            mScene.sortChildren();
                        } catch (Exception e) {
                        }
                    }

                });

            } catch (Exception e) {
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Score label from the given 5x1 sheet at 0.8 scale and 100 ms per frame, on top at z 9, so it
     * plays for 0.5 s.
     */
    public void inserCongTruDiem(float x, float y, TiledTextureRegion TiledTexture) {
        try {
            // The label is also kept in the static mSpriteCongTruDiem.
            mSpriteCongTruDiem = new sprite_auto_remove(this, this.mScene, x, y, TiledTexture, this.getVertexBufferObjectManager());
            mSpriteCongTruDiem.setScale(0.8f);
            mSpriteCongTruDiem.animate(100);
            mSpriteCongTruDiem.detachChild();
            mSpriteCongTruDiem.setZIndex(mZIndexTouch);
            mScene.attachChild(mSpriteCongTruDiem);
            try {
                runOnUpdateThread(new Runnable() {
                    public void run() {
                        try {
                            mScene.sortChildren();
                        } catch (Exception e) {
                        }
                    }

                });

            } catch (Exception e) {
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds Score when Cong is true, otherwise subtracts it, then posts message 4 so the text view
     * changes on the main thread. It is called from the update thread and from touch handlers, so
     * it never changes views itself.
     */
    public void setScore(Boolean Cong, int Score) {
        if (Cong)
            mScore = mScore + Score;
        else
            mScore = mScore - Score;
        Message mess = multiHandler.obtainMessage(4);
        multiHandler.sendMessage(mess);
        // A new best is announced only if a saved best exists, this change crossed it and no
        // banner was shown yet. Worked: best 120, score 115, +10 gives 125, and 125 - 120 = 5 ≤
        // 10, so 125 is saved, the sound plays and message 5 shows the banner. The next +10 gives
        // 135, and 15 > 10, so it does not repeat. mBestScore stays 120 until level end or the
        // next ReadBestScore.
        if (mBestScore != 0) {
            if (mScore > mBestScore && (mScore - mBestScore) <= Score && !mCheckNewScoreFirst) {
                SaveBestScore(mFileBestScore, mScore);
                PlaySound(mSoundNewRank);
                Message mess2 = multiHandler.obtainMessage(5);
                multiHandler.sendMessage(mess2);
            }
        }
    }

    @Override
    protected void onCreateResources() {

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        SoundFactory.setAssetBasePath("mfx/");
        MusicFactory.setAssetBasePath("mfx/");

        for (int i = 1; i < 6; i++) {
            // Each mouse sheet is 6 tiles in one row on a 512x128 atlas.
            this.mBitmapTexttureAtlasMouse[i] = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.mMouseTiledTexttureRegion[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTexttureAtlasMouse[i], this, "mouse/mouse" + i + ".png", 0, 0, 6, 1);
            this.mEngine.getTextureManager().loadTexture(this.mBitmapTexttureAtlasMouse[i]);
            this.mBitmapTexttureAtlasMouse[i].load();
        }

        this.mBitmapTextureAtlasPhomat = new BitmapTextureAtlas(this.getTextureManager(), 512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mTiledTextureRegionPhomat = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasPhomat, this, "other/phoma.png", 0, 0, 4, 1);
        this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlasPhomat);
        this.mBitmapTextureAtlasPhomat.load();

        for (int i = 1; i < 6; i++) {
            switch (i) {
                // The touch sheets differ in grid: touch1 is 5x2, touch2 and touch3 5x5, touch4
                // and touch5 5x6, which sets how long each touch effect lasts.
                case 1:
                    this.mBitmapTextureAtlasTouch1[i] = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 640, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
                    this.mTouch1TiledTextureRegion[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasTouch1[i], this, "other/touch" + i + ".png", 0, 0, 5, 2);
                    break;
                case 2:
                    this.mBitmapTextureAtlasTouch1[i] = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
                    this.mTouch1TiledTextureRegion[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasTouch1[i], this, "other/touch" + i + ".png", 0, 0, 5, 5);
                    break;
                case 3:
                    this.mBitmapTextureAtlasTouch1[i] = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
                    this.mTouch1TiledTextureRegion[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasTouch1[i], this, "other/touch" + i + ".png", 0, 0, 5, 5);
                    break;
                case 4:
                    this.mBitmapTextureAtlasTouch1[i] = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 640, 768, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
                    this.mTouch1TiledTextureRegion[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasTouch1[i], this, "other/touch" + i + ".png", 0, 0, 5, 6);
                    break;
                case 5:
                    this.mBitmapTextureAtlasTouch1[i] = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 400, 480, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
                    this.mTouch1TiledTextureRegion[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasTouch1[i], this, "other/touch" + i + ".png", 0, 0, 5, 6);
                    break;

                default:
                    break;
            }

            this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlasTouch1[i]);
            this.mBitmapTextureAtlasTouch1[i].load();
        }

        //Nhim
        this.mBitmapTextureAtlasNhim = new BitmapTextureAtlas(this.getTextureManager(), 256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mNhimTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasNhim, this, "mouse/nhim.png", 0, 0, 2, 1);
        this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlasNhim);
        this.mBitmapTextureAtlasNhim.load();
        //blood
        this.mBitmapTextureAtlasBlood = new BitmapTextureAtlas(this.getTextureManager(), 512, 384, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mTiledTextureRegionBlood = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasBlood, this, "other/blood.png", 0, 0, 4, 3);
        this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlasBlood);
        this.mBitmapTextureAtlasBlood.load();

        for (int i = 1; i < 6; i++) {
            this.mBitmapTextureAtlasMouseDied[i] = new BitmapTextureAtlas(this.getTextureManager(), 400, 400, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.mMouseDiedTiledTextureRegion[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasMouseDied[i], this, "mouse/mouse_died_" + i + ".png", 0, 0, 4, 4);
            this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlasMouseDied[i]);
            this.mBitmapTextureAtlasMouseDied[i].load();
        }
        this.mBitmapTextureAtlasMouseBoom = new BitmapTextureAtlas(this.getTextureManager(), 640, 640, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mMouseBoomTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasMouseBoom, this, "mouse/mouse_boom.png", 0, 0, 5, 5);
        this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlasMouseBoom);
        this.mBitmapTextureAtlasMouseBoom.load();
        this.mBitmapTextureAtlasMouse_Mu4 = new BitmapTextureAtlas(this.getTextureManager(), 480, 384, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mTiledTextureRegionMouse_Mu4 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasMouse_Mu4, this, "mouse/mouse_mu4.png", 0, 0, 6, 3);
        this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlasMouse_Mu4);
        this.mBitmapTextureAtlasMouse_Mu4.load();

        this.mBitmapTextureAtlasMouse_Mu3 = new BitmapTextureAtlas(this.getTextureManager(), 480, 384, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mTiledTextureRegionMouse_Mu3 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasMouse_Mu3, this, "mouse/mouse_mu3.png", 0, 0, 6, 3);
        this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlasMouse_Mu3);
        this.mBitmapTextureAtlasMouse_Mu3.load();
        this.mBitmapTextureAtlasPlus10 = new BitmapTextureAtlas(this.getTextureManager(), 640, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mTiledTextureRegionPlus10 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasPlus10, this, "other/plus10.png", 0, 0, 5, 1);
        this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlasPlus10);
        this.mBitmapTextureAtlasPlus10.load();

        this.mBitmapTextureAtlasPlus5 = new BitmapTextureAtlas(this.getTextureManager(), 640, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mTiledTextureRegionPlus5 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasPlus5, this, "other/plus5.png", 0, 0, 5, 1);
        this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlasPlus5);
        this.mBitmapTextureAtlasPlus5.load();

        this.mBitmapTextureAtlasMinus20 = new BitmapTextureAtlas(this.getTextureManager(), 640, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mTiledTextureRegionMinus20 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasMinus20, this, "other/minus20.png", 0, 0, 5, 1);
        this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlasMinus20);
        this.mBitmapTextureAtlasMinus20.load();
        try {
            this.mSoundMouse1 = SoundFactory.createSoundFromAsset(getSoundManager(), this.getApplicationContext(), "sound/mouse1.mp3");
            this.mSoundMouse2 = SoundFactory.createSoundFromAsset(getSoundManager(), this.getApplicationContext(), "sound/mouse2.mp3");
            this.mSoundMouse3 = SoundFactory.createSoundFromAsset(getSoundManager(), this.getApplicationContext(), "sound/mouse3.mp3");
            this.mSoundMouse4 = SoundFactory.createSoundFromAsset(getSoundManager(), this.getApplicationContext(), "sound/mouse4.mp3");
            this.mSoundClick = SoundFactory.createSoundFromAsset(getSoundManager(), this.getApplicationContext(), "sound/kick1.ogg");
            this.mSnd_TouchMouse1 = SoundFactory.createSoundFromAsset(getSoundManager(), this.getApplicationContext(), "sound/pop.ogg");
            this.mSoundBoom = SoundFactory.createSoundFromAsset(getSoundManager(), this.getApplicationContext(), "sound/boom.mp3");
            this.mSoundCrack = SoundFactory.createSoundFromAsset(getSoundManager(), this.getApplicationContext(), "sound/crack.ogg");
            this.mSoundLevel_miss = SoundFactory.createSoundFromAsset(getSoundManager(), this.getApplicationContext(), "sound/level_miss.ogg");
            this.mSoundEatPhoma = SoundFactory.createSoundFromAsset(getSoundManager(), this.getApplicationContext(), "sound/crack.ogg");
            this.mMusic = MusicFactory.createMusicFromAsset(this.getMusicManager(), this.getApplicationContext(), "music/music.mp3");
            this.mSoundNewRank = SoundFactory.createSoundFromAsset(getSoundManager(), this.getApplicationContext(), "sound/newrank.ogg");
        } catch (final IOException e) {
        }

    }

    public void InitMouse() {

        TimeDelayInitMouse = 600;
        mSpeedRandom = 5;
        mTime = new Timer();
        // java.util.Timer runs on its own thread, which hands each spawn to the update thread, as
        // the scene and the mouse list are changed there. The first spawn comes after 600 ms, then
        // one every 600 ms. The spawn reads mPhoma, so insertPhomat must run before this.
        final Runnable spawn = new Runnable() {
            @Override
            public void run() {

                // Once the phoma shows tile 3 the level is over; the timer is cancelled from
                // inside its own task and mCountMouse no longer advances.
                if (mPhoma.getCurrentTileIndex() != 3) {
                    Random mRandom = new Random();
                    Random mRandomSpeed = new Random();
                    int MouseId;
                    // Kinds per stage: below 50 only 1 to 2, below 100 1 to 4, below 250 1 to 7,
                    // which brings armour, below 400 1 to 8, adding the bomb, and from 400 on 1 to
                    // 9, adding the nhim.
                    if (mCountMouse < mMouseSum1) {
                        MouseId = mRandom.nextInt(2) + 1;
                    } else if (mCountMouse < mMouseSum2) {
                        MouseId = mRandom.nextInt(4) + 1;
                    } else if (mCountMouse < mMouseSum3) {
                        MouseId = mRandom.nextInt(7) + 1;
                    } else if (mCountMouse < mMouseSum4) {
                        MouseId = mRandom.nextInt(7) + 1;
                    } else if (mCountMouse < mMouseSum5) {
                        MouseId = mRandom.nextInt(8) + 1;
                    } else {
                        MouseId = mRandom.nextInt(9) + 1;
                    }
                    // nextInt(n)+min gives min..min+n-1. Hedgehog speeds are 20–24, stage one is
                    // 10–14 and stage two 8–12. From 100 mice on the spread is 4, so stage three
                    // gives 6–9 and the last stage 3–6. Each level starts again at spread 5.
                    if (MouseId == 9)
                        speed = mRandomSpeed.nextInt(5) + mMinSpeedNhim;
                    else if (mCountMouse < mMouseSum1)
                        speed = mRandomSpeed.nextInt(mSpeedRandom) + mMinSpeed1;
                    else if (mCountMouse < mMouseSum2)
                        speed = mRandomSpeed.nextInt(mSpeedRandom) + mMinSpeed2;
                    else if (mCountMouse < mMouseSum3) {
                        mSpeedRandom = 4;
                        speed = mRandomSpeed.nextInt(mSpeedRandom) + mMinSpeed3;
                    } else if (mCountMouse < mMouseSum4) {
                        mSpeedRandom = 4;
                        speed = mRandomSpeed.nextInt(mSpeedRandom) + mMinSpeed4;
                    } else if (mCountMouse < mMouseSum5) {
                        mSpeedRandom = 4;
                        speed = mRandomSpeed.nextInt(mSpeedRandom) + mMinSpeed5;
                    } else {
                        mSpeedRandom = 4;
                        speed = mRandomSpeed.nextInt(mSpeedRandom) + mMinSpeed6;
                    }
                    // Kinds 1 and 2 use the mouse1 sound and 3 to 5 the mouse2 sound; every mouse
                    // is sent on path 2.
                    if (MouseId <= 5) {
                        if (MouseId < 3)//1-2
                            insertMouse(MouseId, false, 2, speed, mSoundMouse1);
                        else
                            insertMouse(MouseId, false, 2, speed, mSoundMouse2);

                        // Each plain spawn also has a 1 in 20 chance of an extra nhim at speed 20
                        // to 24 on path 1, and separately a 1 in 20 chance of an extra bomb. The
                        // bomb reuses speed, so after a nhim it runs at the nhim's speed.
                        int nhimChance = new Random().nextInt(20);
                        if (nhimChance == 9) {
                            speed = mRandomSpeed.nextInt(5) + mMinSpeedNhim;
                            insertNhim(1, speed);
                        }

                        int boomChance = new Random().nextInt(20);
                        if (boomChance == 1) {
                            insertMouseBoom(2, speed);

                        }
                    } else {
                        // Kinds 6 and 7 are armoured with their own sounds; 8 and 9 spawn a bomb
                        // or a nhim directly, at the stage speed for 8 and 20 to 24 for 9.
                        switch (MouseId) {
                            case 6:
                                insertMouse(MouseId, true, 2, speed, mSoundMouse3);
                                break;
                            case 7:
                                insertMouse(MouseId, true, 2, speed, mSoundMouse4);
                                break;
                            case 8:
                                insertMouseBoom(2, speed);
                                break;
                            case 9:
                                insertNhim(1, speed);
                                break;
                        }
                    }
                    // Counted once per tick, even when extras spawn with the mouse.
                    mCountMouse++;
                } else {
                    // cancel stops further runs of this timer, and purge drops the cancelled task
                    // from its queue.
                    mTime.cancel();
                    mTime.purge();
                }
            }
        };
        // The TimerTask only forwards to the update thread, so spawn work never runs on the timer
        // thread.
        mTime.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUpdateThread(spawn);
            }
        }, TimeDelayInitMouse, TimeDelayInitMouse);
    }

    /**
     * True while the phoma has not reached tile 3, that is, while the level is still on.
     */
    public Boolean CheckPhomat(phoma mPhomat) {
        if (mPhomat.getCurrentTileIndex() == 3)
            return false;
        else
            return true;
    }

    /**
     * Unregisters the touch area as well as detaching, so a removed mouse can no longer be tapped;
     * both are queued to the update thread.
     */
    public void removeObj(final mouse obj) {

        try {
            runOnUpdateThread(new Runnable() {
                public void run() {
                    mScene.unregisterTouchArea(obj);
                    mScene.detachChild(obj);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Touch effects take the same queued removal path.
     */
    public void removeTouch(final water_touch obj) {
        removeObj(obj);
    }

    /**
     * The phoma is not registered as a touch area in this class, so only a detach is queued.
     */
    public void removePhoma(final phoma obj) {

        try {
            runOnUpdateThread(new Runnable() {
                public void run() {
                    mScene.detachChild(obj);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Detach only, for sprites that never got a touch area, such as those sent in message 3.
     */
    public void removeObj(final AnimatedSprite obj) {

        try {
            runOnUpdateThread(new Runnable() {
                public void run() {
                    mScene.detachChild(obj);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The background atlas is made once and kept. Each call loads one of four images onto it at
     * (0,0) and sets it as the scene background. It runs when the scene is made and again on each
     * retry, so the backdrop may change between levels.
     */
    public void initBackground() {

        if (this.mBgTextureAtlas == null)
            this.mBgTextureAtlas = new BitmapTextureAtlas(this.mEngine.getTextureManager(), 640, 960,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        String pathBackground = "";
        // nextInt(4) gives 0..3, one per case, so the default branch is not reached.
        int BackgroundIndex = new Random().nextInt(4);
        switch (BackgroundIndex) {
            case 0:
                pathBackground = "other/play_bg1.jpg";
                break;
            case 1:
                pathBackground = "other/play_bg2.jpg";
                break;
            case 2:
                pathBackground = "other/play_bg3.jpg";
                break;
            case 3:
                pathBackground = "other/play_bg4.jpg";
                break;
            default:
                break;
        }
        final TextureRegion BackgroundTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBgTextureAtlas, this, pathBackground, 0, 0);
        this.mEngine.getTextureManager().loadTexture(this.mBgTextureAtlas);
        final Sprite bg = new Sprite(0, 0, BackgroundTiledTextureRegion, this.mEngine.getVertexBufferObjectManager());
        mScene.setBackground(new SpriteBackground(bg));
    }

    /**
     * Android calls this only the first time showDialog is used for an id, and later calls reuse
     * the dialog. Id 1 is the end-of-level dialog and id 2 the name entry for posting a score.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {

        Dialog mDialogFailGame = null;
        switch (id) {
            case 1:
                this.mDialogFailGame = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                this.mDialogFailGame.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                this.mDialogFailGame.setCanceledOnTouchOutside(false);
                this.mDialogFailGame.setCancelable(false);
                this.mDialogFailGame.setContentView(R.layout.dialog_fail_level);

                mIbtDialogFailMenuLevel = (ImageButton) this.mDialogFailGame
                        .findViewById(R.id.dialog_faillevel_btn_menu);
                mIbtDialogFailResume = (ImageButton) this.mDialogFailGame
                        .findViewById(R.id.dialog_faillevel_btn_resume);
                mIbtDialogFailRank = (ImageButton) this.mDialogFailGame
                        .findViewById(R.id.dialog_faillevel_btn_setting);

                // The buttons start hidden with the loading panel shown; f_showInterstitial, run
                // from the show listener, reveals them, and the dismiss listener restores this
                // state for the next showing.
                mIbtDialogFailMenuLevel.setVisibility(View.GONE);
                mIbtDialogFailResume.setVisibility(View.GONE);
                mIbtDialogFailRank.setVisibility(View.GONE);
                ll_loading_ads = (LinearLayout) this.mDialogFailGame.findViewById(R.id.ll_loadingads);

                ll_loading_ads.setVisibility(View.VISIBLE);

                mDialogTvBestScore = (TextView) this.mDialogFailGame
                        .findViewById(R.id.dialog_bestScore_tv);
                mDialogTvBestScore.setTypeface(mTypefaceFont1);
                mDialogTvScore = (TextView) this.mDialogFailGame
                        .findViewById(R.id.dialog_score_tv);
                mDialogTvScore.setTypeface(mTypefaceFont1);
                mDialogTvScore.setShadowLayer(10, 5, 5, 0xFF303030);
                mDialogTvBestScore.setShadowLayer(10, 5, 5, 0xFF303030);
                // On the first loss multiHandler found no text views, so the best is saved and the
                // texts set here instead.
                if (mScore > mBestScore) {
                    mBestScore = mScore;
                    SaveBestScore(mFileBestScore, mScore);
                }
                mDialogTvBestScore.setText("Best score: " + mBestScore);
                mDialogTvScore.setText("Score: " + mScore);
                Debug.d("Dialog....." + mScore);
                // Menu closes the dialog and ends this activity.
                mIbtDialogFailMenuLevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DapChuotActivity.this.mDialogFailGame.dismiss();
                        PlaySound(mSoundClick);
                        finish();
                    }
                });
                // Retry sets a new background, clears the lost flag so the next phoma can end the
                // level again, and starts a new level.
                mIbtDialogFailResume.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DapChuotActivity.this.mDialogFailGame.dismiss();
                        initBackground();
                        PlaySound(mSoundClick);
                        mCheckShowDialogFail = false;
                        newLevel();

                    }
                });
                // A non-zero score opens the posting dialog; with 0 the high score screen opens
                // and this dialog stays.
                mIbtDialogFailRank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mScore != 0) {
                            DapChuotActivity.this.mDialogFailGame.dismiss();
                            PlaySound(mSoundClick);
                            mCheckShowDialogFail = false;
                            showDialog(2);

                        } else {
                            PlaySound(mSoundClick);
                            Intent rankIntent = new Intent(mContext, HightScoreActivity.class);
                            startActivity(rankIntent);
                        }
                    }
                });
                this.mDialogFailGame.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        if(mIbtDialogFailMenuLevel!=null&&mIbtDialogFailResume!=null&&mIbtDialogFailRank!=null&&ll_loading_ads!=null){
                            mIbtDialogFailMenuLevel.setVisibility(View.GONE);
                            mIbtDialogFailResume.setVisibility(View.GONE);
                            mIbtDialogFailRank.setVisibility(View.GONE);
                            ll_loading_ads.setVisibility(View.VISIBLE);
                        }
                    }

                });

                // The show listener fires on every showing of the cached dialog, so the ad check
                // repeats at each level end.
                this.mDialogFailGame.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        f_showInterstitial();
                    }
                });
                mDialogFailGame = this.mDialogFailGame;
                break;
            case 2:
                // Full-screen, transparent, non-cancelable name dialog, created once and reused
                // like id 1.
                alertPost = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                alertPost.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                alertPost.setCanceledOnTouchOutside(false);
                alertPost.setCancelable(false);
                alertPost.setContentView(R.layout.dialog_post_rank);
                mEtPutName = (EditText) alertPost
                        .findViewById(R.id.dialog_post_rank_et_name);
                final ImageButton mIbtPost = (ImageButton) alertPost
                        .findViewById(R.id.dialog_rank_post);
                mIbtPost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Spaces are removed and reserved characters percent-encoded, and an empty
                        // result is refused with a toast. Worked: "a b&c" becomes "ab&c", then
                        // "ab%26c".
                        String name = EncodeUrl(mEtPutName.getText().toString().replaceAll(" ", ""));
                        if (name.equals(""))
                            showToast("Input name to post score");
                        else {
                            alertPost.dismiss();
                            // The higher of this round's score and the saved best is posted.
                            if (mScore > mBestScore)
                                postRank(name, mScore);
                            else
                                postRank(name, mBestScore);
                            PlaySound(mSoundClick);
                            mCheckShowDialogFail = false;
                            // The score is zeroed and the end dialog shown again with Score: 0
                            // before the high score screen opens over it.
                            mScore = 0;
                            mDialogTvScore.setText("Score: " + mScore);
                            showDialog(1);
                            Intent rankIntent = new Intent(mContext, HightScoreActivity.class);
                            startActivity(rankIntent);
                        }
                    }
                });
                final ImageButton mIbtCancel = (ImageButton) alertPost
                        .findViewById(R.id.dialog_rank_cancel);
                // Cancel returns to the end dialog without posting.
                mIbtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertPost.dismiss();
                        PlaySound(mSoundClick);
                        mCheckShowDialogFail = false;
                        showDialog(1);
                    }
                });
                mDialogFailGame = alertPost;
                break;
            default:
                break;
        }
        return mDialogFailGame;
    }

    /**
     * % is replaced first; otherwise an & turned into %26 would then become %2526. Null gives an
     * empty string. Worked: "a%b=c" gives "a%25b%3Dc".
     */
    public static String EncodeUrl(String sUrl) {
        if (sUrl != null)
            return sUrl.replace("%", "%25").replace("<", "%3C").replace(">", "%3E").replace("/", "%2F").replace(" ", "%20").replace(":", "%3A").replace("-", "%2D").replace("&", "%26").replace("?", "%3F").replace("#", "%23").replace("=", "%3D");
        else
            return "";
    }

    /**
     * The spawn timer runs on its own thread, so it is cancelled here, and at onDestroy, to stop
     * spawning after leaving.
     */
    @Override
    public void onBackPressed() {
        if (mTime != null) {
            mTime.cancel();
            mTime.purge();
        }

        super.onBackPressed();
    }

    /**
     * Writes the score as decimal text to a file private to the app; any error is swallowed.
     */
    public void SaveBestScore(String NameFile, int Score) {
        try {
            // The file is overwritten each time and holds only the latest number.
            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(NameFile, MODE_PRIVATE));
            out.write(String.valueOf(Score));
            out.close();
        } catch (Exception e) {
        }
    }

    /**
     * Joins all lines of the file and parses them as the best score. A missing file keeps the
     * current value, and non-numeric content is caught, so mBestScore stays unchanged then too.
     * Worked: a file holding 125 gives mBestScore 125.
     */
    public void ReadBestScore(String NameFile) {

        try {
            InputStream input = openFileInput(NameFile);
            if (input != null) {
                InputStreamReader streamReader = new InputStreamReader(input);
                BufferedReader reader = new BufferedReader(streamReader);
                StringBuilder buf = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    buf.append(line);
                }
                mBestScore = Integer.valueOf(buf.toString());
                input.close();
            }
        } catch (FileNotFoundException e) {
            // that's OK, we probably haven't created it yet
        } catch (Throwable t) {
            t.toString();
        }
    }

    /**
     * Layout click handler: flips the shared music flag, pausing or resuming the track, and swaps
     * the icon.
     */
    public void main_bt_music_on_off(View v) {
        if (until.mOnMusic) {
            until.mOnMusic = false;
            mMusic.pause();
            mBtMusicOnOff.setImageResource(R.drawable.main_bt_music_off);
        } else {
            until.mOnMusic = true;
            mMusic.play();
            mBtMusicOnOff.setImageResource(R.drawable.main_bt_music_on);
        }
        PlaySound(mSoundClick);
    }

    /**
     * Flips the shared sound flag; the click is played after the flip, so it is heard when turning
     * sound on and not when turning it off.
     */
    public void main_bt_sound_on_off(View v) {
        if (until.mOnSound) {
            until.mOnSound = false;
            mBtSoundOnOff.setImageResource(R.drawable.main_bt_sound_off);
        } else {
            until.mOnSound = true;
            mBtSoundOnOff.setImageResource(R.drawable.main_bt_sound_on);
        }
        PlaySound(mSoundClick);

    }


    public void BuyBoomOnclick(View v) {
        //buy
        try {
            // The bomb fires only at full charge. The bar restarts from 0, and every mouse in the
            // list is blown up without scoring, on the update thread.
            if (progressBoom >= 100) {

                until.Vibrate20(getBaseContext());

                //reset progress
                mProgressBoom.setProgress(0);
                // execute runs onPreExecute on this UI thread before returning, so progressBoom is
                // 0 at once and a second quick tap finds it below 100.
                NewAsynTaskProgressBoom();

                //exe action
                runOnUpdateThread(new Runnable() {
                    public void run() {
                        // Each sprite destroyed, nhim included, is taken off mCountMouse, so
                        // bombed mice do not push the stage on. Worked: count 104 with 8 live
                        // sprites drops to 96, back below 100, where only kinds 1 to 4 spawn.
                        mItrMouse = myListMouse.iterator();
                        while (mItrMouse.hasNext()) {
                            mouse MouseItr = mItrMouse.next();
                            if (!MouseItr.getCheckdetachChild()) {
                                insertBoomFire(MouseItr.getX(), MouseItr.getY());
                                removeObj(MouseItr);
                                mItrMouse.remove();
                                PlaySound(mSoundBoom);
                                mCountMouseDiedByBoom++;
                            }
                        }
                        //trừ lại lần nữa tổng số mouse run
                        mCountMouse = mCountMouse - mCountMouseDiedByBoom;
                        mCountMouseDiedByBoom = 0;
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Uses ANDROID_ID, falls back to Build.SERIAL when that is null, and returns an empty string
     * if the lookup throws.
     */
    public String F_GetDeviceID() {
        String deviceid = "";
        try {
            deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceid == null) {
                deviceid = Build.SERIAL;
            }

        } catch (Exception e) {
            deviceid = "";
        }
        return deviceid;
    }

    /**
     * Runs on a thread of its own, so the screen goes on: up to 15 s to connect and 10 s to read.
     * Reading the response code makes the request complete. The body is ignored, and any
     * exception only shows a toast.
     */
    public void postRank(final String Name, final int score) {
        new Thread() {
            public void run() {
                try {

                    // URLServer.postScore builds the request URL from the device id, the name and
                    // the score; the name was already encoded with EncodeUrl.
                    String url = URLServer.postScore(F_GetDeviceID(), Name, score);
                    URL url2 = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.connect();

                    conn.getResponseCode();
                    showToast("Score posted");
                } catch (Exception mE) {
                    showToast("Error post score, please try gain");
                    mE.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Posts to the UI thread, so it can be called from the posting thread.
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stops the spawn timer so no spawn is queued after teardown, then clears the sources of
     * several texture atlases and drops their references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTime != null) {
            mTime.cancel();
            mTime.purge();
        }


        if (mBitmapTextureAtlasBlood != null) {
            mBitmapTextureAtlasBlood.clearTextureAtlasSources();
            mBitmapTextureAtlasBlood = null;
        }
        if (mBitmapTextureAtlasMouse_Mu3 != null) {
            mBitmapTextureAtlasMouse_Mu3.clearTextureAtlasSources();
            mBitmapTextureAtlasMouse_Mu3 = null;
        }
        if (mBitmapTextureAtlasMouse_Mu4 != null) {
            mBitmapTextureAtlasMouse_Mu4.clearTextureAtlasSources();
            mBitmapTextureAtlasMouse_Mu4 = null;
        }
        if (mBitmapTextureAtlasMouseBoom != null) {
            mBitmapTextureAtlasMouseBoom.clearTextureAtlasSources();
            mBitmapTextureAtlasMouseBoom = null;
        }
        for (int i = 1; i < 6; i++) {
            if (mBitmapTextureAtlasMouseDied[i] != null) {
                mBitmapTextureAtlasMouseDied[i].clearTextureAtlasSources();
                mBitmapTextureAtlasMouseDied[i] = null;
            }
        }
        for (int i = 1; i < 6; i++) {
            if (mBitmapTexttureAtlasMouse[i] != null) {
                mBitmapTexttureAtlasMouse[i].clearTextureAtlasSources();
                mBitmapTexttureAtlasMouse[i] = null;
            }
        }
        if (mBitmapTextureAtlasNhim != null) {
            mBitmapTextureAtlasNhim.clearTextureAtlasSources();
            mBitmapTextureAtlasNhim = null;
        }
        if (mBitmapTextureAtlasPhomat != null) {
            mBitmapTextureAtlasPhomat.clearTextureAtlasSources();
            mBitmapTextureAtlasPhomat = null;
        }
        if (mBitmapTextureAtlasPlus10 != null) {
            mBitmapTextureAtlasPlus10.clearTextureAtlasSources();
            mBitmapTextureAtlasPlus10 = null;
        }
    }

    class AsynNewMouse extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }


    }

}
