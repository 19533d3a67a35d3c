/*
 * Runs the final signup step. It shows a congratulations card chosen by training level, an
 * optional training card, AED and naloxone switches, and live checks of server, notification and
 * round-trip connectivity. onCreateView builds these cards into the bound form, attaches
 * TestDevicePresenter and starts runConnectionTest. That method chains one location fix,
 * startConnection, a wait for a broadcast and endConnection, and marks one TestBlock after each
 * step. The validate menu action then runs the test-phone, location-permission and battery checks;
 * any screens these launch report back through the two launchers registered in onCreate and end in
 * navigateToNextStep.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.test_device.view;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.maps.model.LatLng;
import com.galranix.cardiac.core.network.api.test_connection.model.EndConnectionData;
import com.galranix.cardiac.core.network.api.test_connection.model.StartConnectionData;
import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.screens.battery.view.BatteryRequest;
import com.galranix.cardiac.core.screens.location.view.LocationAlwaysNeeded;
import com.galranix.cardiac.core.tools.view.TestBlock;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.Switch;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;
import com.galranix.cardiac.main.view.MainActivity;

import java.util.Locale;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.BatteryOptimizer;
import unnamed.BroadcastStreams;
import unnamed.FirstResponderPreferences;
import unnamed.FormBuilder;
import unnamed.FormSubmitListener;
import unnamed.LocationPermissionChecker;
import unnamed.NavEvent;
import unnamed.ProgressDialogHelper;
import unnamed.SessionHelper;
import unnamed.TestDeviceListener;
import unnamed.TestDevicePresenter;
import unnamed.UiUtils;

public class TestDevice extends BaseFragment implements TestDeviceListener {
    /**
     * Set by TestDevice_ViewBinding from the layout; onCreateView and onCreateOptionsMenu both use
     * it.
     */
    public FormView mProfileForm;

    public FormCard congratulationsCard;
    public FormCard trainingCard;
    public FormCard testDeviceCard;
    public FormCard equipmentCard;

    public FirstResponderPreferences userSession;

    /**
     * Rows for the connection test, which runConnectionTest marks completed in order.
     * phoneConfigBlock is created only for the one manufacturer checked in createConnectionBlocks
     * and stays null on all other devices.
     */
    public TestBlock serverCommunicationBlock;
    public TestBlock notificationsBlock;
    public TestBlock rttBlock;
    public TestBlock phoneConfigBlock;


    public TestDevicePresenter presenter;

    /**
     * Result of the battery screen; the callback always ends in navigateToNextStep.
     */
    public ActivityResultLauncher<Intent> activityLauncher;

    /**
     * Registered in onCreate and launched only by checkLocationPermission.
     */
    public ActivityResultLauncher<Intent> locationLauncher;

    public Observable<StartConnectionData> startConnection(double latitude, double longitude) {
        // If the device-info bundle is null, the brand, app version, OS version, device token and
        // phone number all go out as null.
        Bundle builtInfo = SessionHelper.buildDeviceInfoBundle(host);

        String phoneNumber = null;
        String androidBuildVersion = null;
        String brandName = null;
        String sdkVersion = null;
        String firebaseToken = null;

        if (builtInfo != null) {
            brandName = builtInfo.getString("PHONE_BRAND");
            androidBuildVersion = builtInfo.getString("APP_VERSION");
            sdkVersion = builtInfo.getString("OS_VERSION");
            firebaseToken = builtInfo.getString("token");
            phoneNumber = builtInfo.getString("PHONE_NUMBER");
        }

        // Besides the device info, it sends the udid and firebaseToken that onCreateView stored in
        // arguments, plus the given coordinates. toObservable lets the call join the flatMap chain
        // in runConnectionTest, with ProgressDialogHelper.applyIoSchedulers and
        // retryOnTokenRefresh composed on.
        return this.host.getAppSettings().getFirstResponderSignupService().testConnectionStart(phoneNumber,
                arguments.getString("udid"),
                firebaseToken,
                arguments.getString("firebaseToken"),
                latitude,
                longitude,
                brandName,
                sdkVersion,
                androidBuildVersion).toObservable()
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .compose(ProgressDialogHelper.retryOnTokenRefresh(this, context));
    }

    /**
     * Each item from the registered stream for the test action is replaced by the given connection
     * id. This gives the next stage of runConnectionTest the id that endConnection needs; the raw
     * Observable type is why that stage casts to Long.
     */
    public Observable awaitTestIntent(long connectionId) {
        IntentFilter intentFilter = new IntentFilter("samaritain.signup.test.INTENT_ACTION");
        return BroadcastStreams.register(context, intentFilter)
                .flatMap(intent -> Observable.just(Long.valueOf(connectionId)));
    }

    public void onEquipmentToggled(CompoundButton buttonView, boolean isChecked, Switch mSwitchEquipment, String equipmentName) {
        // Acts only on taps. isPressed is false when the change comes from code, such as the form
        // being filled, so restoring saved values does not send them again. The state goes to the
        // presenter as 1 for on and 0 for off.
        if (buttonView.isPressed()) {
            mSwitchEquipment.setChecked(isChecked);

            this.presenter.updateEquipment(buttonView, this, equipmentName, isChecked ? 1 : 0);
            this.saveEquipment(equipmentName, isChecked);
        }
    }

    /**
     * Maps the equipment name to its stored preference. Only "AED" and "NALOXONE" are saved, and
     * any other name is ignored.
     */
    public void saveEquipment(String equipmentName, Boolean isChecked) {
        if ("AED".equals(equipmentName)) {
            host.getUserSession().firstResponderPreferences.setAed(isChecked);
        }

        if ("NALOXONE".equals(equipmentName)) {
            host.getUserSession().firstResponderPreferences.setNaloxone(isChecked);
        }
    }

    /**
     * Closes the test connection whose id came from startConnection, using the same two
     * transformers.
     */
    public Observable<EndConnectionData> endConnection(long connectionId) {
        return this.host.getAppSettings()
                .getFirstResponderSignupService()
                .testConnectionEnd(connectionId).toObservable()
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .compose(ProgressDialogHelper.retryOnTokenRefresh(this, context));
    }


    @Override
    public void onRestoreForm(Bundle values) {
        // With null values there is nothing to restore, so the form keeps what fill put in it.
        if (values != null) {
            mProfileForm.restore(values);
        }
    }

    /**
     * Matches the View.OnClickListener signature, so it can be passed as a method reference. It
     * opens the in-app web screen with the help page URL and title from string resources.
     */
    public void openPhoneConfigHelp(View view) {
        Bundle bundle = new Bundle();

        bundle.putString("url", getString(R.string.bsregister_has_phone_config_needed_url));
        bundle.putString("title", getString(R.string.bsregister_has_phone_config_needed));

        host.getNavigator().navigateWithArgs("FRAGMENT_WEB", bundle);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate runs.
        this.layoutId = R.layout.frag_firstresponder_signup_profile;
        this.navEvent = new NavEvent(1, null);

        super.onCreate(savedInstanceState);

        // Launchers are registered in onCreate because AndroidX requires registerForActivityResult
        // to be called before the fragment is started. An OK result starts background location,
        // and any result then moves on.
        this.activityLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                host.getLocationProvider().startBackgroundIfNeeded();
            }
            // Posting to a Handler runs the next step after this result callback has returned,
            // instead of inside it.
            Handler handler = new Handler();
            handler.post(this::navigateToNextStep);
        });
        // The location screen's result goes on to the battery check, which then navigates.
        this.locationLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                host.getLocationProvider().startBackgroundIfNeeded();
            }
            Handler handler = new Handler();
            handler.post(this::checkBatteryOptimization);
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        UiUtils.inflateMenuFromInflater(menu, inflater, R.menu.menu_back_validate);

        MenuItem action = menu.findItem(R.id.action_validate);
        mProfileForm.bindValidateAction(action, new FormSubmitListener() {
            @Override
            public void onSubmit(Bundle params) {
                Log.d("TEST_SIGNUP", String.valueOf(TestDevice.this.host.getNavigator().getCurrentFragment()));
                // Each check may launch a screen whose result leads to navigateToNextStep; the
                // battery check, last, runs here only with always-on permission (else after the
                // location screen) and navigates directly when it launches none.
                TestDevice.this.checkTestPhone();
                TestDevice.this.checkLocationPermission();
                if (LocationPermissionChecker.hasAlwaysPermission(TestDevice.this.context)) {
                    TestDevice.this.checkBatteryOptimization();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        navEvent.title = this.context.getString(R.string.bsregister_sixth_title);

        // The responder is activated as soon as this screen's view is created, before the test has
        // run.
        userSession = this.host.getUserSession().firstResponderPreferences;

        if (!userSession.isActivated()) {
            userSession.activateResponder();
        }

        // Replaced with an empty bundle when absent, because every later step, including
        // createEquipmentForm, reads and writes it.
        if (arguments == null) {
            arguments = new Bundle();
        }

        // Stored here for startConnection to read back when the test starts.
        arguments.putString("udid", this.host.getUserSession().firstResponderPreferences.getUdid());
        arguments.putString("firebaseToken", this.host.getUserSession().firstResponderPreferences.getFirebaseToken());

        View newLayout = inflater.inflate(R.layout.frag_testing_device_success, null);
        TextView successMessage = (TextView) newLayout.findViewById(R.id.signupSuccessMessage);

        // getInt returns 0 when the key is missing. A value other than 0, 1 or 2 leaves the
        // message text unchanged.
        int trainedType = arguments.getInt("trained");

        switch (trainedType) {
            case 0:
                successMessage.setText(context.getString(R.string.bsregister_success_message_inscription_untrained));
                break;
            case 1:
                successMessage.setText(context.getString(R.string.bsregister_success_message_inscription));
                break;
            case 2:
                successMessage.setText(context.getString(R.string.bsregister_success_message_inscription_trained_without_diploma));
                break;
        }

        this.congratulationsCard = new FormCard(this.context)
                .setTitle(this.getString(R.string.congratulations))
                .setContentView(newLayout)
                .buildWithTitle();

        //Training Maif
        View maifView = inflater.inflate(R.layout.frag_testing_device_maif_training, null);

        trainingCard = new FormCard(this.context)
                .setTitle(this.getString(R.string.training_test_device_maif_title))
                .setContentView(maifView)
                .setActionViews(new View[]{
                        new CardAction(this.context)
                                .setActionText(this.getString(R.string.tunnel_3_more_informations))
                                .setActionTextSize(14)
                                .setThrottledClickListener(v -> this.navigateTo("FRAGMENT_TRAINING"))
                })
                .buildWithTitle();

        Log.d("TEST_MAIF", "trainingState " + trainedType);
        Log.d("TEST_MAIF", "Locale.getDefault().getLanguage() " + Locale.getDefault().getLanguage());

        // The training card is shown only when trainedType is 0 and the default language is
        // French; for example, trainedType 1 on a French device skips it.
        boolean thisShouldBeMaif = trainedType == 0 &&
                Locale.getDefault().getLanguage().equals("fr");

        testDeviceCard = new FormCard(this.context)
                .setTitle(this.getString(R.string.bsregister_testing_device))
                .setContentView(this.createConnectionBlocks())
                .setActionView(null)
                .buildWithTitle();

        // Built before mProfileForm.fill. It writes the stored AED and naloxone flags into
        // arguments, so the later fill also sees them.
        FormView equipmentSettings = this.createEquipmentForm();
        equipmentCard = new FormCard(this.context)
                .setTitle(this.getString(R.string.bsregister_equipment_settings))
                .setFormView(equipmentSettings)
                .setActionView(null)
                .buildWithTitle();

        // Cards are added in display order, and the training card is added only when
        // thisShouldBeMaif is true.
        mProfileForm
                .add(congratulationsCard)
                .addIf(thisShouldBeMaif, trainingCard)
                .add(equipmentCard)
                .add(testDeviceCard)
                .setDivider(R.drawable.divider_vertical_5dp)
                .fill(true, arguments)
                .build();

        // Attached to this fragment and then given the same arguments bundle the form was filled
        // from.
        presenter = new TestDevicePresenter(this.host, this.context);
        presenter.attach(this);
        presenter.loadArguments(arguments);
        presenter.loadEquipment(arguments);

        ((MainActivity) this.activity).showLoadingIndicator(false);

        UiUtils.logBundle(arguments, "TEST_DEVICE");

        // The test starts as soon as the view exists, independent of the validate action, so its
        // rows can complete while the user reads the cards.
        addSubscription(runConnectionTest());

        return rootView;
    }

    /**
     * Flags the account as a test phone when the stored telephone is the eight-digit fixed prefix
     * followed by any two digits. matches requires the whole string to fit, so a number with extra
     * leading or trailing digits does not count.
     */
    public void checkTestPhone() {
        String testPhone = host.getUserSession().firstResponderPreferences.getTelephone();
        String regExpTestPhone = "01010101\\d\\d";
        boolean result = Pattern.compile(regExpTestPhone).matcher(testPhone).matches();
        Log.d("TEST_APPTEST", "phoneNumber " + testPhone + " matches " + result);
        if (result) {
            host.getUserSession().firstResponderPreferences.markAccountTestPhone();
        }
    }

    /**
     * The switches use the keys ACCOUNT_AED and ACCOUNT_NALOXONE. The same keys are written into
     * arguments from the stored preferences before fill, so fill reads the saved state under the
     * switch keys.
     */
    public FormView createEquipmentForm() {
        FrameLayout container = new FrameLayout(this.context);
        // -1 is MATCH_PARENT for both width and height, and the padding is in pixels.
        container.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        container.setPadding(5, 5, 5, 5);


        TextView textView = new TextView(this.context);
        textView.setTextAppearance(context, R.style.cardContentText);
        textView.setText(R.string.bsregister_equipment_text);

        container.addView(textView);

        FormView formView = new FormView(this.context);
        FormBuilder builder = formView.getFormBuilder();

        Switch mSwitchAEDEquipment = builder.addSwitch("ACCOUNT_AED", this.getString(R.string.bsregister_equipment_aed));
        Switch mSwitchNalaxoneEquipment = builder.addSwitch("ACCOUNT_NALOXONE", this.getString(R.string.bsregister_equipment_naloxone));

        // Each switch passes itself and its equipment name, so one handler serves both.
        mSwitchAEDEquipment.setOnCheckedChanged((buttonView, isChecked) -> {
            this.onEquipmentToggled(buttonView, isChecked, mSwitchAEDEquipment, "AED");
        });

        mSwitchNalaxoneEquipment.setOnCheckedChanged((buttonView, isChecked) -> {
            this.onEquipmentToggled(buttonView, isChecked, mSwitchNalaxoneEquipment, "NALOXONE");
        });

        Log.d("MEDICAL_EQUIPMENT", " aed " + this.host.getUserSession().firstResponderPreferences.getAed());
        Log.d("MEDICAL_EQUIPMENT", " naloxone " + this.host.getUserSession().firstResponderPreferences.getNaloxone());

        arguments.putBoolean("ACCOUNT_AED", this.host.getUserSession().firstResponderPreferences.getAed());
        arguments.putBoolean("ACCOUNT_NALOXONE", this.host.getUserSession().firstResponderPreferences.getNaloxone());

        formView.add(container)
                .add(mSwitchAEDEquipment)
                .add(mSwitchNalaxoneEquipment)
                .fill(true, arguments)
                .build();

        return formView;
    }

    /**
     * Stacks the three test rows in the order in which runConnectionTest completes them.
     */
    public LinearLayout createConnectionBlocks() {
        LinearLayout container = new LinearLayout(this.context);
        container.setOrientation(LinearLayout.VERTICAL);


        serverCommunicationBlock = new TestBlock(this.context);
        notificationsBlock = new TestBlock(this.context);
        rttBlock = new TestBlock(this.context);


        serverCommunicationBlock.setText(this.getString(R.string.bsregister_server_communication));
        notificationsBlock.setText(this.getString(R.string.bsregister_receiving_notifications));
        rttBlock.setText(this.getString(R.string.bsregister_rtt_completed));


        container.addView(serverCommunicationBlock);
        container.addView(notificationsBlock);
        container.addView(rttBlock);

        // On that manufacturer an extra row is added, already completed and showing a warning
        // icon; tapping it opens the phone-configuration help page. It is not part of the test
        // chain.
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            phoneConfigBlock = new TestBlock(this.context);
            phoneConfigBlock.setText(this.getString(R.string.bsregister_has_phone_config_needed));
            container.addView(phoneConfigBlock);

            phoneConfigBlock.setCompleted();
            phoneConfigBlock.setWarningIcon();
            phoneConfigBlock.setOnClickListener(this::openPhoneConfigHelp);
        }


        return container;
    }

    public void checkLocationPermission() {
        Intent locationScreen = new Intent(this.getActivity(), LocationAlwaysNeeded.class);

        // Without always-on permission, an explanation screen opens; its result then starts the
        // service if OK, and runs the battery check. With it, the service starts and the battery
        // check that follows navigates.
        if (!LocationPermissionChecker.hasAlwaysPermission(context)) {
            locationLauncher.launch(locationScreen);
        } else {
            host.getLocationProvider().startBackgroundIfNeeded();
        }
    }

    /**
     * When the app already ignores battery optimization, no screen is needed and navigation
     * happens at once. Otherwise activityLauncher's result navigates later.
     */
    public void checkBatteryOptimization() {
        Intent batteryOptimizationIntent = new Intent(this.getActivity(), BatteryRequest.class);

        if (!BatteryOptimizer.isIgnoring(context)) {
            activityLauncher.launch(batteryOptimizationIntent);
        } else {
            navigateToNextStep();
        }
    }

    /**
     * The cast requires this.activity to be a MainActivity, or it throws ClassCastException. The
     * loading indicator hidden in onCreateView is shown again before leaving.
     */
    public void navigateToNextStep() {
        ((MainActivity) this.activity).showLoadingIndicator(true);

        host.getNavigator().returnToSearch();
    }

    /**
     * Each stage starts only after the previous one emits: location fix, startConnection, server
     * row, wait for the test broadcast, notifications row, endConnection, then round-trip row. An
     * error at any stage ends the chain, and its handler does nothing, so rows after the failing
     * stage stay unmarked.
     */
    public Disposable runConnectionTest() {
        return this.host
                .getLocationProvider()
                .requestSingleUpdate(context)
                .flatMap(markerPosition -> {
                    LatLng myPosition = markerPosition.position;
                    double latitude = myPosition.latitude;
                    double longitude = myPosition.longitude;

                    Log.d("[TestConnection]", "Last position: (" + latitude + ", " + longitude + ")");

                    return startConnection(latitude, longitude);
                })
                .compose(ProgressDialogHelper.onSubscribeNotify(this))
                .compose(ProgressDialogHelper.checkNetworkAvailable(this, context))
                .flatMap(startConnectionData -> {
                    serverCommunicationBlock.setCompleted();
                    long connectionId = startConnectionData.getId();
                    Log.d("[TestConnection]", "idTEST mServerCommunicationTest: " + connectionId);
                    return awaitTestIntent(connectionId);
                })
                .flatMap(o -> {
                    notificationsBlock.setCompleted();
                    // The cast holds because awaitTestIntent emits the connection id as a Long.
                    return endConnection(((Long) o).longValue());
                }).subscribe(
                        endConnectionData -> {
                            rttBlock.setCompleted();
                            Log.d("[TestConnection]", "endConnectionData: " + String.valueOf(endConnectionData));
                        },
                        throwable -> {
                        }
                );
    }

}
