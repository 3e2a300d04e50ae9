/*
 * Keeps a level, a score and a sound flag in memory, with defaults of 1, 0 and on, and declares
 * string keys for level, ad type, score, high score, sound and ad entries. No code here reads or
 * writes storage, so the values last only as long as the object.
 */
package com.pririvia.baychuot.parsexml;

public class ConfigState {

    public static final String GAME_KEY_LEVEL = "LEVEL";
    public static final String GAME_KEY_ADSTYPE = "ADSTYPE";
    public static final String GAME_KEY_SCORE = "SCORE";
    public static final String GAME_KEY_HIGHSCORE = "HIGHSCORE";
    public static final String GAME_KEY_SOUND = "SOUND";
    public static final String GAME_KEY_AD_ADMOBID = "ADMOBID";
    public static final String GAME_KEY_AD_ADM = "ADM";
    public static final String GAME_KEY_AD_CLE = "CLE";

    int _level = 1;
    int _score = 0;


    boolean _sound = true;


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

}
