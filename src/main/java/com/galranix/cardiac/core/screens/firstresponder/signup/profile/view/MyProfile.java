/*
 * Builds the first responder's profile screen as a stack of cards inside mProfileForm: sign-up
 * status, do-not-disturb switch, equipment switches, device test, alert simulation (training state
 * 1 only), terms (only when a terms link exists) and account deletion. The shared arguments Bundle
 * carries udid, firebaseToken and the initial switch states, and each builder writes its keys into
 * it before calling bindFormData so the switches start in the right position. doNotDisturbManager
 * is restored from arguments before the notification form is built and saved back into it after
 * the whole form is bound. The device test runs as one Rx chain: a single location update, then
 * the start call, then a matching broadcast, then the end call, marking one TestBlock at each
 * stage. Every toggle handler acts only when the switch is physically pressed, so calls to
 * setChecked made by the code itself do not re-enter the handlers.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.profile.view;

import android.Manifest;
import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galranix.cardiac.core.network.api.firebase.model.FirstResponderAlertSimulationData;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galranix.cardiac.core.network.api.test_connection.model.EndConnectionData;
import com.galranix.cardiac.core.network.api.test_connection.model.StartConnectionData;
import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.TestBlock;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.Switch;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;
import com.galranix.cardiac.main.view.MainActivity;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.aedmap.swissheart.R;

import unnamed.AlertDialogBuilder;
import unnamed.AppInfo;
import unnamed.BaseFragment;
import unnamed.BatteryOptimizer;
import unnamed.BroadcastStreams;
import unnamed.DoNotDisturbManager;
import unnamed.FirstResponderPreferences;
import unnamed.FormBuilder;
import unnamed.MarkerPosition;
import unnamed.NavEvent;
import unnamed.ProfileContract;
import unnamed.ProgressDialogHelper;
import unnamed.SessionHelper;
import unnamed.UiUtils;

/**
 * Fragment behind the profile screen; restoreFormState is the ProfileContract hook that pushes a
 * saved Bundle into mProfileForm.
 */
public class MyProfile extends BaseFragment implements ProfileContract {

    /**
     * Assigned by MyProfile_ViewBinding from R.id.profileForm and set to null again on unbind.
     */
    public FormView mProfileForm;
    /**
     * First-responder preferences taken from the host session in onCreateView; the click handlers
     * read udid, telephone and the terms link from it.
     */
    public FirstResponderPreferences userSession;

    /**
     * serverCommunicationBlock, notificationsBlock and connectionTestBlock start hidden and are
     * shown when the test button is tapped; phoneConfigBlock is created only on the manufacturer
     * branch of buildTestingDeviceContent and stays null otherwise.
     */
    public TestBlock serverCommunicationBlock;
    public TestBlock notificationsBlock;
    public TestBlock phoneConfigBlock;
    public TestBlock batteryOptimBlock;
    public TestBlock locationTestBlock;
    public TestBlock connectionTestBlock;

    /**
     * Cards are rebuilt on every onCreateView call.
     */
    public FormCard alertSimulationCard;
    public FormCard deleteAccountCard;
    public FormCard equipmentCard;
    public FormCard notificationSettingsCard;
    public FormCard testingDeviceCard;
    public FormCard cguCard;
    public FormCard signedUpCard;

    /**
     * Created again on each onCreateView with the host and context; its state goes through
     * arguments by restore and save.
     */
    public DoNotDisturbManager doNotDisturbManager;

