/*
 * An AndEngine animated sprite that follows a looping random waypoint path and turns to face each
 * leg. Every frame it rescales by its Y position and tests overlap with the shared
 * DapChuotActivity.mPhoma sprite. A kill mouse ends its path at mPhoma: a boom mouse then explodes
 * and is removed through message 2, while any other mouse stops and sends message 1, whose
 * repeating Timer advances mPhoma's tile index by one. A non-kill mouse ends its path at
 * mPointEndForFillFalse and is removed there. Every removal is queued with
 * mBase.runOnUpdateThread; the constructor registers the per-frame handler, and RunMouse must then
 * be called to start movement.
 */
package com.pririvia.baychuot.obj;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pririvia.baychuot.until.until;
import com.pririvia.punchmousepro.DapChuotActivity;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class mouse extends AnimatedSprite {
	private BaseGameActivity mBase;
	PathModifier.Path mPath;
	float d ;
	private Scene mScene;
	private float mscale;
	private int id ;
	private int mCountTrap = 1;

	/**
	 * Set only when the constructor receives a nonzero type, and read back through getTypeMuGiap.
	 */
	private int TypeMuGiap;
	
	private Boolean checkdetachChild  = false;
	//chuột có ăn được phô mai hay ko neu ăn đc thì set cho nó biến này = true
	private Boolean mMouse_MuGiap_Eat_Phoma =  false;
	
	private MoveModifier mMoveModifier;
	Timer mTimerEatPhoma;
	
	private Sound mSound;
	
	private Boolean kill ;

	/**
	 * Final waypoint for a mouse whose kill flag is false, at X -200 and Y 700; its path finishes
	 * there and onPathFinished removes it.
	 */
	Point mPointEndForFillFalse = new Point(-200, 700);
	
	private Boolean MouseBoom;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public Boolean getCheckdetachChild() {
		return checkdetachChild;
	}

	public void setCheckdetachChild(Boolean checkdetachChild) {
		this.checkdetachChild = checkdetachChild;
	}

	/**
	 * Plays only while the global until.mOnSound flag is on; it is used for the spawn, bite and
	 * boom sounds.
	 */
	public void playSound(Sound sound){
		if(until.mOnSound){
			sound.play();
		}
	}
	
	/**
	 * Endpoints of the leg now starting, reused at each waypoint; x1,y1 and x2,y2 hold the same
	 * coordinates as plain ints.
	 */
	Point mPointA = new Point(0, 0);
	Point mPointB = new Point(0, 0);
	float rotation = 0;
	
	int x1 = 0;
	int y1 = 0; 
	
	int x2 = 0;
	int y2 = 0;

	/**
	 * Milliseconds per explosion frame, so the 20 frames from tile 5 to tile 24 take 20 × 50 =
	 * 1000 ms.
	 */
	int animaionBoom = 50;
	 
	/**
	 * The seven waypoints of the current path, kept in a field so the waypoint listener can read
	 * the leg that starts at each index.
	 */
	ArrayList<Point> MListPoint;


	public Boolean getmMouse_MuGiap_Eat_Phoma() {
		return mMouse_MuGiap_Eat_Phoma;
	}

	public void setmMouse_MuGiap_Eat_Phoma(Boolean mMouse_MuGiap_Eat_Phoma) {
		this.mMouse_MuGiap_Eat_Phoma = mMouse_MuGiap_Eat_Phoma;
	}
	public int getTypeMuGiap() {
		return TypeMuGiap;
	}


	public void setTypeMuGiap(int typeMuGiap) {
		TypeMuGiap = typeMuGiap;
	}
	public Boolean getMouseBoom() {
		return MouseBoom;
	}
	public void setMouseBoom(Boolean mouseBoom) {
		MouseBoom = mouseBoom;
	}


	public float getmScale() {
		return mscale;
	}

	public void setmScale(float mscale) {
		this.mscale = mscale;
	}

	public Sound getmSound() {
		return mSound;
	}


	public void setmSound(Sound mSound) {
		this.mSound = mSound;
	}


	public void setKill(Boolean kill) {
		this.kill = kill;
	}
	
	public Boolean getKill() {
		return kill;
	}

	/**
	 * True when the constructor's type was nonzero; it chooses which bite animation the eat timer
	 * plays.
	 */
	private Boolean mMuGiapBoolean;

	/**
	 * Holds the constructor's type even when it is zero; the eat timer maps 0, 1 and 2 to bite
	 * frames 15-17, 12-14 and 9-11.
	 */
	private int mMuGiap;

	/**
	 * The sound is stored only when non-null, and is then played at once unless this is a boom
	 * mouse; in that case MouseBoom must not be null, because it is unboxed.
	 */
	public mouse(BaseGameActivity mbaseAt, Scene mScene, int id ,int  TyMuGiap, Boolean kill , Boolean MouseBoom,Sound mSound, float pX,
			float pY, float w, float h, ITiledTextureRegion TextTureMouseRegion,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, TextTureMouseRegion, vertexBufferObjectManager);
		
		/**get kill*/
		setKill(kill);
		/**get mugiap*/
		setmMuGiap(TyMuGiap);
		setMouseBoom(MouseBoom);
		//xet mac dinh cho chuot ko an duoc phoma
		setmMouse_MuGiap_Eat_Phoma(false);
		
		/**them bo xu ly*/
		UpdateHandler();
		// A zero type marks an ordinary mouse; any other value marks a MuGiap mouse and is also
		// kept in TypeMuGiap.
		if(TyMuGiap == 0) {
			mMuGiapBoolean = false;
		}else{
			mMuGiapBoolean = true;
			setTypeMuGiap(TyMuGiap);
		}
		mBase = mbaseAt;
		this.mScene = mScene;
		if(mSound!=null){
			setmSound(mSound);
			if(!MouseBoom){
				playSound(getmSound());
			}
		}
		setCheckdetachChild(false);
		setId(id);
	}

	public int getmMuGiap() {
		return mMuGiap;
	}

	public void setmMuGiap(int mMuGiap) {
		this.mMuGiap = mMuGiap;
	}

	public Boolean getmMuGiapBoolean() {
		return mMuGiapBoolean;
	}

	public void setmMuGiapBoolean(Boolean mMuGiapBoolean) {
		this.mMuGiapBoolean = mMuGiapBoolean;
	}

	
	/**
	 * Centre X from the left edge and width: X 100 and width 60 give 130.
	 */
	public float getcx(){
		return this.getX()+this.getWidth()/2;
	}
	
