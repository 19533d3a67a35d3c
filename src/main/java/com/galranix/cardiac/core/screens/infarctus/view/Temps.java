/*
 * Shows the last card of the sequence. It has no title action, so no further screen is opened from
 * here. The only action is a button in the content that places a phone call once CALL_PHONE is
 * granted. mTempsCard comes from Temps_ViewBinding and is used only after super.onCreateView.
 */
package com.galranix.cardiac.core.screens.infarctus.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.NavEvent;
import com.tbruyelle.rxpermissions2.RxPermissions;
import unnamed.UiUtils;

public class Temps extends BaseFragment {

    public FormCard mTempsCard;

    @Override public void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.frag_temps;
        navEvent = new NavEvent(1, null);
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        navEvent.title = "Heart attack";
        ScrollView content = (ScrollView) inflater.inflate(R.layout.frag_temps_content, null);
        mTempsCard
            .setTitle(getString(R.string.heart_attack_title_step3))
            .setContentView(content)
            .setActionViews((android.view.View[]) null)
            .setContentPadding(5)
            .buildWithTitle();

        TextView btnNextStep = content.findViewById(R.id.btnNextStep);

        // Requests CALL_PHONE on each tap. If it is granted, tel:144 is dialed through
        // ACTION_CALL. If it is denied, nothing happens. context must be an Activity, or the cast
        // throws ClassCastException.
        btnNextStep.setOnClickListener(view -> {
            RxPermissions permissionRequester = new RxPermissions((Activity) context);
            permissionRequester
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + 144));
                        UiUtils.startIntent(context, intent);
                    }
                });
        });

        return rootView;
    }
}