    public MyProfile() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values are set before super.onCreate, so they are already in place when the base
        // class's onCreate runs.
        layoutId = R.layout.frag_firstresponder_signup_profile;
        navEvent = new NavEvent(1, null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        navEvent.title = getResources().getString(R.string.bsregister_sixth_title);
        userSession = host.getUserSession().firstResponderPreferences;
        // The fragment can be opened with no arguments; a fresh Bundle keeps the later put calls
        // and bindFormData working.
        if (arguments == null) {
            arguments = new Bundle();
        }
        // firebaseToken is stored here because startConnectionTest reads it back from arguments,
        // not from the preferences.
        arguments.putString("udid", host.getUserSession().firstResponderPreferences.getUdid());
        arguments.putString("firebaseToken", host.getUserSession().firstResponderPreferences.getFirebaseToken());

        // restore must run before buildNotificationForm further down, because that builder
        // refreshes the manager and reads its label.
        doNotDisturbManager = new DoNotDisturbManager(host, context);
        doNotDisturbManager.attach(this);
        doNotDisturbManager.restore(arguments);

        View signedUpContentCard = inflater.inflate(R.layout.frag_profile_signup_success, null);
        TextView signupTrainingState = signedUpContentCard.findViewById(R.id.signupTrainingState);
        // 0 = untrained, 1 = trained, 2 = trained without certificate
        switch (userSession.getTrainingState()) {
            case 0:
                signupTrainingState.setText(Html.fromHtml("<b>" + getString(R.string.bs_untrained) + "</b>"));
                break;
            case 1:
                signupTrainingState.setText(Html.fromHtml("<b>" + getString(R.string.bs_trained) + "</b>"));
                break;
            case 2:
                signupTrainingState.setText(Html.fromHtml("<b>" + getString(R.string.bs_trained_without_certificate) + "</b>"));
                break;
        }
        // The single action opens the personal-info screen in recovery mode through
        // onEditAccountClicked.
        signedUpCard = new FormCard(context)
                .setTitle(getString(R.string.bsregister_correctly_signed_up))
                .setContentView(signedUpContentCard)
                .setActionViews(new View[]{
                    new CardAction(context)
                        .setActionText(getString(R.string.bsregister_edit_account))
                        .setActionTextSize(14)
                        .setThrottledClickListener((View v) -> {
                            onEditAccountClicked(v);
                        })
                }).buildWithTitle();
        new FormCard(context)
                .setTitle(getString(R.string.bsregister_sixth_title))
                .setFormView(buildProfileInfoForm())
                .setActionViews(new View[]{
                    new CardAction(context)
                        .setActionText(getString(R.string.bsregister_delete_account).toUpperCase())
                        .setBorderStyle(android.R.color.holo_red_dark)
                        .setActionTextColor(android.R.color.holo_red_dark)
                        .setActionTextSize(14)
                        .setThrottledClickListener((View v) -> {
                            onDeleteAccountClicked(v);
                        })
                }).buildWithTitle();
        cguCard = new FormCard(context)
                .setTitle(getString(R.string.bsregister_title_cgu))
                .setContentView(buildCguContent())
                .setActionViews(new View[]{
                    new CardAction(context)
                        .setActionText(getString(R.string.bsregister_read))
                        .setActionTextSize(14)
                        .setThrottledClickListener((View v) -> {
                            onReadCguClicked(v);
                        })
                }).buildWithTitle();
        // Its action uses the same confirmation dialog as every other delete entry point,
        // onDeleteAccountClicked.
        deleteAccountCard = new FormCard(context)
                .setTitle(getString(R.string.bsregister_delete_account))
                .setContentView(buildDeleteAccountContent())
                .setActionViews(new View[]{
                    new CardAction(context)
                        .setActionText(getString(R.string.delete))
                        .setBorderStyle(android.R.color.holo_red_dark)
                        .setActionTextColor(android.R.color.holo_red_dark)
                        .setActionTextSize(14)
                        .setThrottledClickListener((View v) -> {
                            onDeleteAccountClicked(v);
                        })
                }).buildWithTitle();
        // The action sends the current location as a simulated alert; the card itself is added
        // only for trained responders.
        alertSimulationCard = new FormCard(context)
                .setTitle(getString(R.string.firstresponder_alert_sim_title))
                .setContentView(buildAlertSimulationContent())
                .setActionViews(new View[]{
                    new CardAction(context)
                        .setActionTextRes(R.string.firstresponder_alert_sim_button)
                        .setActionTextSize(14)
                        .setThrottledClickListener((View v) -> {
                            triggerAlertSimulation();
                        })
                }).buildWithTitle();
        FormView equipmentForm = buildEquipmentForm();
        equipmentCard = new FormCard(context)
                .setTitle(getString(R.string.bsregister_equipment_settings))
                .setFormView(equipmentForm)
                .setActionView(null).buildWithTitle();

        FormView notificationForm = buildNotificationForm();
        notificationSettingsCard = new FormCard(context)
                .setTitle(getString(R.string.bsregister_notification_settings))
                .setFormView(notificationForm)
                .setActionView(null).buildWithTitle();

        // The test button sits in the card's title area, shows the three hidden result blocks and
        // disables itself before starting, so repeated taps do not start parallel tests.
        CardAction startConnectionTest = new CardAction(context);
        startConnectionTest.setActionText(getString(R.string.test)).setThrottledClickListener((View v) -> {
            serverCommunicationBlock.setVisibility(View.VISIBLE);
            notificationsBlock.setVisibility(View.VISIBLE);
            connectionTestBlock.setVisibility(View.VISIBLE);
            startConnectionTest.disableAction();
            // Passing the Disposable to addSubscription ties the running test to the fragment's
            // subscription handling.
            Disposable response = runConnectionTest();
            addSubscription(response);
        });

        testingDeviceCard = new FormCard(context)
                .setTitle(getString(R.string.bsregister_testing_device))
                .setContentView(buildTestingDeviceContent())
                .setActionView(null)
                .setTitleActions(new View[]{
                    startConnectionTest
                }).buildWithTitle();

        FormView videoCallForm = buildVideoCallForm();
        new FormCard(context)
                .setTitle(getString(R.string.video_call_text_title))
                .setFormView(videoCallForm)
                .setActionView(null).buildWithTitle();

        // For an account that is not activated, the stored account is cleared and a new udid is
        // set before the cards are bound.
        if (!userSession.isActivated()) {
            userSession.clearAccount();
            userSession.setUpdatedUdid();
        }
        // A non-null terms link means sign-up completed; only training state 1 counts as trained,
        // so states 0 and 2 hide the simulation card.
        boolean isSignedUpSuccessfully = userSession.getCguLink() != null;
        boolean isFirstResponderTrained = host.getUserSession().firstResponderPreferences.getTrainingState() == 1;

        // Cards appear in this order; the overloads that take a boolean receive the two flags
        // computed above.
        mProfileForm
                .addCard(signedUpCard)
                .addCard(notificationSettingsCard)
                .addCard(equipmentCard)
                .addCard(testingDeviceCard)
                .addCard(isFirstResponderTrained, alertSimulationCard)
                .addCard(isSignedUpSuccessfully, cguCard)
                .addCard(deleteAccountCard)
                .addDivider(R.drawable.divider_vertical_5dp)
                .bindFormData(true, arguments)
                .build();

        // Saving after build writes the manager's state, including anything refresh changed, back
        // into arguments.
        doNotDisturbManager.save(arguments);

        ((MainActivity) activity).showLoadingIndicator(false);

        return rootView;
    }

