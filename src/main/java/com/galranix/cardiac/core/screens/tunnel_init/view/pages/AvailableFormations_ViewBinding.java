/*
 * Connects the next button in an AvailableFormations view tree to the fragment: the constructor
 * looks the button up and attaches a debounced listener that calls onNextClicked, and unbind takes
 * this down.
 */
package com.galranix.cardiac.core.screens.tunnel_init.view.pages;

import android.view.View;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class AvailableFormations_ViewBinding implements Unbinder {
    public AvailableFormations target;

    public View nextView;

    public AvailableFormations_ViewBinding(final AvailableFormations target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.next, "method 'onNextClicked'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only one time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener drops the DebouncingOnClickListener, which holds the fragment through target.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
