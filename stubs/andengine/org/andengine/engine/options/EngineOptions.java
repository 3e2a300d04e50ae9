/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

public class EngineOptions {
    private final Camera mCamera;
    private final TouchOptions mTouchOptions = new TouchOptions();
    private final AudioOptions mAudioOptions = new AudioOptions();

    /**
     * The fullscreen flag, orientation and resolution policy are dropped in this stub, unlike
     * AndEngine's EngineOptions, which keeps them and returns them from getters.
     */
    public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation,
            FillResolutionPolicy pResolutionPolicy, Camera pCamera) {
        mCamera = pCamera;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public TouchOptions getTouchOptions() {
        return mTouchOptions;
    }

    public AudioOptions getAudioOptions() {
        return mAudioOptions;
    }

    public static class TouchOptions {
        private boolean mNeedsMultiTouch;

        public TouchOptions setNeedsMultiTouch(boolean pNeedsMultiTouch) {
            mNeedsMultiTouch = pNeedsMultiTouch;
            return this;
        }
    }

    public static class AudioOptions {
        private boolean mNeedsSound;
        private boolean mNeedsMusic;

        public AudioOptions setNeedsSound(boolean pNeedsSound) {
            mNeedsSound = pNeedsSound;
            return this;
        }

        public AudioOptions setNeedsMusic(boolean pNeedsMusic) {
            mNeedsMusic = pNeedsMusic;
            return this;
        }
    }
}
