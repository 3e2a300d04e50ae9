/*
 * Runs the start menu: an ad banner, music and sound toggles, and buttons for play, high scores,
 * more apps and the store page. Music and sound states live in the static flags until.mOnMusic and
 * until.mOnSound, which the toggles flip and onResume reads back into the button icons. An
 * HSExitApp built in onCreate receives the back press, activity results and destruction, so
 * onCreate must run before those.
 */
package com.pririvia.punchmousepro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pririvia.baychuot.until.until;
import com.pririvia.hsexitapp.HSExitApp;
import com.pririvia.hsexitapp.MoreAppActivity;

public class SplashActivity extends Activity {
    AdView adView;
    HSExitApp mHSExitApp = null;
    private LinearLayout mAdView;
    private ImageButton mIbtOffMusic;
    private ImageButton mIbtOffSound;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.mIbtOffMusic = (ImageButton) findViewById(R.id.splash_bt_music_on_off);
        this.mIbtOffSound = (ImageButton) findViewById(R.id.splash_bt_sound_on_off);
        this.mAdView = (LinearLayout) findViewById(R.id.adViewArea);
        // The banner is built in code and added to the adViewArea container.
        this.adView = new AdView(this);
        this.adView.setAdSize(AdSize.SMART_BANNER);
        this.adView.setAdUnitId(getString(R.string.ADMOBID));
        this.mAdView.addView(this.adView);
        // The request marks the emulator and one hashed device id as test devices.
        this.adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build());
        this.mHSExitApp = new HSExitApp(this, true);
    }

    public void onPause() {
        super.onPause();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes are passed on; the result Intent is not.
        this.mHSExitApp.onActivityResult(requestCode, resultCode);
    }

    protected void onDestroy() {
        // The exit helper is torn down before the activity's own onDestroy.
        this.mHSExitApp.onDestroy(this);
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        // The flags are static and can change elsewhere, so icons are reset on each resume.
        if (until.mOnMusic) {
            this.mIbtOffMusic.setImageResource(R.drawable.main_bt_music_on);
        } else {
            this.mIbtOffMusic.setImageResource(R.drawable.main_bt_music_off);
        }
        if (until.mOnSound) {
            this.mIbtOffSound.setImageResource(R.drawable.main_bt_sound_on);
        } else {
            this.mIbtOffSound.setImageResource(R.drawable.main_bt_sound_off);
        }
    }

    public void onBackPressed() {
        // Back does not finish the activity itself; it opens the exit screen instead.
        this.mHSExitApp.ShowExitAppActivity();
    }

    public void main_bt_music_on_off(View v) {
        if (until.mOnMusic) {
            until.mOnMusic = false;
            this.mIbtOffMusic.setImageResource(R.drawable.main_bt_music_off);
        } else {
            until.mOnMusic = true;
            this.mIbtOffMusic.setImageResource(R.drawable.main_bt_music_on);
        }
        // The click plays after the toggle and checks only the sound flag, so it plays unless
        // sound is off.
        PlaySoundClick();
    }

    public void main_bt_sound_on_off(View v) {
        if (until.mOnSound) {
            until.mOnSound = false;
            this.mIbtOffSound.setImageResource(R.drawable.main_bt_sound_off);
        } else {
            until.mOnSound = true;
            this.mIbtOffSound.setImageResource(R.drawable.main_bt_sound_on);
        }
        // Since the click follows the toggle, turning sound on plays it and turning sound off
        // stays silent.
        PlaySoundClick();
    }

    public void Splash_Hight_Score_onclick(View v) {
        PlaySoundClick();
        startActivity(new Intent(this, HightScoreActivity.class));
    }

    public void Splash_play_onclick(View v) {
        PlaySoundClick();
        startActivity(new Intent(this, DapChuotActivity.class));
    }

    public void Splash_moreGame_onclick(View v) {
        startActivity(new Intent(this, MoreAppActivity.class));
    }

    public void splash_like_game_onclick(View v) {
        try {
            PlaySoundClick();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The package id is fixed; without a handler for market: links the exception is
            // swallowed and nothing opens.
            intent.setData(Uri.parse("market://details?id=com.pririvia.punchmousepro"));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Creates a fresh MediaPlayer for each click, released once the click has played. Errors are
     * swallowed, so a missing asset just stays silent.
     */
    public void PlaySoundClick() {
        try {
            if (until.mOnSound) {
                MediaPlayer m = new MediaPlayer();
                AssetFileDescriptor descriptor = getAssets().openFd("mfx/sound/kick1.ogg");
                m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                // The descriptor may be closed once setDataSource returns.
                descriptor.close();
                m.prepare();
                m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                m.start();
            }
        } catch (Exception e) {
        }
    }
}
