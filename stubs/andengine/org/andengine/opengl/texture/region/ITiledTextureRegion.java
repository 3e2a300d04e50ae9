/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.opengl.texture.region;

/**
 * A region cut into equal tiles; its width and height are a tile's.
 */
public interface ITiledTextureRegion extends ITextureRegion {
    int getTileCount();
}
