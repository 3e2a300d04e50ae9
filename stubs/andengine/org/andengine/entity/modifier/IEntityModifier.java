/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Changes an entity over time, one update at a time.
 */
public interface IEntityModifier {
    void onUpdate(float pSecondsElapsed, IEntity pEntity);

    boolean isFinished();

    void reset();

    interface IEntityModifierListener {
    }
}
