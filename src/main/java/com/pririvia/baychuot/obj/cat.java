/*
 * An animated sprite that moves through the scene along a random path and turns to face each leg
 * of it. run builds nine waypoints and attaches a PathModifier wrapped in a LoopEntityModifier.
 * The listener sets the rotation at the start of each waypoint from the current and next points.
 * When the path finishes, removeNoKill unregisters the touch area and detaches the sprite on the
 * update thread.
 */
package com.pririvia.baychuot.obj;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class cat extends AnimatedSprite 
{
	private Scene mScene;
	private BaseGameActivity mBase;
	private Point mPointA = new Point(0, 0);
	private Point mPointB = new Point(0, 0);
	/**
	 * Fixed final waypoint appended after the random ones, so each pass ends at the same point.
	 */
	private Point mPointEndForFillFalse = new Point(-200, -100);
	private ArrayList<Point> MListPoint;
	private	PathModifier.Path mPath;
	float rotation = 0;
	/**
	 * Scratch coordinates that the path listener writes for the current and next waypoint.
	 */
	int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
	
	public cat(BaseGameActivity mbaseAt ,Scene mScene,
			float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	
		this.mBase = mbaseAt;
		this.mScene = mScene;
		
	}

	/**
	 * Centre x of the sprite; getcy gives the matching y.
	 */
	public float getcx() {
		return this.getX() + this.getWidth() / 2;
	}

	

	public float getcy() {
		return this.getY() + this.getHeight() / 2;
	}
	
	public void run(float LocationStartX, float LocationStartY, float seconds) {
		// Capacity 9 matches the eight random points plus the fixed end point added below.
		PathModifier.Path mPath = new PathModifier.Path(9);
		MListPoint = new ArrayList<Point>();
		int Width =800;
		int Height =600;
		for (int i = 0; i < 8; i++) 
			{
				// x falls in -200..599 and y in 0..599, except that the first point's y is forced
				// to 800.
				int PointX = new Random().nextInt(Width) - 200;
				int PointY = new Random().nextInt(Height);
				if(i == 0)
					PointY =800;
				MListPoint.add(new Point(PointX, PointY));
			}

		MListPoint.add(new Point(mPointEndForFillFalse.x,mPointEndForFillFalse.y));

		for (int i = 0; i < MListPoint.size(); i++) {
			mPath.to(MListPoint.get(i).x, MListPoint.get(i).y);

		}

		this.registerEntityModifier(new LoopEntityModifier(new PathModifier(
				seconds, mPath, null, new PathModifier.IPathModifierListener() {

					@Override
					public void onPathStarted(PathModifier pPathModifier,
							IEntity pEntity) {

					}

					@Override
					public void onPathWaypointStarted(
							PathModifier pPathModifier, IEntity pEntity,
							int pWaypointIndex) {
						try {
							// The last waypoint has no next point to face, so the rotation is left
							// unchanged there.
							if ( pWaypointIndex + 1 == MListPoint.size()) {

							} else {

								 x1 = MListPoint.get(pWaypointIndex).x;
								 y1 = MListPoint.get(pWaypointIndex).y;
								 x2 = MListPoint.get(pWaypointIndex + 1).x;
								 y2 = MListPoint.get(pWaypointIndex + 1).y;
								mPointA.set(x1, y1);
								mPointB.set(x2, y2);
								
								// (x1, y2) shares its x with A and its y with B, so it is the
								// right-angle corner of the triangle passed to mouse.Goc.
								Point AB = new Point(x1,y2);
								
								// Face the sprite toward the next waypoint
								if (y1 < y2) {
									if (x1 > x2) {
										rotation = 180+mouse.Goc(mPointA, mPointB, AB);
									} else {
										rotation = 270+(90-mouse.Goc(mPointA, mPointB, AB));
									}
								} else {
									if (x1 < x2) {
										rotation = 180+mouse.Goc(mPointA, mPointB, AB);
									} else {
										rotation = 450+(90-mouse.Goc(mPointA, mPointB, AB));
									}
								}

								cat.this.setRotation(rotation);
							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}
						
					

						
							

					}

					@Override
					public void onPathWaypointFinished(
							PathModifier pPathModifier, IEntity pEntity,
							int pWaypointIndex) {

					}

					@Override
					public void onPathFinished(PathModifier pPathModifier,
							IEntity pEntity) {

						removeNoKill();

					}
				})));
	}
	public void removeNoKill() {
		mBase.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				
				mScene.unregisterTouchArea(cat.this);
				mScene.detachChild(cat.this);
			}

		});
}
	/**
	 * Euclidean distance between two points; for (0,0) and (3,4) it returns 5.
	 */
	public static float getdistance(float x1, float y1, float x2, float y2) {
		float d = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
		d = (float) Math.sqrt(d);
		return d;

	}
}
