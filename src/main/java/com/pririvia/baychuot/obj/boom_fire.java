/*
 * An animated explosion sprite that removes itself from its scene. The constructor registers a
 * per-frame handler that watches the current tile and detaches the sprite once tile 24 is
 * displayed.
 */
package com.pririvia.baychuot.obj;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class boom_fire extends AnimatedSprite {

	Scene mScene;
	BaseGameActivity mBase;

	public boom_fire(BaseGameActivity mBase, Scene mScene, float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, vertexBufferObjectManager);
		this.mScene = mScene;
		this.mBase = mBase;
		Animation();
	}

	public void Animation() {
		// Detach the explosion once its last frame is shown
		registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {

				if (getCurrentTileIndex() == 24) {
					// The detach is posted to the update thread instead of being done inside
					// onUpdate, so the scene is not changed mid-update. If tile 24 is never shown,
					// the sprite stays attached.
					mBase.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							mScene.detachChild(boom_fire.this);
						}
					});

				}
			}
		});
	}

}
