/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
