/*
 * A fragment screen for suggesting edits to an existing AED. onCreateView builds a FormView of
 * seven cards with no initial values, then fetches the AED's details by id and fills the form from
 * details.toBundle(). The save menu item collects the form result and sends it, together with
 * those details, through AedRequests.suggestAed. Both requests show a progress dialog while they
 * run, and they check isAdded() before touching the UI, because a result can arrive after the
 * fragment has been detached. details stays null until the fetch succeeds, so a save made before
 * then passes null.
 */
package com.galranix.cardiac.core.screens.aed.edit.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;
import com.galranix.cardiac.main.view.MainActivity;

import java.net.UnknownHostException;

import org.aedmap.swissheart.R;

import unnamed.FormCards;
import unnamed.AedRequests;
import unnamed.BaseFragment;
import unnamed.FormContract;
import unnamed.NavEvent;
import unnamed.ProgressDialogHelper;
import unnamed.UiUtils;

public class AedEdit extends BaseFragment implements FormContract {

    public FormView mEditForm;

    public AedDetails details;

    @Override public void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.frag_aed_edit;
        // navEvent.title is only filled in later, in onCreateView.
        navEvent = new NavEvent(1, null);
        super.onCreate(savedInstanceState);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        UiUtils.inflateMenuFromInflater(menu, inflater, R.menu.menu_save);
        MenuItem item = menu.findItem(R.id.action_save);

        // Returning true marks the click as handled.
        item.setOnMenuItemClickListener(menuItem -> {
            // The result Bundle holds whatever the cards currently contain, including any values
            // loaded from the details fetch.
            Bundle bundle = mEditForm.getResult();
            Log.d("TEST_LIST_EDIT", "--------------- bundle --------------");
            UiUtils.logBundle(bundle, "TEST_LIST_EDIT");
            AedRequests.suggestAed(host, context, this, details, bundle).doOnSubscribe(
                    disposable -> ProgressDialogHelper.showProgressDialog(activity, com.folioreader.R.string.loading)
            ).doOnTerminate(
                    ProgressDialogHelper::dismissProgressDialog
            ).subscribe(
                    responseBody -> {
                        if (!isAdded()) {
                            return;
                        }
                        showMessage(getString(R.string.correctly_edited));
                        // On success the form is reset before navigating back, and the
                        // confirmation message is shown first.
                        mEditForm.reset();
                        host.getNavigator().handleBack();
                    },
                    throwable -> {
                        if (!isAdded()) {
                            return;
                        }
                        // An UnknownHostException, meaning the host could not be resolved, selects
                        // the no-network message, and any other failure selects the send-later
                        // message.
                        showError(getString((throwable instanceof UnknownHostException) ?
                                R.string.network_not_available : R.string.error_sending_later));
                        ProgressDialogHelper.dismissProgressDialog();
                        Log.d("TEST-LOAD", "AedEdit saving error: " + throwable.toString());
                    }
            );
            return true;
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        navEvent.title = getString(R.string.edit);

        // The arguments must hold a Serializable Aed under EXTRA_AED. If the entry is missing, the
        // cast yields null and the LatLng construction below throws.
        Aed aed = (Aed) arguments.getSerializable("EXTRA_AED");
        FragmentActivity fragmentActivity = getActivity();

        // The stored coordinates are handed to the location card as its position.
        LatLng latLng = new LatLng(aed.getLat(), aed.getLon());

        // Every card starts with null values, and the real values are only set when the details
        // fetch below succeeds.
        mEditForm.add(FormCards.nameCard(fragmentActivity, null))
                .add(FormCards.dateCard(fragmentActivity, null))
                .add(FormCards.commentCard(context, null))
                .add(FormCards.hoursCard(context, fragmentActivity, null))
                .add(FormCards.locationCard(
                        host, context, fragmentActivity, null,
                        latLng, null))
                .add(FormCards.contactCard(context, null))
                .add(FormCards.pictureCard(
                        context, fragmentActivity, this, null,
                        null))
                .withDivider(R.drawable.divider_vertical_2dp)
                .build();

        // On failure the error is shown and the screen goes back, since the form has no data.
        host.getAppSettings().getAedService().getDetails(aed.id)
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .doOnSubscribe(disposable -> ProgressDialogHelper.showProgressDialog(
                        activity, com.folioreader.R.string.loading))
                .doOnTerminate(ProgressDialogHelper::dismissProgressDialog)
                .subscribe(
                        details -> {
                            if (!isAdded()) {
                                return;
                            }
                            // Kept so that the save handler can send it with the edited Bundle.
                            this.details = details;
                            Bundle bundle = details.toBundle();
                            // The keys in the Bundle from toBundle() must match the cards' keys
                            // for setValues to fill them.
                            mEditForm.setValues(bundle);
                        },
                        throwable -> {
                            Log.d("TEST-LOAD", "Not connected exception propagation: " + throwable.toString());
                            throwable.printStackTrace();
                            if (!isAdded()) {
                                return;
                            }
                            showError(getString((throwable instanceof UnknownHostException) ?
                                    R.string.network_not_available : R.string.error_sending_later));
                            host.getNavigator().handleBack();
                        }
                );

        ((MainActivity) activity).showLoadingIndicator(false);
        return rootView;
    }
}
