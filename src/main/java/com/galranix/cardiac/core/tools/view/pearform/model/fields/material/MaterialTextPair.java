/*
 * Passes each call to both halves, and both share one Bundle in which each half uses its own
 * resultKey, so the two need different keys. Validation reports both halves' errors, and a state
 * differs when either half differs.
 */
package com.galranix.cardiac.core.tools.view.pearform.model.fields.material;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

/**
 * Two MaterialTexts side by side (zip code and city, floor and building) acting as one field whose
 * value holds both keys.
 */
public class MaterialTextPair extends FieldWidget {

    public final MaterialText[] texts;

    public MaterialTextPair(Context context, MaterialText first, MaterialText second) {
        super(context);
        setOrientation(HORIZONTAL);
        texts = new MaterialText[]{first, second};
        for (MaterialText text : texts) {
            // Width 0 with weight 1 splits the row evenly between the two halves.
            addView(text, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    @Override
    public boolean validate() {
        // The first half is validated into a variable before the second, so both always run and
        // both show their errors; a plain && would skip the second when the first fails.
        boolean first = texts[0].validate();
        return texts[1].validate() && first;
    }

    @Override
    public boolean isValid() {
        return texts[0].isValid() && texts[1].isValid();
    }

    @Override
    public void setValue(Bundle value) {
        for (MaterialText text : texts) text.setValue(value);
    }

    @Override
    public boolean restoreState(Bundle state) {
        // True when either half holds a different stored text.
        return texts[0].restoreState(state) || texts[1].restoreState(state);
    }

    @Override
    public void prepare() {
        for (MaterialText text : texts) text.prepare();
    }

    @Override
    public void release() {
        for (MaterialText text : texts) text.release();
    }

    @Override
    public void clear() {
        for (MaterialText text : texts) text.clear();
    }

    @Override
    public Bundle getValue() {
        // On a shared key the second half's value wins, since putAll overwrites.
        Bundle bundle = texts[0].getValue();
        bundle.putAll(texts[1].getValue());
        return bundle;
    }
}
