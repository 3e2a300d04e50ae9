/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.opengl.texture;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Nothing is uploaded: there is no GL here.
 */
public class TextureManager {
    public boolean loadTexture(BitmapTextureAtlas pTexture) {
        return true;
    }
}
