/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.audio.music;

/**
 * Keeps the state of a piece of music; the device's audio is not played.
 */
public class Music {
    private volatile boolean mPlaying;
    private boolean mLooping;

    public void play() {
        mPlaying = true;
    }

    public void pause() {
        mPlaying = false;
    }

    public void stop() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setLooping(boolean pLooping) {
        mLooping = pLooping;
    }
}
