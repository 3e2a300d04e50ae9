package com.pririvia.baychuot.until;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.os.Vibrator;

/**
 * Settings shared by the start screen and the game, and small device helpers.
 */
public class until {
	public static boolean mOnSound = true;
	public static boolean mOnMusic = true;

	/**
	 * Lets the calling screens do their short network work on the main thread.
	 */
	public static void setThreadPolicyForAndroidVs9() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		}
	}

	public static void Vibrate20(Context context) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
	}
}