    /**
     * Plain help text for the delete card; the deletion itself starts from the card's action.
     */
    public FrameLayout buildDeleteAccountContent() {
        FrameLayout deleteAccountContent = new FrameLayout(context);

        TextView deleteAccountHelp = new TextView(context);
        deleteAccountHelp.setTextAppearance(context, R.style.cardContentText);
        deleteAccountHelp.setText(R.string.firstresponder_bt_delete);

        deleteAccountContent.addView(deleteAccountHelp);

        return deleteAccountContent;
    }

    public FrameLayout buildCguContent() {
        FrameLayout cguContent = new FrameLayout(context);
        TextView cguHelp = new TextView(context);
        cguHelp.setTextAppearance(context, R.style.cardContentText);
        cguHelp.setText(R.string.bsregister_show_cgu);
        cguContent.addView(cguHelp);
        return cguContent;
    }

    public FrameLayout buildAlertSimulationContent() {
        FrameLayout alertSimulationContent = new FrameLayout(context);
        TextView alertSimulationHelp = new TextView(context);
        alertSimulationHelp.setTextAppearance(context, R.style.cardContentText);
        alertSimulationHelp.setText(R.string.firstresponder_alert_sim_desc);
        alertSimulationContent.addView(alertSimulationHelp);
        return alertSimulationContent;
    }

