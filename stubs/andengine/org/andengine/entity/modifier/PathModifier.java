/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Moves an entity's top-left corner through the points of a path at a constant speed, taking
 * pDuration seconds for the whole path. Segment i runs from point i to point i + 1.
 */
public class PathModifier implements IEntityModifier {
    private final float mDuration;
    private final Path mPath;
    private final IPathModifierListener mPathModifierListener;
    private float mSecondsElapsed;
    private int mSegment;
    private boolean mStarted;
    private boolean mFinished;

    /**
     * pEntityModifierListener is ignored in this stub, and a path of fewer than two points is not
     * refused, unlike AndEngine, which reports modifier start and finish to that listener and
     * throws on such a path.
     */
    public PathModifier(float pDuration, Path pPath, IEntityModifierListener pEntityModifierListener,
            IPathModifierListener pPathModifierListener) {
        mDuration = pDuration;
        mPath = pPath;
        mPathModifierListener = pPathModifierListener;
    }

    @Override
    public void onUpdate(float pSecondsElapsed, IEntity pEntity) {
        if (mFinished) {
            return;
        }
        if (!mStarted) {
            mStarted = true;
            // A null path listener throws here in this stub, whereas AndEngine skips a null
            // listener.
            mPathModifierListener.onPathStarted(this, pEntity);
            mPathModifierListener.onPathWaypointStarted(this, pEntity, 0);
        }
        mSecondsElapsed = Math.min(mSecondsElapsed + pSecondsElapsed, mDuration);
        float travelled = mPath.getLength() * mSecondsElapsed / mDuration;
        int last = mPath.mCount - 2;
        while (mSegment < last && travelled >= mPath.mDistances[mSegment + 1]) {
            mPathModifierListener.onPathWaypointFinished(this, pEntity, mSegment);
            mSegment++;
            mPathModifierListener.onPathWaypointStarted(this, pEntity, mSegment);
        }
        float segmentLength = mPath.mDistances[mSegment + 1] - mPath.mDistances[mSegment];
        float t = segmentLength == 0 ? 1 : Math.min(1, (travelled - mPath.mDistances[mSegment]) / segmentLength);
        pEntity.setPosition(mPath.mX[mSegment] + t * (mPath.mX[mSegment + 1] - mPath.mX[mSegment]),
                mPath.mY[mSegment] + t * (mPath.mY[mSegment + 1] - mPath.mY[mSegment]));
        if (mSecondsElapsed >= mDuration) {
            mFinished = true;
            mPathModifierListener.onPathWaypointFinished(this, pEntity, mSegment);
            mPathModifierListener.onPathFinished(this, pEntity);
        }
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void reset() {
        mSecondsElapsed = 0;
        mSegment = 0;
        mStarted = false;
        mFinished = false;
    }

    /**
     * The points of a path, with the distance along the path to each.
     */
    public static class Path {
        private final float[] mX;
        private final float[] mY;
        private final float[] mDistances;
        private int mCount;

        public Path(int pCapacity) {
            mX = new float[pCapacity];
            mY = new float[pCapacity];
            mDistances = new float[pCapacity];
        }

        public Path to(float pX, float pY) {
            if (mCount > 0) {
                mDistances[mCount] = mDistances[mCount - 1]
                        + (float) Math.hypot(pX - mX[mCount - 1], pY - mY[mCount - 1]);
            }
            mX[mCount] = pX;
            mY[mCount] = pY;
            mCount++;
            return this;
        }

        float getLength() {
            return mDistances[mCount - 1];
        }
    }

    public interface IPathModifierListener {
        void onPathStarted(PathModifier pPathModifier, IEntity pEntity);

        void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

        void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

        void onPathFinished(PathModifier pPathModifier, IEntity pEntity);
    }
}
