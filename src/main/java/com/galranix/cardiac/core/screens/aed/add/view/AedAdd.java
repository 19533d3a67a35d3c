package com.galranix.cardiac.core.screens.aed.add.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import java.util.Arrays;

import org.aedmap.swissheart.R;

import unnamed.AedFormFactory;
import unnamed.BaseFragment;
import unnamed.FormSubmitListener;
import unnamed.MultipartUtils;
import unnamed.NavEvent;
import unnamed.ProgressDialogHelper;
import unnamed.UiUtils;
import unnamed.eu4;
import unnamed.f52;
import unnamed.w42;
import unnamed.zt4;

public class AedAdd extends BaseFragment {

    private static final String TAG = "TEST_ADD";

    public FormView mFormView;

    public AedFormFactory formAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // navEvent and layoutRes are set before super.onCreate so they are in place when the base
        // class runs.
        navEvent = new NavEvent(1, null);

        layoutRes = R.layout.frag_aed_add;
        super.onCreate(savedInstanceState);
        // Without this, Android does not call onCreateOptionsMenu, and the send item never gets
        // its submit listener.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        UiUtils.inflateMenuFromInflater(menu, inflater, R.menu.menu_send);

        // mFormView must already be bound by the time the menu is created.
        MenuItem menuItem = menu.findItem(R.id.action_send);

        mFormView.setSubmitItem(menuItem, new FormSubmitListener() {
            @Override
            public void onSubmit(Bundle result) {


                //Desactivate Menu item
                menuItem.setEnabled(false);

                Log.d(TAG, "result: " + result);
                // The ADD status goes into the result before the merge, so both buildAedDetails
                // and the next screen receive it.
                result.putString("STATUS", "ADD");

                // Keys in result overwrite any keys of the same name already in extras.
                extras.putAll(result);

                zt4.b imagePart;

                String imagePath = result.getString("AED_IMAGE");
                imagePart = MultipartUtils.createFilePart(context, imagePath, "image");

                AedDetails newAed = formAdapter.buildAedDetails(AedAdd.this.extras);
                Log.d(TAG, "NEW AED: " + AedAdd.this.extras);

                w42 gson = new w42();

                f52 deviceJson = UiUtils.buildDeviceInfo(context);

                eu4 aedJSON = eu4.create(zt4.f, gson.a(newAed));
                eu4 infoJSON = eu4.create(zt4.f, String.valueOf(deviceJson));

                activityHost.getApi().getAedApi().add(aedJSON, infoJSON, imagePart, null)
                        .compose(ProgressDialogHelper.applyIoSchedulers())
                        .doOnSubscribe(disposable -> {
                            Log.d(TAG, "Trying to send informations ... subscribed!");
                            // The progress dialog opens on subscribe. It is closed in doOnComplete
                            // or in the error handler.
                            ProgressDialogHelper.showProgressDialog(getActivity(), com.folioreader.R.string.loading);
                        })
                        .doOnComplete(() -> {
                            ProgressDialogHelper.dismissProgressDialog();
                        })
                        .subscribe(aedDetails -> {
                            Log.d(TAG, "Trying to send informations ... subscribed called");
                            // The server-assigned id is stored before navigation so the extra
                            // screen receives it. The image path is not passed on.
                            AedAdd.this.extras.putLong("AED_ID", aedDetails.getId());
                            AedAdd.this.extras.remove("AED_IMAGE");
                            AedAdd.this.activityHost.getNavigator().open("FRAGMENT_AED_ADD_EXTRA", AedAdd.this.extras);
                            showMessage(getString(R.string.correctly_added));
                            // After navigation a fresh bundle replaces extras and backs the
                            // cleared form for the next entry.
                            AedAdd.this.extras = new Bundle();

                            AedAdd.this.mFormView.clear();
                            mFormView.setValues(AedAdd.this.extras);
                            Log.d(TAG, String.valueOf("add data response ID : " + aedDetails.getId()));
                        }, throwable -> {

                            Log.d(TAG, "Error occurred: " + Arrays.toString(throwable.getStackTrace()));
                            Log.d(TAG, "Add error: " + throwable.getMessage());
                            throwable.printStackTrace();

                            // On error RxJava does not call doOnComplete, so the dialog has to be
                            // dismissed here.
                            ProgressDialogHelper.dismissProgressDialog();

                            // Success and failure open the same screen, and this flag tells them
                            // apart. extras is not reset on this path, so the form keeps its
                            // values.
                            AedAdd.this.extras.putBoolean("EXTRA_NETWORK_ERROR", true);
                            UiUtils.logBundle(AedAdd.this.extras, TAG);
                            AedAdd.this.activityHost.getNavigator().open("FRAGMENT_AED_ADD_EXTRA", AedAdd.this.extras);
                        });
            }


            @Override
            public void onError() {
                // This is reached when form validation fails, and nothing is sent.
                showError(getString(R.string.aed_add_validation_error));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        setToolbarTitle(getString(R.string.aed_add_title));
        formAdapter = new AedFormFactory(activityHost, getActivity());
        formAdapter.setExtras(extras);
        mFormView.setItems(formAdapter.createItems())
                .setSections(formAdapter.createSections())
                .setListener(formAdapter.createListener(this))
                .setDivider(R.drawable.divider_vertical_2dp)
                .build();

        return rootView;
    }
}
