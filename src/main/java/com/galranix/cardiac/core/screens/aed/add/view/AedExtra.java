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
import unnamed.AedRepository;
import unnamed.eu4;
import unnamed.f52;
import unnamed.FileUploadUtils;
import unnamed.AlertDialogBuilder;
import unnamed.AedFormFields;
import unnamed.ValidationCallback;
import unnamed.ProgressDialogHelper;
import unnamed.UiUtils;
import unnamed.w42;
import unnamed.zt4;
import unnamed.FormContract;

/**
 * Fragment holding the AED add form. On validation it either uploads directly through submitAed,
 * when EXTRA_NETWORK_ERROR is set, or sends the details through AedRepository.suggestAed.
 */
public class AedExtra extends BaseFragment {

    public FormView mFormView;
    public FormContract formListener;

    public AedFormFields formFields;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate runs; PinPlacerScreen keeps the same
        // order.
        mEvent = new NavEvent(1, null);
        mLayoutId = R.layout.frag_aed_add;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        UiUtils.inflateMenu(menu, inflater, R.menu.menu_back_validate);
        // The shown code sets formListener only here, so it stays null until the options menu is
        // created. Both submit paths pass it on.
        formListener = this;

        MenuItem validateItem = menu.findItem(R.id.action_validate);

        mFormView.setValidateItem(validateItem, new ValidationCallback() {
            @Override
            public void onValidated(Bundle formValues) {
                // Disabled first, so a second tap cannot start a second submission while this one
                // is running.
                validateItem.setEnabled(false);
                w42 gson = new w42();
                final AedDetails details;

                UiUtils.dumpBundle(formValues);

                // putAll only overwrites keys that are present. Removing the contact first keeps
                // an older value from surviving when the new form values lack that key.
                mArgs.remove("AED_PHONE_CONTACT");
                mArgs.putAll(formValues);

                String imagePath = mArgs.getString("AED_IMAGE", null);
                String imagePathExtra = mArgs.getString("AED_IMAGE_EXTRA", null);
                zt4.b bodyImage;
                zt4.b bodyImageExtra;

                // Both image parts are built before branching, even when a path is absent and
                // falls back to null.
                bodyImage = FileUploadUtils.createPart(mContext, imagePath, "image");
                bodyImageExtra = FileUploadUtils.createPart(mContext, imagePathExtra, "image");

                // This is the same flag onCreateView reads to show the "adding later" notice.
                if (mArgs.getBoolean("EXTRA_NETWORK_ERROR", false)) {
                    details = AedFormFields.createDetails(mActivityHost, mContext, mArgs);

                    eu4 body = eu4.create(zt4.f, gson.a(details));
                    final f52 deviceInfo = UiUtils.getDeviceInfo(mContext);
                    // If getDeviceInfo returns null, String.valueOf sends the text "null".
                    final eu4 bodyDevice = eu4.create(zt4.f, String.valueOf(deviceInfo));
                    submitAed(body, bodyDevice, bodyImage, bodyImageExtra, mArgs);
                } else {
                    details = AedFormFields.createDetails(mActivityHost, mContext, mArgs);

                    // The progress dialog opens on subscribe and is hidden when the stream
                    // completes.
                    AedRepository.suggestAed(mActivityHost, mContext, formListener, details, mArgs)
                            .doOnSubscribe(disposable -> {
                                Log.d("TEST_ADD", "Trying to send informations ... subscribed!");
                                ProgressDialogHelper.showProgress(getActivity(), com.folioreader.R.string.loading);
                            })
                            .doOnComplete(() -> {
                                ProgressDialogHelper.hideProgress();
                            })
                            .subscribe(responseDetails -> {
                                        showMessage(getString(R.string.aed_add_successful));

                                        AlertDialogBuilder dialog = AlertDialogBuilder.create(mContext, R.style.MyAlertDialogStyle);
                                        dialog.setTitle(getString(R.string.aed_add_title));
                                        dialog.setMessage(getString(R.string.aed_add_successful));
                                        dialog.setCancelable(false);
                                        dialog.setPositiveButton(R.string.ok, (d, w) -> {
                                            // This is the id of the locally built details, not of
                                            // responseDetails.
                                            mArgs.putLong("AED_ID", details.getId());

                                            mArgs.putString("EXTRA_START_SCREEN", "FRAGMENT_SEARCH");
                                            mArgs.putString("EXTRA_ACTION", "EXTRA_ACTION_ADD_AED");
                                            UiUtils.logBundle(mArgs, "TEST-Main");
                                            UiUtils.launchActivity(mContext, MainActivity.class, mArgs);
                                        });

                                        dialog.show();

                                        mArgs.remove("AED_IMAGE_EXTRA");

                                        mArgs.remove("AED_HOURS");
                                        // After a success the form starts blank: the arguments are
                                        // replaced by an empty Bundle and the form is refilled
                                        // from it.
                                        mArgs = new Bundle();
                                        mFormView.clear();
                                        mFormView.setValues(mArgs);
                                    },
                                    error -> {
                                        Log.d("TEST", "AedExtra suggest error: " + error.toString());
                                        showError(getString(R.string.aed_add_extra_error));
                                        mActivityHost.getNavigator().onRequestFailed();
                                    });
                }
            }

            @Override
            public void onError() {
                showError(getString(R.string.aed_add_validation_error));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = super.onCreateView(inflater, container, savedInstanceState);
        setTitle(getString(R.string.aed_add_title));

        formFields = new AedFormFields(mActivityHost, getActivity());
        final boolean networkError = mArgs.getBoolean("EXTRA_NETWORK_ERROR", false);

        // The banner row is always the first field. Only its icon and text change when the
        // network-error flag is set.
        LinearLayout networkErrorView = (LinearLayout) inflater.inflate(R.layout.field_validated_aed_view, null);
        if (networkError) {
            ((ImageView) networkErrorView.findViewById(com.folioreader.R.id.image))
                    .setImageResource(R.drawable.ic_error_outline_black_24dp);
            ((TextView) networkErrorView.findViewById(butterknife.R.id.text))
                    .setText(getString(R.string.aed_add_extra_adding_later));
        }

        // Cards appear in the order they are added. The hours card gets this fragment as its host.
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
        return mMainView;
    }

    /**
     * Multipart upload used on the network-error path. handleSubmission also receives offline
     * details built from the same bundle and both image paths.
     */
    public void submitAed(eu4 body,
                          eu4 bodyDevice,
                          zt4.b bodyImage,
                          zt4.b bodyImageExtra,
                          Bundle bundle) {
        mActivityHost.getNetworkManager().getAedApi()
                .add(body, bodyDevice, bodyImage, bodyImageExtra)
                .compose(ProgressDialogHelper.applySchedulers())
                .compose(ProgressDialogHelper.bindToLifecycle(this))
                .compose(ProgressDialogHelper.handleSubmission(
                        mActivityHost,
                        formListener,
                        AedFormFields.createOfflineDetails(mActivityHost, mContext, bundle),
                        new String[]{bundle.getString("AED_IMAGE"), bundle.getString("AED_IMAGE_EXTRA")}))
                .subscribe(response -> {
                    // The only caller passes mArgs as bundle, so this id also reaches the activity
                    // launched below.
                    mArgs.putLong("AED_ID", response.getId());
                    showMessage(getString(R.string.aed_add_successful));

                    bundle.putString("EXTRA_START_SCREEN", "FRAGMENT_SEARCH");
                    UiUtils.launchActivity(mContext, MainActivity.class, bundle);
                }, throwable -> {
                    showError(getString(R.string.aed_add_extra_error));
                    mActivityHost.getNavigator().onRequestFailed();
                });
    }
}
