/*
 * Text view that displays its text in upper case without changing the stored text. It does this
 * through a transformation method that every constructor installs.
 */
package com.galranix.cardiac.core.tools.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public class CapitalizedTextView extends AppCompatTextView {

    public CapitalizedTextView(final Context context) {
        super(context);
        setTransformationMethod(transformation);
    }

    public CapitalizedTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(transformation);
    }

    public CapitalizedTextView(final Context context, final AttributeSet attrs,
                               final int defStyle) {
        super(context, attrs, defStyle);
        setTransformationMethod(transformation);
    }

    /**
     * Field initializers run after super() returns and before the rest of the constructor body, so
     * this field is non-null when the constructors pass it to setTransformationMethod.
     */
    public final TransformationMethod transformation = new TransformationMethod() {

        // Captured once per view from its resources' configuration, so a locale change after
        // construction is not picked up until the view is recreated.
        public final Locale locale = getResources().getConfiguration().locale;

        @Override
        public CharSequence getTransformation(final CharSequence source,
                                              final View view) {
            // Upper-casing follows that locale: under Turkish, "istanbul" shows as "İSTANBUL" with
            // a dotted capital I. getText still returns the original text, and a null source stays
            // null.
            return (source != null ? source.toString().toUpperCase(locale) : null);
        }

        // No-op: focus changes don't alter the transformation.
        @Override
        public void onFocusChanged(final View view, final CharSequence sourceText,
                                   final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        }

    };

}
