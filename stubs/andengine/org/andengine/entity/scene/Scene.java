/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The root of the game's entities, with its touch areas and background.
 */
public class Scene extends Entity {
    private final List<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();
    private IOnSceneTouchListener mOnSceneTouchListener;
    private SpriteBackground mBackground;
    private boolean mBackgroundEnabled;

    public Scene() {
        super(0, 0);
    }

    public void registerTouchArea(ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(ITouchArea pTouchArea) {
        return mTouchAreas.remove(pTouchArea);
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
        mOnSceneTouchListener = pOnSceneTouchListener;
    }

    public void setBackground(SpriteBackground pBackground) {
        mBackground = pBackground;
    }

    public void setBackgroundEnabled(boolean pEnabled) {
        mBackgroundEnabled = pEnabled;
    }

    /**
     * The touch goes to the areas that hold it, front-most first (the highest z-index, then the
     * last registered), until one takes it; else to the scene's touch listener.
     */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        float x = pSceneTouchEvent.getX();
        float y = pSceneTouchEvent.getY();
        List<ITouchArea> areas = new ArrayList<ITouchArea>(mTouchAreas);
        Collections.reverse(areas);
        Collections.sort(areas, new Comparator<ITouchArea>() {
            @Override
            public int compare(ITouchArea a, ITouchArea b) {
                return Integer.compare(((Entity) b).getZIndex(), ((Entity) a).getZIndex());
            }
        });
        for (ITouchArea area : areas) {
            if (area.contains(x, y)) {
                Entity entity = (Entity) area;
                if (area.onAreaTouched(pSceneTouchEvent, x - entity.getX(), y - entity.getY())) {
                    return true;
                }
            }
        }
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }
}
