/*
 * Shows the second card of the sequence. Its Next title action opens the screen registered as
 * FRAGMENT_TEMPS. A button inside the content can place a phone call. mSymptomeAssocieCard is set
 * by SymptomeAssocie_ViewBinding, so it is only touched after super.onCreateView returns. Calling
 * needs the CALL_PHONE permission, which is requested again on each button tap.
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

import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.NavEvent;
import com.tbruyelle.rxpermissions2.RxPermissions;
import unnamed.UiUtils;

public class SymptomeAssocie extends BaseFragment {

    public FormCard mSymptomeAssocieCard;

    @Override public void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.frag_symptome_associe;
        navEvent = new NavEvent(1, null);
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        navEvent.title = "Heart attack";
        // Inflated with a null root, so the content has no parent until the card takes it.
        ScrollView content = (ScrollView) inflater.inflate(R.layout.frag_symptome_associe_content, null);

        mSymptomeAssocieCard
            .setTitle(getString(R.string.heart_attack_title_step2))
            .setContentView(content)
            .setTitleActions(new View[]{
                new CardAction(context)
                    .setActionText(getString(R.string.next))
                    .setThrottledClickListener(v -> navigator.navigateTo("FRAGMENT_TEMPS"))
            })
            .setContentPadding(5)
            .buildWithTitle();

        TextView btnNextStep = content.findViewById(R.id.btnNextStep);

        // If the permission is granted, an ACTION_CALL intent dials tel:144, with the int appended
        // to the string. If it is denied, nothing is started. Casting context to Activity throws
        // ClassCastException if context is not an Activity.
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
