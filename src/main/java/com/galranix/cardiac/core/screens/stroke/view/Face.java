/*
 * Shows the face step of the stroke check. The layout's FormCard gets a title, inflated scroll
 * content and a title action leading to the arm screen. A button in the content requests the call
 * permission and, when it is granted, starts a call to the fixed emergency number.
 */
package com.galranix.cardiac.core.screens.stroke.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.NavEvent;
import com.tbruyelle.rxpermissions2.RxPermissions;
import unnamed.UiUtils;

public class Face extends BaseFragment {

    public FormCard mFaceCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.frag_face;
        // The title starts as null and becomes "Stroke" in onCreateView, which depends on onCreate
        // having created navEvent first.
        navEvent = new NavEvent(1, null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        navEvent.title = "Stroke";

        // Inflated with no parent so the card can adopt it through setContentView. mFaceCard must
        // be bound before this chain runs.
        ScrollView contentView = (ScrollView) inflater.inflate(R.layout.frag_face_content, null);
        mFaceCard
                .setTitle(getString(R.string.stroke_title_step1))
                .setContentView(contentView)
                .setTitleActions(new View[]{
                        new CardAction(context)
                                .setActionText(getString(R.string.next))
                                .setThrottledClickListener(v -> navigator.navigateTo("FRAGMENT_ARM"))
                })
                .setContentPadding(5)
                .buildWithTitle();

        // Looked up inside the inflated content view, so frag_face_content must define
        // btnNextStep.
        TextView btnNextStep = (TextView) contentView.findViewById(R.id.btnNextStep);
        btnNextStep.setOnClickListener(v -> {
                    // Every tap requests CALL_PHONE through RxPermissions; when it is refused
                    // nothing happens. context must be an Activity for the cast to succeed.
                    new RxPermissions((Activity) context)
                            .request("android.permission.CALL_PHONE")
                            .subscribe(granted -> {
                                if (granted) {
                                    int emergencyNumber = 144; // This is the Swiss emergency number for first aid
                                    // ACTION_CALL dials straight away rather than opening the
                                    // dialer, so it is only started after the grant.
                                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + emergencyNumber));
                                    UiUtils.startIntent(context, callIntent);
                                }
                            });
                }
        );

        return rootView;
    }
}
