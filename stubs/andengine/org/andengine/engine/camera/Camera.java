/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.engine.camera;

/**
 * The part of the scene that fills the screen.
 */
public class Camera {
    private final float mWidth;
    private final float mHeight;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
