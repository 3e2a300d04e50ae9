/*
 * Holds game settings in memory and copies them to and from the private SharedPreferences file
 * "configs". The settings are level, max level, score, sound, background music, a Facebook id and
 * a player name. F_Load fills the fields through the setters, and F_Update writes the current
 * fields back. A caller therefore loads before reading stored values, and calls F_Update after
 * using the setters so that the changes survive a restart.
 */
package com.pririvia.baychuot.until;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigState {
    public static final String GAME_KEY_LEVEL = "LEVEL";
    public static final String GAME_KEY_MAXLEVEL = "MAXLEVEL";
    public static final String GAME_KEY_SCORE = "SCORE";
    public static final String GAME_KEY_SOUND = "SOUND";
    public static final String GAME_KEY_BGMUSIC = "BGMUSIC";
    public static final String GAME_KEY_FACEBOOKID = "FACEBOOKID";
    public static final String GAME_KEY_PLAYERNAME = "PLAYERNAME";

    public static final String GAME_KEY_START_DEVID = "DEVID";
    public static final String GAME_KEY_START_APPID = "APPID";
    public static final String GAME_KEY_AD_ADMOBID = "ADMOBID";
    public static final String GAME_KEY_AD_ADMOBIDFULL = "ADMOBIDFULL";

    /**
     * These defaults match the fallbacks that F_Load passes to SharedPreferences, so an unloaded
     * object reads the same as a first run with no stored file.
     */
    int _maxlevel = 1;
    int _level = 1;
    int _score = 0;


    boolean _sound = true;
    boolean _bgmusic = true;

    String _fbid = "";
    String _name= "";

    public int getLevel() {
        return _level;
    }

    public void setLevel(int value) {
        _level = value;
    }

    public int getScore() {
        return _score;
    }

    public void setScore(int value) {
        _score = value;
    }

    public boolean getSound() {
        return _sound;
    }

    public void setSound(boolean value) {
        _sound = value;
    }

    public boolean getBGMusic() {
        return _bgmusic;
    }

    public void setBGMusic(boolean value) {
        _bgmusic = value;
    }

    public int getMaxlevel() {
        return _maxlevel;
    }

    public void setMaxlevel(int _maxlevel) {
        this._maxlevel = _maxlevel;
    }

    public String getFacebookID() {
        return _fbid;
    }

    public void setFacebookID(String _fbid) {
        this._fbid = _fbid;
    }

    public String getPlayerName() {
        return _name;
    }

    public void setPlayerName(String _name) {
        this._name = _name;
    }

    /**
     * Each key is read with the same default as its field. Any exception, such as from a null
     * context, is swallowed, and the fields keep whatever they held before.
     */
    public void F_Load(Context context) {
        try {
            SharedPreferences settings;

            // The file name and mode must stay the same as in F_Update, or values written there
            // would not be read back here.
            settings = context.getSharedPreferences("configs", Context.MODE_PRIVATE);
            setLevel(settings.getInt(GAME_KEY_LEVEL, 1));
            setScore(settings.getInt(GAME_KEY_SCORE, 0));
            setMaxlevel(settings.getInt(GAME_KEY_MAXLEVEL, 1));
            setSound(settings.getBoolean(GAME_KEY_SOUND, true));
            setBGMusic(settings.getBoolean(GAME_KEY_BGMUSIC, true));
            setFacebookID(settings.getString(GAME_KEY_FACEBOOKID, ""));
            setPlayerName(settings.getString(GAME_KEY_PLAYERNAME, ""));
        }catch (Exception e){

        }
    }

    public void F_Update(Context context) {
        try {
            SharedPreferences settings;

            settings = context.getSharedPreferences("configs", Context.MODE_PRIVATE);
            SharedPreferences.Editor sheditor = settings.edit();
            sheditor.putInt(GAME_KEY_LEVEL, _level);
            sheditor.putInt(GAME_KEY_SCORE, _score);
            sheditor.putInt(GAME_KEY_MAXLEVEL, _maxlevel);
            sheditor.putBoolean(GAME_KEY_SOUND, _sound);
            sheditor.putBoolean(GAME_KEY_BGMUSIC, _bgmusic);
            sheditor.putString(GAME_KEY_FACEBOOKID, _fbid);
            sheditor.putString(GAME_KEY_PLAYERNAME, _name);
            // commit writes synchronously on the calling thread and returns a success flag, which
            // is not checked here. Any exception is swallowed like in F_Load.
            sheditor.commit();
        }catch (Exception e){

        }
    }
}
