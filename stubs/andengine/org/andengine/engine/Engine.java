/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.engine;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs the game on its own update thread, about 60 times a second while started: first the
 * runnables queued by runOnUpdateThread, then the scene and everything attached to it.
 */
public class Engine {
    private final EngineOptions mEngineOptions;
    private final TextureManager mTextureManager = new TextureManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final MusicManager mMusicManager = new MusicManager();
    private final ConcurrentLinkedQueue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<Runnable>();
    private volatile Scene mScene;
    private volatile Thread mUpdateThread;

    public Engine(EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
    }

    public Camera getCamera() {
        return mEngineOptions.getCamera();
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public SoundManager getSoundManager() {
        return mSoundManager;
    }

    public MusicManager getMusicManager() {
        return mMusicManager;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
    }

    public void runOnUpdateThread(Runnable pRunnable) {
        mUpdateThreadRunnables.add(pRunnable);
    }

    /**
     * A touch at scene coordinates, handed to the scene on the update thread.
     */
    public void onTouch(final int pAction, final float pX, final float pY) {
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                if (mScene != null) {
                    mScene.onSceneTouchEvent(new TouchEvent(pAction, pX, pY));
                }
            }
        });
    }

    public synchronized void start() {
        if (mUpdateThread != null) {
            return;
        }
        mUpdateThread = new Thread("UpdateThread") {
            @Override
            public void run() {
                long last = System.nanoTime();
                while (mUpdateThread == this) {
                    try {
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        return;
                    }
                    long now = System.nanoTime();
                    Runnable runnable;
                    while ((runnable = mUpdateThreadRunnables.poll()) != null) {
                        runnable.run();
                    }
                    if (mScene != null) {
                        mScene.onUpdate((now - last) / 1000000000f);
                    }
                    last = now;
                }
            }
        };
        mUpdateThread.setDaemon(true);
        mUpdateThread.start();
    }

    /**
     * Here stop() ends the update thread after its current pass, dropping no queued runnables, and
     * a later start() makes a new thread; in AndEngine stop() only pauses updates while the one
     * update thread keeps running.
     */
    public synchronized void stop() {
        mUpdateThread = null;
    }
}
