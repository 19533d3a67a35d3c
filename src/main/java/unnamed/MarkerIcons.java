/*
 * Turns drawable resources into BitmapDescriptor icons for Google Maps markers. Each create method
 * passes a resource id and a colour id to createPinIcon, which loads the drawable for the running
 * API level, wraps it with DrawableCompat and rasterises it through toBitmapDescriptor.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.aedmap.swissheart.R;

public class MarkerIcons {

    public static Drawable getDrawable(Context context, int resourceId) {
        Resources resources = context.getResources();
        // The two-argument getDrawable applies the context's theme and exists only from LOLLIPOP
        // on; older versions use the single-argument overload.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? resources.getDrawable(resourceId, context.getTheme()) : resources.getDrawable(resourceId);
    }

    public static BitmapDescriptor createHeartPin(Context context) {
        return createPinIcon(context, R.drawable.pin_heart, android.R.color.holo_blue_dark);
    }

    public static BitmapDescriptor createPinIcon(Context context, int resourceId, int color) {
        Drawable drawable = MarkerIcons.getDrawable(context, resourceId);
        drawable = DrawableCompat.wrap(drawable);
        return toBitmapDescriptor(drawable);
    }

    public static BitmapDescriptor toBitmapDescriptor(Drawable drawable) {
        Canvas canvas = new Canvas();
        // The bitmap is 1.2 times the intrinsic size, truncated to int, so a 40 by 50 drawable
        // gives 48 by 60. A drawable without an intrinsic size reports -1, which gives a
        // non-positive dimension and makes createBitmap throw.
        double width = drawable.getIntrinsicWidth() * 1.2;
        double height = drawable.getIntrinsicHeight() * 1.2;
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // Setting bounds equal to the bitmap stretches the drawable to fill it, and those bounds
        // stay on the drawable object passed in.
        drawable.setBounds(0, 0, (int) width, (int) height);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public static BitmapDescriptor createAlertPin(Context context) {
        return createPinIcon(context, R.drawable.pin_alert, android.R.color.holo_blue_dark);
    }

    public static BitmapDescriptor createGreenPin(Context context) {
        return createPinIcon(context, R.drawable.pin_green, com.folioreader.R.color.colorPrimary);
    }

    public static BitmapDescriptor createRedPin(Context context) {
        return createPinIcon(context, R.drawable.pin_red, android.R.color.holo_red_dark);
    }
}
