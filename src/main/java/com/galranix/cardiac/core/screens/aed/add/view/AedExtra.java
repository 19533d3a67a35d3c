/*
 * Final step of adding an AED: it shows a form of cards and sends the validated values. onCreate
 * turns on the options menu. onCreateView fills mFormView with a status banner and the address,
 * access, contact, device, comment, image and hours cards. onCreateOptionsMenu wires the validate
 * item to the form. Validated values are merged into the shared arguments bundle. If
 * EXTRA_NETWORK_ERROR is set, the AED is posted through submitAed; otherwise
 * AedRequests.suggestAed receives a copy taken before the merge. Both success paths end by
 * starting MainActivity on the search screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;
import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.swissheart.R;

import unnamed.NavEvent;
import unnamed.BaseFragment;
import unnamed.AedRequests;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import unnamed.MultipartUtils;
import unnamed.AlertDialogBuilder;
import unnamed.AedFormFactory;
import unnamed.ValidationCallback;
import unnamed.ProgressDialogHelper;
import unnamed.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import unnamed.FormContract;

public class AedExtra extends BaseFragment {

    /**
     * Assigned by AedExtra_ViewBinding from the layout. onCreateView fills it and the validate
     * item reads its values.
     */
    public FormView mFormView;
    /**
     * Set to this in onCreateOptionsMenu. Both sending paths read it, and they only run after
     * validation, so it is always set by then.
     */
    public FormContract formListener;
    /**
     * Disabled as soon as a send starts and re-enabled in each failure handler, so one tap sends
     * once and a failed send can be retried.
     */
    public MenuItem validateItem;

    /**
     * Builds the form cards and also turns the bundle into the AedDetails that is sent.
     */
    public AedFormFactory formFields;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navEvent = new NavEvent(1, null);
        layoutId = R.layout.frag_aed_add;
        super.onCreate(savedInstanceState);
        // Without this the validate item never shows, so nothing could be sent.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        UiUtils.inflateMenuFromInflater(menu, inflater, R.menu.menu_back_validate);
        formListener = this;

        validateItem = menu.findItem(R.id.action_validate);

        // The form calls onValidated with its collected values when validation passes, and onError
        // when it fails.
        mFormView.setValidateItem(validateItem, new ValidationCallback() {
            @Override
            public void onValidated(Bundle formValues) {
                // Turned back on only by the error handlers. After a success the user leaves the
                // screen through the dialog instead.
                validateItem.setEnabled(false);
                Gson gson = new Gson();
                final AedDetails details;

                UiUtils.logBundle(formValues, "TEST_ADD");

                // putAll only overwrites keys that are present. Removing the contact first keeps
                // an older value from surviving when the new form values lack that key.
                // The AED as AedAdd sent it, before this form's values: suggestAed sends the difference.
                final Bundle added = new Bundle(arguments);
                arguments.remove("AED_PHONE_CONTACT");
                arguments.putAll(formValues);

                // Either path may be null when no photo was chosen; both are passed unchanged to
                // createFilePart.
                String imagePath = arguments.getString("AED_IMAGE", null);
                String imagePathExtra = arguments.getString("AED_IMAGE_EXTRA", null);
                MultipartBody.Part bodyImage;
                MultipartBody.Part bodyImageExtra;

                // Both files are sent under the same multipart field name, "image".
                bodyImage = MultipartUtils.createFilePart(context, imagePath, "image");
                bodyImageExtra = MultipartUtils.createFilePart(context, imagePathExtra, "image");

                // The same flag drives the banner built in onCreateView. When it is set, the whole
                // merged bundle is posted directly instead of as a suggestion.
                if (arguments.getBoolean("EXTRA_NETWORK_ERROR", false)) {
                    // Built from the merged arguments here, whereas the suggest branch builds from
                    // the pre-merge copy.
                    details = AedFormFactory.createDetails(host, context, arguments);

                    // The details go as a JSON form part, and the device info as the string form
                    // of its JsonObject.
                    RequestBody body = RequestBody.create(MultipartBody.FORM, gson.toJson(details));
                    final JsonObject deviceInfo = UiUtils.buildDeviceInfo(context);
                    final RequestBody bodyDevice = RequestBody.create(MultipartBody.FORM, String.valueOf(deviceInfo));
                    submitAed(body, bodyDevice, bodyImage, bodyImageExtra, arguments);
                } else {
                    details = AedFormFactory.createDetails(host, context, added);

                    // The progress dialog opens on subscribe and is hidden when the stream
                    // completes or fails.
                    AedRequests.suggestAed(host, context, formListener, details, arguments)
                            .doOnSubscribe(disposable -> {
                                Log.d("TEST_ADD", "Trying to send informations ... subscribed!");
                                ProgressDialogHelper.showProgressDialog(getActivity(), com.folioreader.R.string.loading);
                            })
                            .doOnComplete(() -> {
                                // doOnComplete does not run when the stream fails, so the error
                                // handler dismisses the dialog itself.
                                ProgressDialogHelper.dismissProgressDialog();
                            })
                            .subscribe(responseDetails -> {
                                        // The fragment may have been detached while the request
                                        // was running, and getString needs an attached fragment.
                                        if (!isAdded()) {
                                            return;
                                        }
                                        showMessage(getString(R.string.aed_add_successful));

                                        AlertDialogBuilder dialog = AlertDialogBuilder.create(context, R.style.MyAlertDialogStyle);
                                        dialog.setTitle(getString(R.string.aed_add_title));
                                        dialog.setMessage(getString(R.string.aed_add_successful));
                                        // Because the dialog cannot be cancelled, the OK button is
                                        // the only way it starts MainActivity.
                                        dialog.setCancelable(false);
                                        dialog.setPositiveButton(R.string.ok, (d, w) -> {
                                            // Uses the id of the details that were sent, not the
                                            // id of responseDetails.
                                            arguments.putLong("AED_ID", details.getId());

                                            arguments.putString("EXTRA_START_SCREEN", "FRAGMENT_SEARCH");
                                            arguments.putString("EXTRA_ACTION", "EXTRA_ACTION_ADD_AED");
                                            UiUtils.logBundle(arguments, "TEST-Main");
                                            UiUtils.startActivityWithExtras(context, MainActivity.class, arguments);
                                        });

                                        dialog.show();

                                        // Resets the screen after a success: the extra image and
                                        // hours are removed, arguments becomes an empty bundle,
                                        // and the form is cleared and refilled from it so old
                                        // values do not come back.
                                        arguments.remove("AED_IMAGE_EXTRA");

                                        arguments.remove("AED_HOURS");
                                        arguments = new Bundle();
                                        mFormView.clear();
                                        mFormView.setValues(arguments);
                                    },
                                    error -> {
                                        Log.d("TEST", "AedExtra suggest error: " + error.toString());
                                        ProgressDialogHelper.dismissProgressDialog();
                                        if (!isAdded()) {
                                            return;
                                        }
                                        // Lets the user try the same values again.
                                        validateItem.setEnabled(true);
                                        showError(getString(R.string.aed_add_extra_error));
                                    });
                }
            }

            @Override
            public void onError() {
                // Validation failed, so nothing is sent and the validate item stays enabled.
                showError(getString(R.string.aed_add_validation_error));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        navEvent.title = getString(R.string.aed_add_title);

        // setExtras must run before the cards are created so they can start from the values
        // already in arguments.
        formFields = new AedFormFactory(host, getActivity());
        // The address card starts from the address the add screen sent.
        formFields.setExtras(arguments);
        final boolean networkError = arguments.getBoolean("EXTRA_NETWORK_ERROR", false);

        // The banner is always the first field. Its icon and text only change when the network
        // error flag is set; otherwise it keeps the layout's defaults.
        LinearLayout networkErrorView = (LinearLayout) inflater.inflate(R.layout.field_validated_aed_view, null);
        if (networkError) {
            ((ImageView) networkErrorView.findViewById(com.folioreader.R.id.image))
                    .setImageResource(R.drawable.ic_error_outline_black_24dp);
            ((TextView) networkErrorView.findViewById(butterknife.R.id.text))
                    .setText(getString(R.string.aed_add_extra_adding_later));
        }

        // The order of the addField calls is the top-to-bottom order on screen. build() runs after
        // all the fields are added.
        mFormView
                .addField(networkErrorView)
                .addField(formFields.createAddressCard())
                .addField(formFields.createAccessCard())
                .addField(formFields.createContactCard())
                .addField(formFields.createDeviceCard())
                .addField(formFields.createCommentCard())
                .addField(formFields.createImageCard())
                .addField(formFields.createHoursCard(this))
                .setDivider(R.drawable.divider_vertical_2dp).build();
        return rootView;
    }

    /**
     * Posts the AED through the app's AedService on IO schedulers. The network-error transformer
     * receives offline details built from bundle and both image paths. On success the new id is
     * stored and MainActivity opens on the search screen; on failure the validate item is
     * re-enabled and an error is shown.
     */
    public void submitAed(RequestBody body,
                          RequestBody bodyDevice,
                          MultipartBody.Part bodyImage,
                          MultipartBody.Part bodyImageExtra,
                          Bundle bundle) {
        host.getAppSettings().getAedService()
                .add(body, bodyDevice, bodyImage, bodyImageExtra)
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .compose(ProgressDialogHelper.onSubscribeNotify(this))
                .compose(ProgressDialogHelper.queueOnNetworkError(
                        host,
                        formListener,
                        AedFormFactory.createOfflineDetails(host, context, bundle),
                        new String[]{bundle.getString("AED_IMAGE"), bundle.getString("AED_IMAGE_EXTRA")}))
                .subscribe(response -> {
                    // The only caller passes arguments as bundle, so this id also reaches the activity
                    // launched below.
                    arguments.putLong("AED_ID", response.getId());
                    showMessage(getString(R.string.aed_add_successful));

                    // bundle is the same object as arguments for the only caller, so the activity
                    // also receives the AED_ID stored just above.
                    bundle.putString("EXTRA_START_SCREEN", "FRAGMENT_SEARCH");
                    UiUtils.startActivityWithExtras(context, MainActivity.class, bundle);
                }, throwable -> {
                    validateItem.setEnabled(true);
                    showError(getString(R.string.aed_add_extra_error));
                });
    }
}
