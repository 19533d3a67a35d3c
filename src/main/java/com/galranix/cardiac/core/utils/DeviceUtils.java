/*
 * Builds a device label from the manufacturer and model, separated by a space.
 */
package com.galranix.cardiac.core.utils;

import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getPhoneBrand() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
