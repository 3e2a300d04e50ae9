package com.pririvia.hsexitapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads and decodes one image on its own thread, started at once, then hands the bitmap (null
 * when it fails) to onLoadImageFinish on that thread.
 */
public class HSLoadImage extends Thread {
    String link;
    ImageView iv;

    public HSLoadImage(String link) {
        this(link, null);
    }

    public HSLoadImage(String link, ImageView iv) {
        this.link = link;
        this.iv = iv;
        start();
    }

    public void run() {
        Bitmap bm = null;
        try {
            InputStream is = new URL(link).openStream();
            bm = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        onLoadImageFinish(bm, link, iv);
    }

    /**
     * Override to receive the image.
     */
    public void onLoadImageFinish(Bitmap bm, String image_link, ImageView iv) {
    }
}
