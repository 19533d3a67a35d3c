package com.galranix.cardiac.core.utils;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public final class BatteryHelper {

    private BatteryHelper() {
    }

    /** True when the system may restrict the app in the background to save battery. */
    public static boolean isOptimised(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && !pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