    /**
     * Switch keys must match the argument keys put below, because bindFormData sets each switch's
     * initial state from the arguments entry with the same name.
     */
    public FormView buildEquipmentForm() {
        FrameLayout equipmentSwitchesHelpContent = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        equipmentSwitchesHelpContent.setLayoutParams(layoutParams);
        equipmentSwitchesHelpContent.setPadding(5, 5, 5, 5);

        TextView equipmentSwitchesHelp = new TextView(context);
        equipmentSwitchesHelp.setTextAppearance(context, R.style.cardContentText);
        equipmentSwitchesHelp.setText(R.string.bsregister_equipment_text);
        equipmentSwitchesHelpContent.addView(equipmentSwitchesHelp);

        FormView equipmentSettingsForm = new FormView(context);
        FormBuilder form = equipmentSettingsForm.getFormBuilder();
        Switch aedSwitch = form.createSwitch("ACCOUNT_AED", getString(R.string.bsregister_equipment_aed));
        Switch naloxoneSwitch = form.createSwitch("ACCOUNT_NALOXONE", getString(R.string.bsregister_equipment_naloxone));
        // The fourth argument is the equipment tag that both doNotDisturbManager.apply and
        // saveAccountFlag receive.
        aedSwitch.setOnCheckedChanged((buttonView, isChecked) -> onAccountSwitchToggled(buttonView, isChecked, aedSwitch, "AED"));
        naloxoneSwitch.setOnCheckedChanged((buttonView, isChecked) -> onAccountSwitchToggled(buttonView, isChecked, naloxoneSwitch, "NALOXONE"));


        //Check if AED or naloxone buttons has to be selected / unselected
        arguments.putBoolean("ACCOUNT_AED", host.getUserSession().firstResponderPreferences.getAed());
        arguments.putBoolean("ACCOUNT_NALOXONE", host.getUserSession().firstResponderPreferences.getNaloxone());

        equipmentSettingsForm.add(equipmentSwitchesHelpContent).add(aedSwitch).add(naloxoneSwitch).bindFormData(true, arguments).build();
        return equipmentSettingsForm;
    }


    /**
     * Notification card with one do-not-disturb switch whose text is the manager's current label.
     */
    public FormView buildNotificationForm() {
        FrameLayout notificationSwitchHelpContent = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        notificationSwitchHelpContent.setLayoutParams(layoutParams);
        notificationSwitchHelpContent.setPadding(5, 5, 5, 5);

        TextView notificationSwitchesHelp = new TextView(context);
        notificationSwitchesHelp.setTextAppearance(context, R.style.cardContentText);
        notificationSwitchesHelp.setText(R.string.bsregister_do_not_disturb_text);
        notificationSwitchHelpContent.addView(notificationSwitchesHelp);

        FormView notificationSettingsForm = new FormView(context);
        FormBuilder form = notificationSettingsForm.getFormBuilder();

        // refresh runs before the label is read, so the switch text matches the manager's current
        // state.
        doNotDisturbManager.refresh();

        // The switch takes its initial checked state from the ACCOUNT_BOTHER entry in arguments at
        // bindFormData time.
        Switch bebotherSwitch = form.createSwitch("ACCOUNT_BOTHER", doNotDisturbManager.getDoNotDisturbLabel());
        bebotherSwitch.setOnCheckedChanged((buttonView, isChecked) -> onDoNotDisturbToggled(buttonView, isChecked, bebotherSwitch));
        notificationSettingsForm.add(notificationSwitchHelpContent)
                .add(bebotherSwitch)
                .bindFormData(true, arguments).build();

        return notificationSettingsForm;
    }

    /**
     * Two text fields keyed firstName and lastName, followed by a 2dp divider.
     */
    public FormView buildProfileInfoForm() {
        FormView accountForm = new FormView(context);
        FormBuilder form = accountForm.getFormBuilder();
        accountForm.add(form.createTextField("firstName", getString(R.string.bsregister_fourth_username)))
                .add(form.createTextField("lastName", getString(R.string.bsregister_fourth_lastname)))
                .addDivider(R.drawable.divider_2dp).build();

        return accountForm;
    }

