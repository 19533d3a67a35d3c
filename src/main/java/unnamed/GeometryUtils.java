/*
 * Static helpers for a view's center point and for sine and arccosine in degrees.
 */
package unnamed;

import android.view.View;

public class GeometryUtils
{
    public static float centerX(View view) {
        // Integer halving: width 101 gives 50, not 50.5.
        return view.getWidth() / 2 + p83.a(view);
    }

    public static float centerY(View view) {
        return view.getHeight() / 2 + p83.b(view);
    }

    public static float sinDegrees(double degrees) {
        return (float)Math.sin(Math.toRadians(degrees));
    }

    public static float acosDegrees(double cosine) {
        return (float)Math.toDegrees(Math.acos(cosine));
    }
}
