/*
 * A sprite that removes itself after a delay. The constructor posts a runnable to a main-looper
 * Handler for posdelay milliseconds; that runnable sends message 1, and handling the message
 * queues detachChild on the engine's update thread.
 */
package com.pririvia.baychuot.obj;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class mouse_died extends AnimatedSprite {

	BaseGameActivity mBaseGame;
	Scene mScene;

	public mouse_died(BaseGameActivity mBaseGame, Scene mScene, float pX, float pY,float pWidth,
   float pHeight, int posdelay , ITiledTextureRegion mMouseTiledTexttureRegion,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, mMouseTiledTexttureRegion,
				vertexBufferObjectManager);
		this.mBaseGame = mBaseGame;
		this.mScene = mScene;
		// RemoveMouseDied is a field initialiser, so it is already set when the constructor body
		// posts to it; a posdelay of 500 detaches the sprite about half a second later.
		RemoveMouseDied.postDelayed(new Runnable() {
			@Override
			public void run() {
				Message ms = RemoveMouseDied.obtainMessage(1);
				RemoveMouseDied.sendMessage(ms);
			}
		}, posdelay);
	}
	
	Handler RemoveMouseDied = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
			{
				try {
					mBaseGame.runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							mScene.detachChild(mouse_died.this);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
		}
	};
	

}
