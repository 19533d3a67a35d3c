/*
 * Walks the responder sign-up screens inside one MainActivity against a local test backend,
 * reading the shown screen from the app's FragmentNavigator. current() polls until the expected
 * screen shows, idle() advances the main looper two seconds in steps, click() taps a CardAction
 * with touch events, and answerDialog() presses a button on the newest AlertDialog. Tests either
 * go through the screens in order from a drawer item or jump to one with navigateWithArgs, passing
 * the Bundle of a validatedAccount() reply as its arguments.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galranix.cardiac.Application;
import com.galranix.cardiac.core.network.api.TokenService;
import com.galranix.cardiac.core.network.api.firstresponder.signup.FirstResponderService;
import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.Account;
import com.galranix.cardiac.core.network.firebase.MyFirebaseMessagingService;
import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.firstresponder.info.view.FirstResponderInfo;
import com.galranix.cardiac.core.screens.firstresponder.signup.cgu.view.Cgu;
import com.galranix.cardiac.core.screens.firstresponder.signup.code.view.CodeValidation;
import com.galranix.cardiac.core.screens.firstresponder.signup.personal_info.view.PersonalInfoForm;
import com.galranix.cardiac.core.screens.firstresponder.signup.phone.view.PhoneNumber;
import com.galranix.cardiac.core.screens.firstresponder.signup.phone.view.country_picker.view.CountryPicker;
import com.galranix.cardiac.core.screens.firstresponder.signup.profile.view.MyProfile;
import com.galranix.cardiac.core.screens.firstresponder.signup.skills.view.PersonalSkills;
import com.galranix.cardiac.core.screens.firstresponder.signup.test_device.view.TestDevice;
import com.galranix.cardiac.core.screens.firstresponder.signup.training_state.view.TrainingState;
import com.galranix.cardiac.core.screens.search.view.Search;
import com.galranix.cardiac.main.view.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;


import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.TestBackend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.aedmap.swissheart.R;

import unnamed.ActivityHost;
import unnamed.FirstResponderPreferences;
import unnamed.FragmentNavigator;
import unnamed.UiUtils;

/**
 * A new user, from the start screen's host, against the backend stand-in: the information screen,
 * the phone number and its country, the SMS code, terms, details, training, the device test, and
 * the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponderSignupTest {

    private static final String PHONE = "0791234567";

    private BackendServer backend;
    private Application app;
    private FirstResponderPreferences account;
    private MainActivity main;
    private FragmentNavigator navigator;

    @Before
    public void setUp() throws IOException {
        backend = TestBackend.start();
        TestBackend.runInline();
        app = (Application) RuntimeEnvironment.getApplication();
        account = ((ActivityHost) app).getUserSession().firstResponderPreferences;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        navigator = ((ActivityHost) app).getNavigator();
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
    }

    private void idle() {
        // CardAction ignores a click within a second of the last one, so time moves on first.
        for (int i = 0; i < 20; i++) {
            // Twenty steps of 100 ms make two seconds of looper time, each step running the tasks
            // due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private <T extends Fragment> T current(Class<T> screen) {
        // Some steps finish on a background thread (the PIN entry): wait for the screen, up to 10 s.
        long end = System.currentTimeMillis() + 10_000;
        do {
            idle();
        } while (!screen.isInstance(navigator.getCurrentFragment()) && System.currentTimeMillis() < end);
        Fragment fragment = navigator.getCurrentFragment();
        assertTrue("expected " + screen.getSimpleName() + ", got " + fragment, screen.isInstance(fragment));
        return screen.cast(fragment);
    }

    /**
     * Depth-first search: the root itself is checked first, then each child in order; returns null
     * when nothing matches.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void click(CardAction action) {
        // Idling first moves the clock on, so a second has passed since any earlier click.
        idle();
        // A finger's tap (down, up): an action that takes no clicks lets it pass.
        long now = SystemClock.uptimeMillis();
        // Down and up carry the same time and the point (1, 1), and are sent to the action's
        // wrapper view rather than to the action itself.
        action.wrapper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        action.wrapper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private void answerDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails here with a plain message if no dialog was shown.
        assertNotNull(dialog);
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void infoScreenLeadsToThePhoneNumberWhoseCountryIsPickedBySearch() {
        // RoboMenuItem is a menu item that carries only the id, which is enough for the drawer
        // handler.
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_how_works));
        FirstResponderInfo info = current(FirstResponderInfo.class);
        // The information screen lists four questions.
        assertEquals(4, info.questionsLayout.getChildCount());
        click(first(info.mResponderInfo, CardAction.class));

        PhoneNumber phone = current(PhoneNumber.class);
        // Tapping the country block starts CountryPicker for a result.
        phone.firstBlockLayout.performClick();
        idle();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        CountryPicker picker = Robolectric.buildActivity(CountryPicker.class, pick).setup().get();
        picker.searchInput.setText("Switzerland");
        // The search waits for typing to stop (200 ms) on a background thread.
        long end = System.currentTimeMillis() + 5000;
        // Polls until exactly one country matches, for up to 5 s of real time.
        while (picker.searchResult.getAdapter().getItemCount() != 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, picker.searchResult.getAdapter().getItemCount());
        // One more idle lets the list lay out its view holder for position 0.
        shadowOf(Looper.getMainLooper()).idle();
        picker.searchResult.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(picker.isFinishing());

        // The picker's result intent is handed back to main, which shows the calling code and
        // keeps the region.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        assertEquals("+41", phone.indicatorText.getText().toString());
        assertEquals("CH", phone.regionCode);
    }

    /**
     * The user allowed location always and the battery exemption before (as one who signs up
     * again), so the last OK goes straight to the map.
     */
    @Test
    public void newUntrainedResponderSignsUpAndPassesTheDeviceTest() {
        // The device test starts from the phone's position, as the user allowed it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // With background location and the battery exemption already granted, the last OK skips
        // both permission screens.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        TestBackend.placeDevice(app, 46.2, 6.14);
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_signup));
        PhoneNumber phone = current(PhoneNumber.class);
        // Sets the country directly instead of going through the picker.
        phone.showCountry("41", "CH", "CH", 0, "Switzerland");
        phone.phoneInput.setText(PHONE);
        click(phone.validateAction);
        // The positive button confirms the number in the dialog shown after validation.
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        CodeValidation code = current(CodeValidation.class);
        // Entering the code the backend sent is enough to move on; no button is tapped.
        code.inputCode.getInput().setText(backend.lastSmsCode(PHONE));
        Cgu cgu = current(Cgu.class);
        cgu.conditionsCheckBox.setChecked(true);
        click(cgu.nextAction);

        PersonalInfoForm details = current(PersonalInfoForm.class);
        // A null form view means a dialog about an existing account is shown in its place.
        if (details.formView == null) {
            // The account the stand-in already holds for this number is not recovered.
            answerDialog(DialogInterface.BUTTON_NEGATIVE);
        }
        Bundle values = new Bundle();
        values.putString("firstName", "Ada");
        values.putString("lastName", "Lovelace");
        values.putString("email", "ada@example.org");
        values.putString("zipCode", "1200");
        values.putInt("gender", 1);
        values.putLong("birthDate", 315532800000L);
        details.formView.setValues(values);
        details.submitForm();

        TrainingState training = current(TrainingState.class);
        // Untrained stores training state 0, checked below.
        training.mTrainingStateUntrained.performClick();

        TestDevice test = current(TestDevice.class);
        assertTrue(account.isActivated());
        assertEquals(0, account.getTrainingState());
        // The backend's most recent push is the device test's, of type "4"; it is sent back to the
        // app without "to", as FCM would deliver it.
        Map<String, String> push = new HashMap<>(backend.sentPushes().get(backend.sentPushes().size() - 1));
        assertEquals("4", push.get("localisation"));
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        push.remove("to");
        fcm.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(push).build());
        idle();
        // Each check of the device test shows its status icon once the push has arrived.
        assertEquals(View.VISIBLE, test.serverCommunicationBlock.statusIcon.getVisibility());
        assertEquals(View.VISIBLE, test.notificationsBlock.statusIcon.getVisibility());
        assertEquals(View.VISIBLE, test.rttBlock.statusIcon.getVisibility());
        // The account is read back from the backend by UDID to show that activation and the
        // details reached it.
        Account held = ((ActivityHost) app).getAppSettings().getFirstResponderSignupService()
                .getFirstResponderInfo(account.getUdid(), "fr").blockingGet().getAccount();
        assertEquals(1, held.getActivated().intValue());
        assertEquals("Ada", held.getFirstName());
        // Validate leads straight to the map because the permissions and exemption were granted at
        // the start.
        TestBackend.tapMenu(main, R.id.action_validate);
        current(Search.class);
    }

    /** An account the stand-in holds, validated by SMS for this device; its reply as the app keeps it. */
    private Bundle validatedAccount() {
        TokenService.refreshToken(app).blockingFirst();
        FirstResponderService service = ((ActivityHost) app).getAppSettings().getFirstResponderSignupService();
        String token = service.init(PHONE, "+41", "CH", "fr", "fcm-1", 57, "android", 0).blockingGet().getToken();
        // The device id comes from UiUtils, the same one the app sends, and the reply is turned
        // into the Bundle a screen takes as arguments.
        return service.validation(backend.lastSmsCode(PHONE), token, UiUtils.getDeviceId(app)).blockingGet().toBundle();
    }

    /** Next on the terms does nothing until the box is ticked. */
    @Test
    public void termsNextWaitsForTheTickedBox() {
        navigator.navigateWithArgs("FRAGMENT_FIRST_RESPONDER_CGU", validatedAccount());
        Cgu cgu = current(Cgu.class);
        click(cgu.nextAction);
        // Without the tick the same terms screen stays current.
        assertSame(cgu, navigator.getCurrentFragment());
        cgu.conditionsCheckBox.performClick();
        click(cgu.nextAction);
        current(PersonalInfoForm.class);
    }

    @Test
    public void trainedResponderPicksASkillAndSendsTheDiplomaLater() {
        navigator.navigateWithArgs("FRAGMENT_FIRST_RESPONDER_PERSONAL_SKILLS", validatedAccount());
        PersonalSkills skills = current(PersonalSkills.class);
        // Health professional, then Paramedic: the speciality asks for its expiry date (the picker's text).
        skills.skillSpinner.materialSpinner.getOnItemClickListener().onItemClick(null, null, 1, 1);
        skills.specialitySpinner.materialSpinner.getOnItemClickListener().onItemClick(null, null, 2, 2);
        skills.expirationDateField.setText("31/12/2030");
        skills.trainedBox.checkBox.setChecked(true);
        // The image picker is made optional so the diploma can be sent later.
        skills.imagePicker.setRequired(false);
        click(first(skills.mSkillsCard, CardAction.class));

        current(TestDevice.class);
        // A trained responder's skill leaves training state 2.
        assertEquals(2, account.getTrainingState());
        FirstResponderService service = ((ActivityHost) app).getAppSettings().getFirstResponderSignupService();
        // A second init and validation return the account as the backend now holds it, with
        // speciality id 23 and the date.
        String token = service.init(PHONE, "+41", "CH", "fr", "fcm-1", 57, "android", 0).blockingGet().getToken();
        Account held = service.validation(backend.lastSmsCode(PHONE), token, UiUtils.getDeviceId(app)).blockingGet().getAccount();
        assertEquals(23, held.getSkillSpecialityId());
        assertEquals("31/12/2030", held.getSkillExpirationDate());
    }

    @Test
    public void aSkillAskingForADateShowsTheFieldAfterADatelessSpeciality() {
        navigator.navigateWithArgs("FRAGMENT_FIRST_RESPONDER_PERSONAL_SKILLS", validatedAccount());
        PersonalSkills skills = current(PersonalSkills.class);
        // Health professional, Doctor (no date), then First aid course, which asks for its date.
        skills.skillSpinner.materialSpinner.getOnItemClickListener().onItemClick(null, null, 1, 1);
        // Doctor, at position 0, hides the date field, and picking skill 0 must show it again.
        skills.specialitySpinner.materialSpinner.getOnItemClickListener().onItemClick(null, null, 0, 0);
        skills.skillSpinner.materialSpinner.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(View.VISIBLE, skills.expirationDateField.getVisibility());
    }

    @Test
    public void profileShowsTheAccountAndDeletesIt() {
        // Creates the account on the backend; the two preferences below make the sign-up item open
        // the profile.
        validatedAccount();
        account.saveActivated();
        account.setTrainingState(1);
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_signup));
        MyProfile profile = current(MyProfile.class);
        assertTrue(account.isActivated());
        // The server communication block stays hidden on the profile.
        assertEquals(View.GONE, profile.serverCommunicationBlock.getVisibility());

        profile.onDeleteAccountClicked(null);
        // Confirming the delete dialog clears the local activation.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(account.isActivated());
    }
}
