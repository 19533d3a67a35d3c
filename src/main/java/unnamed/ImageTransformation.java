package unnamed;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/** Picasso transformation of the picker's pictures: scaled down to at most 1024 px on a side. */
public class ImageTransformation implements Transformation {

    static final int MAX = 1024;

    @Override
    public Bitmap transform(Bitmap source) {
        int largest = Math.max(source.getWidth(), source.getHeight());
        if (largest <= MAX) return source;
        float scale = MAX / (float) largest;
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
                Math.round(source.getHeight() * scale), true);
        source.recycle();
        return scaled;
    }

    @Override
    public String key() {
        return "max" + MAX;
    }
}
