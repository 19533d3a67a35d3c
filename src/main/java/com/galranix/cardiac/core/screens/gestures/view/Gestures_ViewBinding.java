/*
 * Binds Gestures' mBtnLayout, the container that addGestureLines fills, to the view with id
 * mainLayout, and clears it in unbind.
 */
package com.galranix.cardiac.core.screens.gestures.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Gestures_ViewBinding implements Unbinder {
    public Gestures target;

    public Gestures_ViewBinding(Gestures target, View source) {
        this.target = target;

        target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mBtnLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        Gestures target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mBtnLayout = null;
    }
}
