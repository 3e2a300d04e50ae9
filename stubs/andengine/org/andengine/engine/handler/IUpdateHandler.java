/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.engine.handler;

/**
 * Called on the update thread once per update with the seconds elapsed.
 */
public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
