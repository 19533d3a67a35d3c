/*
 * Service that adds a styled TextView as a system overlay window at the top of the screen when
 * created and removes it when destroyed. It is started rather than bound, since onBind returns
 * null. windowManager and overlayView are set in onCreate and read again in onDestroy.
 */
package com.galranix.cardiac.core.tools.view;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.folioreader.R;

public class OverlayController extends Service {

    public WindowManager windowManager;
    public View overlayView;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        this.overlayView = new TextView(this);
        // R here is com.folioreader.R, so colorPrimary is resolved through that class.
        TextView text = ((TextView) this.overlayView);
        text.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        text.setText("Beau gosse");
        text.setTextSize(25f);

        // Full width and 170 px high. The overlay window type needs the draw-over-other-apps permission, and
        // FLAG_NOT_FOCUSABLE leaves key input to the windows below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                170,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // Gravity TOP|LEFT makes x and y offsets from the top-left corner. With both at 0, the
        // band sits flush at the top.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;

        this.windowManager.addView(this.overlayView, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the window added in onCreate so it doesn't outlive the service.
        if (overlayView != null)
            windowManager.removeView(overlayView);
    }
}
