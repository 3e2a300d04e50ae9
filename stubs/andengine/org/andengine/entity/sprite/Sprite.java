/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * An entity the size of its region, or of the size given.
 */
public class Sprite extends Entity implements ITouchArea {
    private final float mWidth;
    private final float mHeight;
    private final ITextureRegion mTextureRegion;
    private final VertexBufferObjectManager mVertexBufferObjectManager;

    public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);
    }

    public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        mWidth = pWidth;
        mHeight = pHeight;
        mTextureRegion = pTextureRegion;
        mVertexBufferObjectManager = pVertexBufferObjectManager;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public ITextureRegion getTextureRegion() {
        return mTextureRegion;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    /**
     * Rotation and scale are ignored here and in collidesWith, unlike AndEngine, whose shapes test
     * their transformed corners.
     */
    @Override
    public boolean contains(float pX, float pY) {
        return pX >= getX() && pX <= getX() + mWidth && pY >= getY() && pY <= getY() + mHeight;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }

    /**
     * True when the two rectangles overlap.
     */
    public boolean collidesWith(Sprite pOther) {
        return getX() < pOther.getX() + pOther.mWidth && pOther.getX() < getX() + mWidth
                && getY() < pOther.getY() + pOther.mHeight && pOther.getY() < getY() + mHeight;
    }
}
