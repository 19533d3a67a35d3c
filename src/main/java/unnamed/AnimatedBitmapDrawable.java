package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * Une classe héritant de {@link BitmapDrawable} qui permet d'afficher l'image avec une transition en fade
 */
public final class AnimatedBitmapDrawable extends BitmapDrawable {
    /**
     * One Paint is shared by all instances and recoloured on each border draw.
     */
    public static final Paint sPaint = new Paint();
    public final ImageLoading.DataSource loadSource;
    public final boolean showBorder;
    public final float density;
    public Drawable placeholder;
    public boolean animating;
    public long startTime;
    /**
     * Kept so the fade can restore the caller's alpha after drawing at a reduced one.
     */
    public int alpha = 0xFF;

    public AnimatedBitmapDrawable(Context context, Bitmap destination,
                                  Drawable placeholder, ImageLoading.DataSource source, boolean faded, boolean showBorder) {
        super(context.getResources(), destination);
        this.showBorder = showBorder;
        this.density = context.getResources().getDisplayMetrics().density;
        this.loadSource = source;

        // On fait une animation, sauf pour les bitmap venant de la mémoire
        boolean with_animation = (source != ImageLoading.DataSource.MEMORY) && !faded;
        if (with_animation) {
            this.placeholder = placeholder;
            animating = true;
            startTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * Right triangle with both legs of the given width, running right and down from (x, y).
     */
    public static Path createTriangle(int x, int y, int width) {
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x + width, y);
        path.lineTo(x, y + width);
        return path;
    }

    /**
     * Permet de décider avec l'image doit être affichée avec animation ou pas
     *
     * @param view        --> le ImageView où on charge l'image
     * @param context     --> le context pour pouvoir faire une animation
     * @param destination --> la bitmap
     * @param source      --> la source de la bitmap
     * @param faded       --> l'image fait elle un fade in ?
     */
    public static void setAnimatedBitmap(ImageView view, android.content.Context context,
                                         Bitmap destination, ImageLoading.DataSource source, boolean faded, boolean showBorder) {
        // The previous drawable becomes the placeholder drawn under the fade; an animated one is
        // stopped first.
        Drawable placeholder = view.getDrawable();
        if (placeholder instanceof Animatable) {
            ((Animatable) placeholder).stop();
        }
        view.setImageDrawable(new AnimatedBitmapDrawable(context, destination, placeholder, source, faded, showBorder));
    }


    /**
     * Permet d'afficher un drawable qui doit être répeter en boucle
     *
     * @param view     --> le ImageView où on charge l'image
     * @param drawable --> le drawable a afficher et répeter si necessaire
     */
    public static void setAnimatedDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
        if (view.getDrawable() instanceof Animatable) {
            ((Animatable) view.getDrawable()).start();
        }
    }

    public final void drawBorder(Canvas canvas) {
        sPaint.setColor(Color.WHITE);
        // A 16 dp white triangle under a 15 dp coloured one leaves a white edge; at density 2 that
        // is 32 px and 30 px.
        canvas.drawPath(createTriangle(0, 0, (int) (16 * density)), sPaint);

        sPaint.setColor(loadSource.color);
        canvas.drawPath(createTriangle(0, 0, (int) (15 * density)), sPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        if (animating) {
            long uptimeMillis = SystemClock.uptimeMillis();
            // The fade takes 200 ms; at 100 ms progress is 0.5, so alpha 255 draws at 127.
            float progress = (uptimeMillis - startTime) / 200f;

            if (progress >= 1f) {
                // L'animation est terminée
                animating = false;
                // The placeholder is released once the fade ends.
                placeholder = null;
                super.draw(canvas);
            } else {
                // L'animation est en cours
                if (placeholder != null) {
                    placeholder.draw(canvas);
                }
                // Set on super only and restored right after, so the stored alpha stays unchanged.
                super.setAlpha((int) (alpha * progress));
                super.draw(canvas);
                super.setAlpha(alpha);
            }
        } else {
            super.draw(canvas);
        }

        // Drawn last, over both bitmap and placeholder.
        if (showBorder) {
            drawBorder(canvas);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Keeps the placeholder the same size as the bitmap it sits under.
        if (placeholder != null) {
            placeholder.setBounds(bounds);
        }
        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (placeholder != null) {
            placeholder.setAlpha(alpha);
        }
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (placeholder != null) {
            placeholder.setColorFilter(colorFilter);
        }
        super.setColorFilter(colorFilter);
    }
}
