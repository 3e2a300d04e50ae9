/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.ui.activity;

import org.andengine.opengl.view.RenderSurfaceView;

/**
 * A game whose engine view sits in the activity's own layout.
 */
public abstract class SimpleLayoutGameActivity extends BaseGameActivity {

    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();

    @Override
    protected void onSetContentView() {
        setContentView(getLayoutID());
        ((RenderSurfaceView) findViewById(getRenderSurfaceViewID())).setRenderer(mEngine);
    }
}
