/*
 * Wires the yes and no buttons of a GesturesFormation layout to its onYesClicked and onNoClicked
 * through debounced listeners, keeping each button in a field so unbind can detach it later.
 */
package com.galranix.cardiac.core.screens.tunnel_init.view.pages;

import android.view.View;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class GesturesFormation_ViewBinding implements Unbinder {
    public GesturesFormation target;

    public View yesView;

    public View noView;

    public GesturesFormation_ViewBinding(final GesturesFormation target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no view with this id, and the string names the
        // method in that error.
        view = Utils.findRequiredView(source, R.id.yes, "method 'onYesClicked'");
        yesView = view;
        // Each DebouncingOnClickListener captures the final constructor target, not the field that unbind later
        // nulls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onYesClicked(p0);
            }
        });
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
        // Clearing works only once: a second call sees target null and throws before touching the
        // view fields that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        yesView.setOnClickListener(null);
        yesView = null;
        noView.setOnClickListener(null);
        noView = null;
    }
}
