package com.pririvia.hsexitapp.until;

import android.graphics.Bitmap;

/**
 * The vendor's banner, as its server describes it, and its image once loaded.
 */
public class HSBanner {
    public String Package;
    public String Link;
    public int Width;
    public int Height;
    public boolean ScreenModeIsVertical;
    public Bitmap ImageBitmap;
}
