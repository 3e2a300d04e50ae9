/*
 * A sprite that detaches itself from its scene when its tile index reaches the last tile of its
 * region; the constructor registers that per-frame check.
 */
package com.pririvia.baychuot.obj;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class water_touch  extends AnimatedSprite{
	BaseGameActivity mBase;
	Scene mScene ;

	public water_touch(BaseGameActivity mBase, Scene mScene, float pX,
			float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, vertexBufferObjectManager);
		this.mScene = mScene;
		this.mBase = mBase;
		// Last tile index: a region of 8 tiles gives 7. The sprite stays attached until something
		// advances it to that tile, since nothing here starts an animation.
		final int count = pTiledTextureRegion .getTileCount() - 1 ;
		Animation(count);
	}

	public void Animation(final int Count){
		this.registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
				
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(water_touch.this.getCurrentTileIndex()==Count){
					mBase.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							mScene.detachChild(water_touch.this);

						}
					});
				}
			}
		});
	}
	
}