    /**
     * Vertical list starting with a line of app version name and build number, followed by the
     * test result blocks.
     */
    public LinearLayout buildTestingDeviceContent() {
        LinearLayout testingDeviceContent = new LinearLayout(context);
        testingDeviceContent.setOrientation(LinearLayout.VERTICAL);

        TextView appVersion = new TextView(context);
        appVersion.setTextAppearance(context, R.style.cardContentText);
        String detail = getString(R.string.app_version) +
                ": " +
                AppInfo.getVersionName() +
                " - " +
                getString(R.string.app_build) +
                ": " +
                AppInfo.getBuildNumber();
        appVersion.setText(detail);
        testingDeviceContent.addView(appVersion);

        // Five blocks are created here; phoneConfigBlock is created only in the manufacturer
        // branch further down.
        serverCommunicationBlock = new TestBlock(context);
        notificationsBlock = new TestBlock(context);
        connectionTestBlock = new TestBlock(context);
        batteryOptimBlock = new TestBlock(context);
        locationTestBlock = new TestBlock(context);

        serverCommunicationBlock.setText(getString(R.string.bsregister_server_communication));
        notificationsBlock.setText(getString(R.string.bsregister_receiving_notifications));
        connectionTestBlock.setText(getString(R.string.bsregister_rtt_completed));
        batteryOptimBlock.setText(getString(R.string.bsregister_ignore_optim_battery));
        locationTestBlock.setText(getString(R.string.bsregister_location_test));

        // Hidden until the test button's click listener makes them visible.
        serverCommunicationBlock.setVisibility(View.GONE);
        notificationsBlock.setVisibility(View.GONE);
        connectionTestBlock.setVisibility(View.GONE);

        testingDeviceContent.addView(serverCommunicationBlock);
        testingDeviceContent.addView(notificationsBlock);
        testingDeviceContent.addView(connectionTestBlock);
        testingDeviceContent.addView(locationTestBlock);
        // Both outcomes mark the block completed; a missing location permission adds the warning
        // icon on top.
        if (host.getLocationProvider().hasLocationPermission()) {
            locationTestBlock.setCompleted();
        } else {
            locationTestBlock.setCompleted();
            locationTestBlock.setWarningIcon();
        }

        // The manufacturer comparison ignores case; on a match, a phone-configuration block
        // linking to a web page replaces the battery block, which is then never added to the
        // layout.
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            phoneConfigBlock = new TestBlock(context);
            phoneConfigBlock.setText(getString(R.string.bsregister_has_phone_config_needed));
            testingDeviceContent.addView(phoneConfigBlock);
            phoneConfigBlock.setCompleted();
            phoneConfigBlock.setWarningInfoIcon();
            phoneConfigBlock.setOnClickListener((View v) -> { onPhoneConfigClicked(v); });
        } else {
            testingDeviceContent.addView(batteryOptimBlock);
            // Only when the app is not exempt from battery optimisation does the block get a
            // warning icon and a click listener that asks for the exemption.
            if (BatteryOptimizer.isIgnoring(context)) {
                batteryOptimBlock.setCompleted();
            } else {
                batteryOptimBlock.setCompleted();
                batteryOptimBlock.setWarningIcon();
                batteryOptimBlock.setOnClickListener((View v) -> { onBatteryOptimClicked(v); });
            }
        }

