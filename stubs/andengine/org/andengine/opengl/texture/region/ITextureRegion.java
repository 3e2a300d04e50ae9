/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();

    float getHeight();
}
