/*
 * Reads the identifier once, in the constructor, and leaves it in the public strDeviceID field for
 * callers to read. The Settings lookup comes first, and Build.SERIAL is used only when it returns
 * null. An exception from either lookup resets the field to empty.
 */
package com.pririvia.hsexitapp.until;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device's ANDROID_ID, else its serial; "" when neither can be read.
 */
public class HSDeviceID {
    public String strDeviceID = "";

    public HSDeviceID(Context context) {
        try {
            strDeviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (strDeviceID == null) {
                strDeviceID = Build.SERIAL;
            }
        } catch (Exception e) {
            strDeviceID = "";
        }
    }
}
