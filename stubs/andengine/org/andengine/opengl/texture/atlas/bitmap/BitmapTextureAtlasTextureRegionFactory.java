/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.debug.Debug;

import java.io.IOException;
import java.io.InputStream;

/**
 * Regions the size of their image asset, read under the base path. A missing asset is logged and
 * gives an empty region; an image that does not fit its atlas at the given place is refused.
 */
public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext,
            String pAssetPath, int pTextureX, int pTextureY) {
        BitmapFactory.Options size = readSize(pBitmapTextureAtlas, pContext, pAssetPath, pTextureX, pTextureY);
        return new TextureRegion(size.outWidth, size.outHeight);
    }

    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext,
            String pAssetPath, int pTextureX, int pTextureY, int pTileColumns, int pTileRows) {
        BitmapFactory.Options size = readSize(pBitmapTextureAtlas, pContext, pAssetPath, pTextureX, pTextureY);
        return new TiledTextureRegion(size.outWidth / pTileColumns, size.outHeight / pTileRows, pTileColumns * pTileRows);
    }

    private static BitmapFactory.Options readSize(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext,
            String pAssetPath, int pTextureX, int pTextureY) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            Debug.e("Failed loading Bitmap asset: " + sAssetBasePath + pAssetPath);
        }
        if (pTextureX + options.outWidth > pBitmapTextureAtlas.getWidth()
                || pTextureY + options.outHeight > pBitmapTextureAtlas.getHeight()) {
            throw new IllegalArgumentException(pAssetPath + " exceeds the bounds of its texture atlas.");
        }
        return options;
    }
}
