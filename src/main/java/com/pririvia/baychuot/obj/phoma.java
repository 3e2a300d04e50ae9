/*
 * A sprite whose tile index records how much has been eaten, as mouse bites step it from 0 to 3.
 * It also carries the bite sound that those bites play.
 */
package com.pririvia.baychuot.obj;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class phoma extends  AnimatedSprite {

    Sound mSoundEatPhoma;

    public Sound getmSoundEatPhoma() {
        return mSoundEatPhoma;
    }

    public void setmSoundEatPhoma(Sound mSoundEatPhoma) {
        this.mSoundEatPhoma = mSoundEatPhoma;
    }

    public phoma(float pX, float pY, Sound soundPhoma, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        this.mSoundEatPhoma = soundPhoma;

    }
}
