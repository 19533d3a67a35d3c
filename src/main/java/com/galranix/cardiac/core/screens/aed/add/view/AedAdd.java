/*
 * Shows a form for adding a new AED and sends it to the server. onCreateView builds the form with
 * AedFormFactory, which starts from the fragment's arguments. onCreateOptionsMenu makes the send
 * action the form's submit trigger, so mFormView must already be bound when the menu is built. A
 * valid submit merges the form result into arguments, builds the AED and image parts and posts
 * them with device info. Success and failure both open FRAGMENT_AED_ADD_EXTRA with arguments. On
 * success, arguments and the form are reset afterwards.
 */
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

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AedAdd extends BaseFragment {

    private static final String TAG = "TEST_ADD";

    /**
     * Set by AedAdd_ViewBinding.
     */
    public FormView mFormView;

    /**
     * A new factory is created on every view creation and starts from the current arguments.
     */
    public AedFormFactory formAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        navEvent = new NavEvent(1, null);

        layoutId = R.layout.frag_aed_add;
        super.onCreate(savedInstanceState);
        // Without this call, the fragment never receives onCreateOptionsMenu and the send action
        // is never attached.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        UiUtils.inflateMenuFromInflater(menu, inflater, R.menu.menu_send);

        // The action must exist in menu_send, otherwise findItem returns null and the disable step
        // below fails.
        MenuItem menuItem = menu.findItem(R.id.action_send);

        mFormView.setSubmitItem(menuItem, new FormSubmitListener() {
            @Override
            public void onSubmit(Bundle result) {


                //Desactivate Menu item
                menuItem.setEnabled(false);

                Log.d(TAG, "result: " + result);
                // STATUS is set to "ADD" in the result before the merge, so it also ends up in
                // arguments.
                result.putString("STATUS", "ADD");

                // Keys in result overwrite any keys of the same name already in arguments.
                arguments.putAll(result);

                MultipartBody.Part imagePart;

                String imagePath = result.getString("AED_IMAGE");
                imagePart = MultipartUtils.createFilePart(context, imagePath, "image");

                // The AED is built from the merged arguments, so values passed in when the
                // fragment opened count too, unless the form supplied the same key.
                AedDetails newAed = formAdapter.buildAedDetails(AedAdd.this.arguments);
                Log.d(TAG, "NEW AED: " + AedAdd.this.arguments);

                Gson gson = new Gson();

                JsonObject deviceJson = UiUtils.buildDeviceInfo(context);

                RequestBody aedJSON = RequestBody.create(MultipartBody.FORM, gson.toJson(newAed));
                // String.valueOf turns the device JSON into text, and it would send the word
                // "null" if the JsonObject were null.
                RequestBody infoJSON = RequestBody.create(MultipartBody.FORM, String.valueOf(deviceJson));

                // The progress dialog opens on subscribe and closes in doOnComplete, but the error
                // path closes it itself because doOnComplete does not run on error.
                host.getAppSettings().getAedService().add(aedJSON, infoJSON, imagePart, null)
                        .compose(ProgressDialogHelper.applyIoSchedulers())
                        .doOnSubscribe(disposable -> {
                            Log.d(TAG, "Trying to send informations ... subscribed!");
                            ProgressDialogHelper.showProgressDialog(getActivity(), com.folioreader.R.string.loading);
                        })
                        .doOnComplete(() -> {
                            ProgressDialogHelper.dismissProgressDialog();
                        })
                        .subscribe(aedDetails -> {
                            Log.d(TAG, "Trying to send informations ... subscribed called");
                            // The response can arrive after the fragment is detached. The guard
                            // skips the navigation and the getString calls, and getString would
                            // throw on a detached fragment.
                            if (!isAdded()) {
                                return;
                            }
                            // The server's id is stored for the next screen. The image path and
                            // any stale error flag from an earlier failed attempt are removed so
                            // that screen sees a plain success.
                            AedAdd.this.arguments.putLong("AED_ID", aedDetails.getId());
                            AedAdd.this.arguments.remove("AED_IMAGE");
                            AedAdd.this.arguments.remove("EXTRA_NETWORK_ERROR");
                            AedAdd.this.host.getNavigator().navigateWithArgs("FRAGMENT_AED_ADD_EXTRA", AedAdd.this.arguments);
                            showMessage(getString(R.string.correctly_added));
                            // After navigation a fresh bundle replaces arguments and backs the
                            // cleared form for the next entry.
                            AedAdd.this.arguments = new Bundle();

                            // clear empties the form, and setValues then fills it from the new
                            // empty bundle.
                            AedAdd.this.mFormView.clear();
                            mFormView.setValues(AedAdd.this.arguments);
                            Log.d(TAG, String.valueOf("add data response ID : " + aedDetails.getId()));
                        }, throwable -> {

                            Log.d(TAG, "Error occurred: " + Arrays.toString(throwable.getStackTrace()));
                            Log.d(TAG, "Add error: " + throwable.getMessage());
                            throwable.printStackTrace();

                            // The dialog is closed before the isAdded check, so it is dismissed
                            // even when the fragment has gone.
                            ProgressDialogHelper.dismissProgressDialog();
                            if (!isAdded()) {
                                return;
                            }

                            // Success and failure open the same screen, and this flag tells them
                            // apart. arguments is not reset on this path, so the form keeps its
                            // values.
                            AedAdd.this.arguments.putBoolean("EXTRA_NETWORK_ERROR", true);
                            UiUtils.logBundle(AedAdd.this.arguments, TAG);
                            AedAdd.this.host.getNavigator().navigateWithArgs("FRAGMENT_AED_ADD_EXTRA", AedAdd.this.arguments);
                        });
            }


            @Override
            public void onError() {
                // Called when validation fails: the user sees an error and nothing is sent.
                showError(getString(R.string.aed_add_validation_error));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        navEvent.title = getString(R.string.aed_add_title);
        // host and the activity are passed to the factory before the form is built, and setExtras
        // lets it fill the fields from arguments.
        formAdapter = new AedFormFactory(host, getActivity());
        formAdapter.setExtras(arguments);
        mFormView.setItems(formAdapter.createItems())
                .setSections(formAdapter.createSections())
                .setListener(formAdapter.createListener(this))
                .setDivider(R.drawable.divider_vertical_2dp)
                .build();

        return rootView;
    }
}
