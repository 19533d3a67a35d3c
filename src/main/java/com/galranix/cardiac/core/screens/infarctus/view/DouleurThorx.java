/*
 * Shows the first card of a three-step sequence. The card's Next title action opens the screen
 * registered as FRAGMENT_SYMPTOME_ASSOCIE. A button in the card content places a phone call. The
 * card is filled only after super.onCreateView, because mDouleurThorxCard comes from
 * DouleurThorx_ViewBinding. The call needs the CALL_PHONE permission, and the fragment asks for it
 * on each tap.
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

public class DouleurThorx extends BaseFragment {

    public FormCard mDouleurThorxCard;

    @Override public void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.frag_douleur_thorax;
        navEvent = new NavEvent(1, null);
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        navEvent.title = "Heart attack";

        ScrollView content = (ScrollView) inflater.inflate(R.layout.frag_douleur_thorax_content, null);

        mDouleurThorxCard
            .setTitle(getString(R.string.heart_attack_title_step1))
            .setContentView(content)
            .setTitleActions(new View[]{
                new CardAction(context)
                    .setActionText(getString(R.string.next))
                    .setThrottledClickListener(v -> navigator.navigateTo("FRAGMENT_SYMPTOME_ASSOCIE"))
            })
            .setContentPadding(5)
            .buildWithTitle();

        TextView btnNextStep = content.findViewById(R.id.btnNextStep);

        // Each tap requests CALL_PHONE again. If it is denied, nothing happens. If it is granted,
        // an ACTION_CALL intent dials tel:144, because the int is appended to the string. Casting
        // context to Activity throws ClassCastException if context is not an Activity.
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