public float getcy(){
	return this.getY()+this.getHeight()/2;
}
	public MoveModifier getmMoveModifier() {
		return mMoveModifier;
	}

	public void setmMoveModifier(MoveModifier mMoveModifier) {
		this.mMoveModifier = mMoveModifier;
	}

	/**
	 * Euclidean distance: (0,0) to (3,4) gives sqrt(9 + 16) = 5.
	 */
	public static float getdistance(float x1, float y1, float x2, float y2) {
		float d = ((x2 - x1) * (x2 - x1)) + ((y2 - y1) * (y2 - y1));
		return (float) (Math.sqrt(d));
	}



	/**
	 * speeds is the length in seconds of one pass over the seven-point path, which
	 * LoopEntityModifier then repeats.
	 */
	public void RunMouse(phoma mPhomat,int path,float MouseLocationStartX ,float MouseLocationStartY ,float speeds){

		
		// tao mang dong
		@SuppressWarnings("deprecation")
		PathModifier.Path mPath = new PathModifier.Path(7);
		 // Six random waypoints with X from -200 to 599 and Y from 0 to 599, except the first,
		 // which is forced to Y -100.
		 MListPoint = new ArrayList<Point>();
		 for (int i = 0; i < 6; i++) {
			int PointX = new Random().nextInt(800) - 200;
			int PointY = new Random().nextInt(600);
			if(i==0){
				PointY = -100;
			}
			MListPoint.add(new Point(PointX, PointY));
		}
		 
		 // The seventh and last point, filling the path's capacity of 7, is mPhomat's top-left
		 // position for a kill mouse and mPointEndForFillFalse otherwise.
		 if(getKill()){
			 MListPoint.add(new Point((int)mPhomat.getX(), (int)mPhomat.getY()));
			 for(int i=0 ; i< MListPoint.size() ; i ++)
			 {
				 mPath.to(MListPoint.get(i).x, MListPoint.get(i).y);
			 }
		 }else{
			 MListPoint.add(new Point(mPointEndForFillFalse.x, mPointEndForFillFalse.y));
			 for(int i=0 ; i< MListPoint.size() ; i ++)
			 {
				 mPath.to(MListPoint.get(i).x, MListPoint.get(i).y);
			 }
		 }

			// khai bao chuyen dong

			registerEntityModifier(new LoopEntityModifier(new PathModifier(speeds,
					mPath, null, new PathModifier.IPathModifierListener() {

						@Override
						public void onPathStarted(PathModifier pPathModifier,
								IEntity pEntity) {

						}

						@Override
						public void onPathWaypointStarted(
								PathModifier pPathModifier, IEntity pEntity,
								int pWaypointIndex) {
							try{
								// The last waypoint has no following point, so no heading is set
								// for it.
								if((pWaypointIndex+1)!=MListPoint.size())
								{
									   x1 = MListPoint.get(pWaypointIndex).x; 
								        y1 = MListPoint.get(pWaypointIndex).y; 
								        
								        x2 = MListPoint.get(pWaypointIndex+1).x; 
								        y2 = MListPoint.get(pWaypointIndex+1).y;
								    
								        mPointA.set(x1, y1);
								        mPointB.set(x2, y2);
								        
								       // AB shares A's X and B's Y, so Goc gives the angle between
								       // the leg and the vertical through A, from 0 to 180
								       // degrees, and the four branches turn that into a heading
								       // by quadrant. Example: A (0,0) to B (100,100) moves down
								       // and right, Goc is 45, and the else branch gives 270 + 45
								       // = 315.
								       Point  AB = new Point(x1, y2);
								       
								        if(y1<y2){
								        	 if (x1 > x2) {
											   	 
												rotation=Goc(mPointA, mPointB, AB);
											
											}
											else {
											
												rotation=270+(90-Goc(mPointA, mPointB, AB));
												
											}
								        	
								        	
								        }
								        else{
								        	
											if (x1 < x2) {
												rotation=180+Goc(mPointA, mPointB, AB);
											}
											else  {
												
												// Up-left legs get values above 360: A (100,100) to
												// B (0,0) gives 450 + 45 = 495, which as a rotation
												// equals 135.
												rotation=450+(90-Goc(mPointA, mPointB, AB));
												
											}
								        	
								        }
										setRotation(rotation);
								}
							}
							catch (Exception e) {
								e.printStackTrace();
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
										// The loop restarts the path after each pass; a non-kill
										// mouse is removed at the end of a pass, while a kill
										// mouse keeps looping until the collision check clears its
										// modifiers.
										if(getKill()==false){
											removeNoKill();	
								}
						}

					})));
		

	}



	/**
	 * Called on every frame by the update handler; once mPhoma shows tile 3, it queues a detach of
	 * this mouse whatever its kill flag.
	 */
	public void removekill(){

		if(DapChuotActivity.mPhoma.getCurrentTileIndex()==3){
		mBase.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				mScene.unregisterTouchArea(mouse.this);
				mScene.detachChild(mouse.this);
			}
		});
		}
		
	}
	
	
	/**
	 * Starts the explosion on the update thread. It detaches here only if the tile already reads
	 * 24 at that moment; otherwise the per-frame check in UpdateHandler detaches a boom mouse when
	 * it reaches tile 24.
	 */
	public void removeMouseBoom(){
		
		mBase.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				if(MouseBoom){
					animate(new long[] { animaionBoom, animaionBoom,animaionBoom,
							animaionBoom,animaionBoom,animaionBoom,
							animaionBoom,animaionBoom,animaionBoom,
							animaionBoom,animaionBoom,animaionBoom,
							animaionBoom,animaionBoom,animaionBoom,
							animaionBoom,animaionBoom,animaionBoom,
							animaionBoom,animaionBoom}, new int[] {5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24});

					if(getCurrentTileIndex()==24){
						mScene.unregisterTouchArea(mouse.this);
						mScene.detachChild(mouse.this);
					}
				}
			}
		});
		
	}
	/**
	 * Unconditional removal queued on the update thread, with the touch area unregistered before
	 * the sprite is detached.
	 */
	public void removeNoKill(){

		mBase.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				mScene.unregisterTouchArea(mouse.this);
				mScene.detachChild(mouse.this);
			}
		});
		
	}

	/**
	 * Cleared by the first bite, so any later message 1 or timer run of this mouse does nothing.
	 */
	Boolean AllowEat = true;
	private long animate = 60;

	public Boolean getAllowEat() {
		return AllowEat;
	}

	public void setAllowEat(Boolean allowEat) {
		AllowEat = allowEat;
	}


	/**
	 * Bound to the main looper, so handleMessage runs on the main thread whichever thread sends;
	 * message 1 starts biting and message 2 removes the mouse.
	 */
	Handler EatPhomat = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
			{
				// Runs every 300 ms on the Timer's own thread, first after 300 ms. Each frame the
				// stopped mouse still overlaps the cheese sends another message 1, so several
				// tasks can run; the timer is made for the first and cancelled after the bite,
				// which clears AllowEat, so later messages schedule nothing.
				if(mouse.this.getAllowEat() == false){
					break;
				}
				if(mTimerEatPhoma == null){
					mTimerEatPhoma = new Timer();
				}
				mTimerEatPhoma.schedule(new TimerTask() {
					
					@Override
					public void run() {
						// A bite needs biting still allowed, the distance field below mPhoma's
						// height minus 3, and the kill flag. It moves mPhoma's tile from 0 to 1, 1
						// to 2 or 2 to 3, and leaves any other index as it is.
						if(mouse.this.getAllowEat() == true && d < DapChuotActivity.mPhoma.getHeight() - 3 && getKill() == true){ 
							playSound(DapChuotActivity.mPhoma.getmSoundEatPhoma());
							switch(DapChuotActivity.mPhoma.getCurrentTileIndex()){
								case 0:{
									DapChuotActivity.mPhoma.setCurrentTileIndex(1);
									break;
								}
								case 1:{
									DapChuotActivity.mPhoma.setCurrentTileIndex(2);
									break;
								}
								case 2:{
									DapChuotActivity.mPhoma.setCurrentTileIndex(3);

									break;
								}
							}
							// An ordinary mouse plays bite frames 3 to 5; a MuGiap mouse also
							// records that it ate and picks frames by mMuGiap, with no animation
							// for values other than 0, 1 and 2.
							if(mouse.this.getmMuGiapBoolean() == false){
								mouse.this.animate(new long[] { 100, 100,100}, new int[] {3,4,5});
							}
							else {
								mouse.this.setmMouse_MuGiap_Eat_Phoma(true);
								switch(mouse.this.getmMuGiap()){
									case 0:
										mouse.this.animate(new long[] { 100, 100,100}, new int[] {15,16,17});
										break;
									case 1:
										mouse.this.animate(new long[] { 100, 100,100}, new int[] {12,13,14});
										break;
									case 2:
										mouse.this.animate(new long[] { 100, 100,100}, new int[] {9,10,11});
										break;
								}

							}
							mouse.this.setAllowEat(false);
							// Cancelled on the main thread, as the tasks are scheduled there.
							EatPhomat.post(new Runnable() {
								@Override
								public void run() {
									mTimerEatPhoma.cancel();
								}
							});
						}
					}
					}, 300,300);
				break;
			}
			// Sent 1 ms after a boom mouse reaches mPhoma; the removal itself is handed to the
			// update thread.
			case 2:
			{
				mBase.runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						mScene.unregisterTouchArea(mouse.this);
						mScene.detachChild(mouse.this);
					}
				});
				break;
			}
		}
		}
	};
	/**
	 * Registers the per-frame work: scale by height, removal once the cheese is eaten, and the eat
	 * or explode check.
	 */
	public void UpdateHandler(){
		this.registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
				
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				try{
				
			
				// Scale rises with Y in bands of 100: Y 250 gives 0.9 and negative Y gives 0.8,
				// while Y of 700 or more leaves the scale at its initial 0.
				float scale=0;
				int mLoctionMouse =(int)mouse.this.getY();//lay toa do Y (bo qua toa do X) cua chuot
				if(mLoctionMouse < 100){
				
					scale = 0.8f;
				} else if(mLoctionMouse < 200){
					
					scale = 0.85f;
				} else if(mLoctionMouse < 300){
					
					scale = 0.9f;
				} else if(mLoctionMouse < 400){
					
					scale = 0.93f;
				} else if(mLoctionMouse < 500){
					
					scale = 0.95f;
				} else if(mLoctionMouse < 600){
					
					scale = 0.98f;
				} else if(mLoctionMouse < 700){
					
					scale = 1f;
				}
				mouse.this.setmScale(scale);
				mouse.this.setScale(scale);
			// nếu cat bao hien tai = 3 thi remove het bao
			if (DapChuotActivity.mPhoma.getCurrentTileIndex()==3) {
				removeNoKill();
			}
						removekill();
						// A boom mouse is removed once its explosion shows tile 24, the last of
						// frames 5 to 24.
						if (getMouseBoom() == true && mouse.this.getCurrentTileIndex() == 24){
						mBase.runOnUpdateThread(new Runnable() {
							
							@Override
							public void run() {
								mScene.unregisterTouchArea(mouse.this);
								mScene.detachChild(mouse.this);
							}
						});
						}
				// Only a kill mouse tests against mPhoma. The distance is between the two top-left
				// corners, so with a height of 80 the mouse must be within 77 units.
				if(getKill()==true){
					if(mouse.this.collidesWith(DapChuotActivity.mPhoma)){
					 float d = getdistance(mouse.this.getX(), mouse.this.getY(), DapChuotActivity.mPhoma.getX(), DapChuotActivity.mPhoma.getY());
				
					if(d < DapChuotActivity.mPhoma.getHeight() - 3){
						mouse.this.setmMouse_MuGiap_Eat_Phoma(true);
						if(getMouseBoom()==true){
							playSound(getmSound());
							getmSound().setLoaded(false);
                            // Clearing the modifiers stops the path, so the mouse stays on mPhoma;
                            // the boom plays its explosion at this spot and removes itself through
                            // message 2 after 1 ms.
                            mouse.this.clearEntityModifiers();
							insertBoomFire(mouse.this.getX(),mouse.this.getY());
								// A boom eats the whole cheese at once: tiles 0 to 3, 100 ms each, once.
								DapChuotActivity.mPhoma.animate(new long[] { 100, 100,100,100 }, new int[] {0,1,2,3}, false);
								EatPhomat.postDelayed(new Runnable() {
                                @Override
                                    public void run() {
                                    Message ms = EatPhomat.obtainMessage(2);
                                     EatPhomat.sendMessage(ms);

                                }
                              }, 1);
						}
						else{
                           // An ordinary kill mouse stops and sends message 1 on each frame it
                           // overlaps; AllowEat limits these to one bite.
                           mouse.this.clearEntityModifiers();
							Message ms = EatPhomat.obtainMessage(1);
							EatPhomat.sendMessage(ms);
						}
					}
				
					}
				}
			
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			
		});
		
	}
	
	/**
	 * Length of MN: (0,0) to (3,4) gives 5.
	 */
	public static double Module( Point M, Point N ) //ham tinh do dai vecto
	{
		return Math.sqrt( Math.pow( M.x-N.x, 2 ) + Math.pow( M.y-N.y, 2 ) );
	}

	/**
	 * Dot product of vectors MN and PQ; for example, (1,0) and (0,1) give 0.
	 */
	public static double TVH( Point M, Point N, Point P, Point Q ) //ham tinh tich vo huong 2 vecto
	{
		return ( N.x-M.x ) * ( Q.x-P.x ) + ( N.y-M.y ) * ( Q.y-P.y );
	}

	/**
	 * Angle at A between AB and A-xAyB, in degrees from 0 to 180, taken as the acos of the dot
	 * product divided by both lengths.
	 */
	public static float Goc( Point A, Point B, Point xAyB )
	{
		return (float) ( ( 180 / Math.PI ) * Math.acos( TVH( A, B, A, xAyB ) / Module( A, B ) / Module( A, xAyB ) ) );
		
	}
	/**
	 * Creates a boom_fire at the given point and runs its frames 5 to 24 at 50 ms each. It then
	 * attaches it and re-sorts the scene's children by Z index; an IllegalStateException is
	 * printed and otherwise ignored.
	 */
	public void insertBoomFire(float x, float y){
		try{
			boom_fire mBoomFire = new boom_fire(	mBase, mScene,		x, y,
					DapChuotActivity.mMouseBoomTiledTextureRegion, mouse.this.getVertexBufferObjectManager());
			mBoomFire.animate(new long[] { animaionBoom, animaionBoom,animaionBoom,animaionBoom,animaionBoom,animaionBoom,animaionBoom,animaionBoom,
					                        animaionBoom, animaionBoom,animaionBoom,animaionBoom,animaionBoom,animaionBoom,animaionBoom,animaionBoom,
					                        animaionBoom,animaionBoom,animaionBoom,animaionBoom}, new int[] {5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21
								      ,22,23,24});
			mScene.attachChild(mBoomFire);
			mScene.sortChildren();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	

}
