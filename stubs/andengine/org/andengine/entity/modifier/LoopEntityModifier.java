/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Restarts its modifier each time it finishes, without end.
 */
public class LoopEntityModifier implements IEntityModifier {
    private final IEntityModifier mModifier;

    public LoopEntityModifier(IEntityModifier pModifier) {
        mModifier = pModifier;
    }

    @Override
    public void onUpdate(float pSecondsElapsed, IEntity pEntity) {
        mModifier.onUpdate(pSecondsElapsed, pEntity);
        if (mModifier.isFinished()) {
            mModifier.reset();
        }
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void reset() {
        mModifier.reset();
    }
}
