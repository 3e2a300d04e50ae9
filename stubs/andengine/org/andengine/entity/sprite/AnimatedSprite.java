/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.Arrays;

/**
 * A sprite showing one tile of its tiled region at a time. An animation loops over its frames
 * without end, each frame shown for its duration, unless it is to play once: then it stays on its
 * last frame.
 */
public class AnimatedSprite extends Sprite {
    private volatile int mCurrentTileIndex;
    private long[] mFrameDurations;
    private int[] mFrames;
    private IAnimationListener mAnimationListener;
    private int mFrameIndex;
    private float mFrameMillisElapsed;
    private boolean mAnimationStarted;
    private boolean mLoop;

    public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public AnimatedSprite(float pX, float pY, float pWidth, float pHeight, ITiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public ITiledTextureRegion getTiledTextureRegion() {
        return (ITiledTextureRegion) getTextureRegion();
    }

    public int getTileCount() {
        return getTiledTextureRegion().getTileCount();
    }

    public int getCurrentTileIndex() {
        return mCurrentTileIndex;
    }

    public void setCurrentTileIndex(int pTileIndex) {
        mCurrentTileIndex = pTileIndex;
    }

    /**
     * Every tile in turn, each for pFrameDurationEach milliseconds.
     */
    public void animate(long pFrameDurationEach) {
        animate(pFrameDurationEach, null);
    }

    public void animate(long pFrameDurationEach, IAnimationListener pAnimationListener) {
        long[] durations = new long[getTileCount()];
        Arrays.fill(durations, pFrameDurationEach);
        int[] frames = new int[durations.length];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = i;
        }
        animate(durations, frames, pAnimationListener, true);
    }

    /**
     * The tiles pFrames in turn, each for its duration in pFrameDurations.
     */
    public void animate(long[] pFrameDurations, int[] pFrames) {
        animate(pFrameDurations, pFrames, null, true);
    }

    public void animate(long[] pFrameDurations, int[] pFrames, boolean pLoop) {
        animate(pFrameDurations, pFrames, null, pLoop);
    }

    /**
     * Durations and frames of different lengths are not refused in this stub, whereas AndEngine
     * throws IllegalArgumentException; here a durations array shorter than the frames fails only
     * later, during an update.
     */
    private synchronized void animate(long[] pFrameDurations, int[] pFrames, IAnimationListener pAnimationListener,
            boolean pLoop) {
        mLoop = pLoop;
        mFrameDurations = pFrameDurations;
        mFrames = pFrames;
        mAnimationListener = pAnimationListener;
        mFrameIndex = 0;
        mFrameMillisElapsed = 0;
        mAnimationStarted = false;
        mCurrentTileIndex = pFrames[0];
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        updateAnimation(pSecondsElapsed * 1000);
        super.onManagedUpdate(pSecondsElapsed);
    }

    private synchronized void updateAnimation(float pMillisElapsed) {
        if (mFrames == null) {
            return;
        }
        IAnimationListener listener = mAnimationListener;
        if (!mAnimationStarted) {
            mAnimationStarted = true;
            if (listener != null) {
                listener.onAnimationStarted(this, -1);
            }
        }
        mFrameMillisElapsed += pMillisElapsed;
        while (mFrames != null && mFrameMillisElapsed >= mFrameDurations[mFrameIndex]) {
            if (!mLoop && mFrameIndex == mFrames.length - 1) {
                mFrames = null;
                return;
            }
            mFrameMillisElapsed -= mFrameDurations[mFrameIndex];
            int oldFrameIndex = mFrameIndex;
            mFrameIndex = (mFrameIndex + 1) % mFrames.length;
            mCurrentTileIndex = mFrames[mFrameIndex];
            if (listener != null) {
                listener.onAnimationFrameChanged(this, oldFrameIndex, mFrameIndex);
                if (mFrameIndex == 0) {
                    listener.onAnimationLoopFinished(this, -1, -1);
                }
            }
        }
    }

    public interface IAnimationListener {
        void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

        void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

        void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

        void onAnimationFinished(AnimatedSprite pAnimatedSprite);
    }
}