        return testingDeviceContent;
    }

    /**
     * Each flatMap runs only after the previous stage emits: location, then start call (server
     * block), then broadcast (notifications block), then end call (connection block). An error at
     * any stage ends the chain without touching the blocks of the later stages.
     */
    public Disposable runConnectionTest() {
        Disposable response;
        response = host.getLocationProvider().requestSingleUpdate(context)
                .flatMap((MarkerPosition lastLocation) -> {
                    double latitude = lastLocation.position.latitude;
                    double longitude = lastLocation.position.longitude;
                    Log.d("[TestConnection]", "Last position: (" + latitude + ", " + longitude + ")");
                    // Latitude and longitude are passed to startConnectionTest in that order.
                    return startConnectionTest(latitude, longitude);
                })
                .compose(ProgressDialogHelper.onSubscribeNotify(this))
                .compose(ProgressDialogHelper.checkNetworkAvailable(this, context)).flatMap(startConnectionData -> {
                    serverCommunicationBlock.setCompleted();
                    // The id returned by the start call is the one the end call must receive.
                    long idTEST = startConnectionData.getId();
                    Log.d("TEST_NOTIFICATION", "idTEST mServerCommunicationTest: " + idTEST);
                    // listenForAlertId emits once for every matching broadcast, so
                    // endConnectionTest runs again for each broadcast received while the chain is
                    // subscribed.
                    return listenForAlertId(idTEST);
                }).flatMap(idTestNotification -> {
                    notificationsBlock.setCompleted();
                    // The cast is needed because listenForAlertId returns a raw Observable.
                    return endConnectionTest((Long) idTestNotification);
                }).subscribe(endConnectionData -> {
                    connectionTestBlock.setCompleted();
                    Log.d("TEST", "endConnectionData: " + endConnectionData);
                }, throwable -> {
                });

        return response;
    }

    /**
     * Gets a single location with a 2-second timeout. A TimeoutException makes retryWhen
     * resubscribe, with no retry limit, so a device with no fix keeps retrying every 2 seconds;
     * any other error reaches the error consumer. The first location then sends the simulation.
     */
    public void triggerAlertSimulation() {
        addSubscription(host.getLocationProvider()
                .requestSingleUpdate(context).compose(ProgressDialogHelper.applyIoSchedulers())
                .timeout(2, TimeUnit.SECONDS)
                .retryWhen(throwableFlowable -> throwableFlowable.flatMap(throwable -> {
                    if (throwable instanceof TimeoutException) {
                        return Observable.just(new Object());
                    }
                    return Observable.error(throwable);
                }))
                .flatMap((MarkerPosition lastKnownLocation) -> {
                    Log.d("TEST_SIMULATION_ALERT", " location " + lastKnownLocation.position.latitude + " " + lastKnownLocation.position.longitude);
                    return sendAlertSimulation(lastKnownLocation.position.latitude, lastKnownLocation.position.longitude);
                })
                .compose(ProgressDialogHelper.onSubscribeNotify(this))
                .compose(ProgressDialogHelper.checkNetworkAvailable(this, context))
                .subscribe(alertSimulationData -> {
                    Log.d("TEST_SIMULATION_ALERT", " subscribe ");
                }, throwable -> {
                    Log.d("TEST_SIMULATION_ALERT", " new data arriving but ERROR (subscribe called) : " + throwable.toString());
                    throwable.printStackTrace();
                }));
    }

    /**
     * Device fields stay null when SessionHelper returns no bundle. The udid is copied from the
     * preferences into arguments and read back, while firebaseToken comes from the value stored in
     * onCreateView.
     */
    public Observable<StartConnectionData> startConnectionTest(double pLatitude, double pLongitude) {
        String phoneBrand = null;
        String appVersion = null;
        String osVersion = null;
        String token = null;
        String phoneNumber = null;

        // The keys read below include one in lower case, "token"; it must match the key used when
        // the bundle is built.
        Bundle deviceInfo = SessionHelper.buildDeviceInfoBundle(host);

        if (deviceInfo != null) {
            phoneBrand = deviceInfo.getString("PHONE_BRAND");
            appVersion = deviceInfo.getString("APP_VERSION");
            osVersion = deviceInfo.getString("OS_VERSION");
            token = deviceInfo.getString("token");
            phoneNumber = deviceInfo.getString("PHONE_NUMBER");
        }

        arguments.putString("udid", userSession.getUdid());
        arguments.putString("phone", userSession.getTelephone());

        // Runs on the IO schedulers and retries through retryOnTokenRefresh; the service receives
        // the phone number first and the coordinates as latitude, longitude.
        return host
                .getAppSettings()
                .getFirstResponderSignupService()
                .testConnectionStart(phoneNumber, arguments.getString("udid"),
                        token, arguments.getString("firebaseToken") ,
                        pLatitude, pLongitude, phoneBrand, osVersion, appVersion).toObservable()
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .compose(ProgressDialogHelper.retryOnTokenRefresh(this, context));
    }

    /**
     * Emits the start id on each broadcast with this action: the test's end takes the id its start
     * returned (idTestConnection).
     */
    public Observable listenForAlertId(long startConnectionId) {
        IntentFilter filter = new IntentFilter("samaritain.signup.test.INTENT_ACTION");

        // The intent's contents are ignored; every match maps to the same startConnectionId.
        return BroadcastStreams.register(context, filter)
                .flatMap(intent -> Observable.just(startConnectionId));
    }

    /**
     * Closes the test for the given id, using the same scheduler and token-refresh handling as the
     * start call.
     */
    public Observable<EndConnectionData> endConnectionTest(long alertId) {
        return host
                .getAppSettings()
                .getFirstResponderSignupService()
                .testConnectionEnd(alertId).toObservable()
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .compose(ProgressDialogHelper.retryOnTokenRefresh(this, context));
    }

    @Override
    public void restoreFormState(Bundle state) {
        // A null state is ignored, so a first launch leaves the freshly bound form untouched.
        if (state != null) {
            mProfileForm.restoreState(state);
        }
    }

    /**
     * Marks the form as already filled and in recovery mode, then navigates with the same shared
     * arguments, so the next screen also receives every other key already in it.
     */
    public void onEditAccountClicked(View v) {
        arguments.putBoolean("already_filled", true);
        arguments.putBoolean("RECOVER_ACCOUNT", true);
        arguments.putString("udid", userSession.getUdid());
        arguments.putString("phone", userSession.getTelephone());


        navigateWithArgs("FRAGMENT_FIRST_RESPONDER_PERSONAL_INFO", arguments);
    }

    public void onReadCguClicked(View v) {
        String cgu_link = userSession.getCguLink();
        // Opens the terms link stored at sign-up in a web fragment titled with the terms string.
        UiUtils.openWebFragment(host.getNavigator(), cgu_link, getString(R.string.bsregister_title_cgu), 1, null);
    }

    /**
     * The dialog cannot be dismissed by tapping outside; only OK calls
     * doNotDisturbManager.deleteAccount, and cancel just closes it.
     */
    public void onDeleteAccountClicked(View v) {
        AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create(context, R.style.MyAlertDialogStyle);
        dialogBuilder.setTitle(getString(R.string.bsregister_delete_account));
        dialogBuilder.setMessage(getString(R.string.bsregister_delete_alert));
        dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {
            doNotDisturbManager.deleteAccount(this, context);
        });
        dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.cancel();
        });
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }

    public void onPhoneConfigClicked(View v) {
        Bundle paramsBundle = new Bundle();
        // The web fragment reads its page from "url" and its title from "title".
        paramsBundle.putString("url", getString(R.string.bsregister_has_phone_config_needed_url));
        paramsBundle.putString("title", getString(R.string.bsregister_has_phone_config_needed));
        host.getNavigator().navigateWithArgs("FRAGMENT_WEB", paramsBundle);
    }

    /**
     * RESULT_OK switches the block to the check icon; any other result code or an error leaves or
     * puts back the warning icon.
     */
    public void onBatteryOptimClicked(View v) {
        BatteryOptimizer.request(getActivity(), this)
                .subscribe((activityResult) -> {
                    if (activityResult.getResultCode() == Activity.RESULT_OK) {
                        batteryOptimBlock.setCheckIcon();
                    } else {
                        batteryOptimBlock.setWarningIcon();
                    }
                }, (throwable) -> { batteryOptimBlock.setWarningIcon(); });
    }

    /** Install or take away any of the equipment / availability accountability */
    public void onAccountSwitchToggled(CompoundButton buttonView, boolean isChecked, Switch switchButton, String equipment) {
        if (buttonView.isPressed()) {
            boolean updatedState = isChecked;
            switchButton.setChecked(updatedState);
            doNotDisturbManager.apply(buttonView, this, equipment, updatedState ? 1 : 0);
            saveAccountFlag(equipment, updatedState);
        }
    }

    /**
     * Stores the flag for the AED or NALOXONE tag; any other tag changes nothing.
     */
    public void saveAccountFlag(String equipment, Boolean bothOrOther){

        if(equipment == "AED"){
            host.getUserSession().firstResponderPreferences.setAed(bothOrOther);
        }

        if(equipment == "NALOXONE"){
            host.getUserSession().firstResponderPreferences.setNaloxone(bothOrOther);
        }
    }

    /**
     * The method receives latitude first, but the service call takes longitude before latitude.
     */
    public Observable<FirstResponderAlertSimulationData> sendAlertSimulation(double pLatitude, double pLongitude){
        arguments.putString("udid", userSession.getUdid());
        return host
                .getAppSettings()
                .getFirstResponderSignupService()
                .alertSimulation(arguments.getString("udid"), pLongitude, pLatitude).toObservable()
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .compose(ProgressDialogHelper.retryOnTokenRefresh(this, context));
    }

    /** Manage Do Not Disturb Switch toggled event */
    public void onDoNotDisturbToggled(CompoundButton buttonView, boolean isChecked, Switch switchButton) {
        // Like the equipment handler, this reacts only to the user's own taps, so the
        // setChecked(false) in the cancel branch does not reopen the dialog.
        if (buttonView.isPressed()) {
            arguments.putString("udid", userSession.getUdid());
            arguments.putString("phone", userSession.getTelephone());

            // Turning the switch on asks for a duration first, and cancelling unchecks it again;
            // turning it off clears the period right away.
            if (isChecked) {
                AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create(context, R.style.MyAlertDialogStyle);
                dialogBuilder.setWindowSize(100, 500);
                dialogBuilder.setTitle(getString(R.string.activate_do_not_disturb));
                dialogBuilder.setView(R.layout.dialogue_do_not_disturb_content);
                dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {
                    RadioGroup radioGroup = ((android.app.AlertDialog) dialog).findViewById(R.id.radioGroup);
                    int selectedOptionTime = doNotDisturbManager.durationFor(radioGroup);
                    // durationFor yields seconds, scaled here to milliseconds; for example, 3600
                    // seconds gives now plus 3,600,000 ms.
                    long doNotDisturbUntil = System.currentTimeMillis() + (selectedOptionTime * 1000);
                    doNotDisturbManager.setUntil(doNotDisturbUntil);

                    // apply receives the duration in seconds, not the end time stored by setUntil.
                    doNotDisturbManager.apply(buttonView, this, selectedOptionTime);
                    switchButton.setText(doNotDisturbManager.getDoNotDisturbLabel());
                });
                dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                    switchButton.setChecked(false);
                    dialog.cancel();
                });
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
            } else {
                doNotDisturbManager.clearSelection();
                // A duration of 0 ends the do-not-disturb period, and the label is then refreshed
                // to the off text.
                doNotDisturbManager.apply(buttonView, this, 0L);
                switchButton.setText(doNotDisturbManager.getDoNotDisturbLabel());
            }
        }
    }

    /**
     * Video-call card with one switch whose initial state is whether all three media permissions
     * are already granted.
     */
    public FormView buildVideoCallForm() {
        FrameLayout videoCallPermissionContent = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        videoCallPermissionContent.setLayoutParams(layoutParams);
        videoCallPermissionContent.setPadding(5, 5, 5, 5);

        TextView videoCallPermissionText = new TextView(context);
        videoCallPermissionText.setTextAppearance(context, R.style.cardContentText);
        videoCallPermissionText.setText(R.string.video_call_text_info);
        videoCallPermissionContent.addView(videoCallPermissionText);

        FormView videoCallSwitchForm = new FormView(context);
        FormBuilder form = videoCallSwitchForm.getFormBuilder();
        Switch videoCallPermissionSwitch = form.createSwitch("ACCOUNT_VIDEO_CALL_PERMISSION", getString(R.string.video_call_text_switch));
        videoCallPermissionSwitch.setOnCheckedChanged((buttonView, isChecked) -> onVideoCallPermissionToggled(buttonView, isChecked, videoCallPermissionSwitch));
        arguments.putBoolean("ACCOUNT_VIDEO_CALL_PERMISSION", hasMediaPermissions());

        videoCallSwitchForm.add(videoCallPermissionContent).add(videoCallPermissionSwitch).bindFormData(true, arguments).build();
        return videoCallSwitchForm;
    }

    /**
     * The switch is first reset to the real permission state. Turning it on asks for all three
     * permissions and then sets the switch to RxPermissions' combined result, which is true only
     * when all are granted. Turning it off cannot revoke anything, so it only shows an explanation
     * while the switch stays checked.
     */
    public void onVideoCallPermissionToggled(CompoundButton buttonView, boolean isChecked, Switch videoCallPermissionSwitch) {
        if (buttonView.isPressed()) {
            videoCallPermissionSwitch.setChecked(hasMediaPermissions());
            if (isChecked) {
                // The context must be an Activity, or this cast throws.
                RxPermissions permissionRequester = new RxPermissions((Activity) context);
                permissionRequester.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
                        .subscribe((res) -> {
                            videoCallPermissionSwitch.setChecked(res);
                            if (res) Toast.makeText(context, "Thank you", Toast.LENGTH_LONG).show();
                        }, (throwable) -> {
                            Log.d("TEST-PERM", "BasePerms aquiring perms error: " + throwable.toString());
                        });
            } else {
                AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create(context, R.style.MyAlertDialogStyle);
                dialogBuilder.setTitle(getString(R.string.video_call_revoke_tile));
                dialogBuilder.setMessage(getString(R.string.video_call_revoke_text));
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel());
                dialogBuilder.show();
            }
        }
    }

    /**
     * True only when audio, camera and phone-state permissions are all granted.
     */
    public final boolean hasMediaPermissions() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
