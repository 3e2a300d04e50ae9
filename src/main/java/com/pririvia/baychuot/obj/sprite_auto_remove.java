/*
 * A sprite that detaches itself from its scene once its animation shows the last tile. This
 * happens only after detachChild() has been called to register that per-frame check.
 */
package com.pririvia.baychuot.obj;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class sprite_auto_remove  extends AnimatedSprite{
	BaseGameActivity mBase;
	Scene mScene ;

	public sprite_auto_remove(BaseGameActivity mBase, Scene mScene, float pX,
			float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, vertexBufferObjectManager);
		this.mScene = mScene;
		this.mBase = mBase;
	}

	/**
	 *  cần phải detachChild tren mBase.runonUpdateThread
	 */
	public void detachChild(){
		// Last tile index: a region of 6 tiles gives 5. The check runs every frame, so a removal
		// is queued on each frame the sprite sits on that tile.
		final  int Count = this.getTiledTextureRegion().getTileCount() - 1 ;
		this.registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
				
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(sprite_auto_remove.this.getCurrentTileIndex()==Count){
					mBase.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							mScene.detachChild(sprite_auto_remove.this);

						}
					});
				}
			}
		});
	}
	
}
