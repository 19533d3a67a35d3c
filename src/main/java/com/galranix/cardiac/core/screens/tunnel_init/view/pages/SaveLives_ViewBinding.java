/*
 * Binds the yes and no buttons of a SaveLives layout to the fragment's matching handlers with
 * debounced click listeners, and unbind undoes both in one call.
 */
package com.galranix.cardiac.core.screens.tunnel_init.view.pages;

import android.view.View;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SaveLives_ViewBinding implements Unbinder {
    public SaveLives target;

    public View yesView;

    public View noView;

    public SaveLives_ViewBinding(final SaveLives target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.yes, "method 'onYesClicked'");
        yesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onYesClicked(p0);
            }
        });
        // The same local is reused for the second lookup, and yesView already holds the first
        // button, so nothing is lost.
        view = Utils.findRequiredView(source, R.id.no, "method 'onNoClicked'");
        noView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNoClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Throws when called a second time, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        yesView.setOnClickListener(null);
        yesView = null;
        noView.setOnClickListener(null);
        noView = null;
    }
}
