/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

/**
 * The game's view. It draws nothing; its touches go to the engine in scene coordinates, the
 * camera stretched over the whole view.
 */
public class RenderSurfaceView extends View {
    private Engine mEngine;

    public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public void setRenderer(Engine pEngine) {
        mEngine = pEngine;
    }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        if (mEngine == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        mEngine.onTouch(pEvent.getActionMasked(),
                pEvent.getX() * mEngine.getCamera().getWidth() / getWidth(),
                pEvent.getY() * mEngine.getCamera().getHeight() / getHeight());
        return true;
    }
}
