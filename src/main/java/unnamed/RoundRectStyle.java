/*
 * Sets RoundRectRenderer's static drawer to one that paints with Canvas.drawRoundRect, using the
 * same radius on both axes and replacing any drawer set before it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectStyle extends ShapeStyle {
    @Override
    public void applyStyle() {
        RoundRectRenderer.drawer = new RoundRectRenderer.Drawer() {
            @Override
            public void draw(Canvas canvas, RectF rect, float radius, Paint paint) {
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        };
    }
}
