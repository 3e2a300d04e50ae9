/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
    private static final String TAG = "AndEngine";

    public static void d(String pMessage) {
        Log.d(TAG, pMessage);
    }

    public static void e(String pMessage) {
        Log.e(TAG, pMessage);
    }
}
