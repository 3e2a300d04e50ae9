/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.audio.sound;

/**
 * Keeps the state of a sound; the device's audio is not played.
 */
public class Sound {
    private volatile boolean mPlaying;
    private boolean mLoaded = true;

    public void play() {
        mPlaying = true;
    }

    public void stop() {
        mPlaying = false;
    }

    public void setLoaded(boolean pLoaded) {
        mLoaded = pLoaded;
    }
}
