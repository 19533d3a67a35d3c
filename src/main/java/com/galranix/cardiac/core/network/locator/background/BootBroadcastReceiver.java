/*
 * Starts BootLocatorService when the device finishes booting, as a foreground service on Android O
 * and later and as a plain service before that; other broadcasts are ignored.
 */
package com.galranix.cardiac.core.network.locator.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class BootBroadcastReceiver extends BroadcastReceiver {
    public final Intent getStartLocatorServiceIntent(Context context) {
        Log.d("LOC-TEST", "BroadcastReceiver BOOT: getStartLocatorServiceIntent");
        return new Intent(context, BootLocatorService.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LOC-TEST", "BroadcastReceiver BOOT: startForegroundService");
        if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Log.d("LOC-TEST", "BroadcastReceiver BOOT: startForegroundService");
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) {
                // On O and later a background start must use startForegroundService, and the
                // service then has to call startForeground, which BootLocatorService does in
                // onStartCommand.
                context.startForegroundService(getStartLocatorServiceIntent(context));
            } else {
                context.startService(getStartLocatorServiceIntent(context));
            }
        }
    }
}
