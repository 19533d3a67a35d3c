/*
 * Drives the guidance screens of MainActivity as a user would: each test opens a screen by its
 * navigator id, clicks the views the fragment exposes, and reads the following fragment from the
 * navigator. Outgoing calls and videos are checked through the activities the shadow records as
 * started. startApp starts the local backend and refreshes the token before the activity is built;
 * stop restores the default locale, which the emergency test changes, and stops the backend.
 */
package com.galranix.cardiac.core.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galranix.cardiac.core.screens.about.view.About;
import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.screens.faq.view.Faq;
import com.galranix.cardiac.core.screens.gestures.view.CallMain;
import com.galranix.cardiac.core.screens.gestures.view.Defibrillate;
import com.galranix.cardiac.core.screens.gestures.view.Gestures;
import com.galranix.cardiac.core.screens.gestures.view.Massage;
import com.galranix.cardiac.core.screens.gestures.view.Wait;
import com.galranix.cardiac.core.screens.gestures.view.hands_position.view.HandsPosition;
import com.galranix.cardiac.core.screens.infarctus.view.DouleurThorx;
import com.galranix.cardiac.core.screens.infarctus.view.Infarctus;
import com.galranix.cardiac.core.screens.infarctus.view.SymptomeAssocie;
import com.galranix.cardiac.core.screens.infarctus.view.Temps;
import com.galranix.cardiac.core.screens.stroke.view.Face;
import com.galranix.cardiac.core.screens.stroke.view.Stroke;
import com.galranix.cardiac.core.screens.stroke.view.Time;
import com.galranix.cardiac.core.screens.training.view.Training;
import com.galranix.cardiac.core.network.api.TokenService;
import com.galranix.cardiac.core.screens.urgence.call.view.UrgenceCall;
import com.galranix.cardiac.core.screens.urgence.list.view.UrgenceList;
import com.galranix.cardiac.core.screens.urgence.main.UrgenceMain;
import com.galranix.cardiac.core.screens.web.view.Web;
import com.galranix.cardiac.main.view.MainActivity;


import java.io.IOException;
import java.time.Duration;
import java.util.Locale;

import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.TestBackend;
import org.aedmap.swissheart.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivityHost;
import unnamed.UiUtils;

/** The guidance jobs, each from the main screen through the app's navigator. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceJobsTest {

    /**
     * Saved when the test object is created, so stop can put it back after the emergency test sets
     * fr-CH.
     */
    private final Locale locale = Locale.getDefault();
    private MainActivity activity;
    private ActivityHost host;
    private BackendServer backend;

    @Before
    public void startApp() throws IOException {
        TestBackend.runInline();
        TestBackend.runMainInline();
        backend = TestBackend.start();
        TokenService.refreshToken(RuntimeEnvironment.getApplication()).blockingFirst();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = (ActivityHost) RuntimeEnvironment.getApplication();
        idle();
    }

    @After
    public void stop() {
        Locale.setDefault(locale);
        TestBackend.stop(backend);
    }

    private void idle() {
        // Runs the main looper through two seconds of simulated time, so posted navigation and
        // delayed work finish before the current fragment is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private Fragment current() {
        idle();
        // Idling first means the fragment is read after any pending transaction has run.
        return host.getNavigator().getCurrentFragment();
    }

    private Fragment open(String screenId) {
        host.getNavigator().navigateTo(screenId);
        return current();
    }

    /**
     * Clicks the first title action of a form card, which in these flows moves on to the next
     * step.
     */
    private void next(FormCard card) {
        ((CardAction) card.titleActions.getChildAt(0)).wrapper.performClick();
    }

    /**
     * Reads the text of the view with the given id inside the child at index; used for button
     * labels and the head letters F and T.
     */
    private String label(LinearLayout lines, int index, int id) {
        return ((TextView) lines.getChildAt(index).findViewById(id)).getText().toString();
    }

    private Intent started() {
        // Each call consumes the next recorded started activity, so checks must follow the order
        // in which the intents were started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Expects a direct ACTION_CALL whose data is tel: followed by the number.
     */
    private void assertDialled(String number) {
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test
    public void cprStepsRunFromCallToWaitWithTheirVideos() {
        Gestures gestures = (Gestures) open("FRAGMENT_GESTURES");
        // Gestures shows four step buttons, and the third, at index 2, is labelled defibrillate.
        assertEquals(4, gestures.mBtnLayout.getChildCount());
        assertEquals(activity.getString(R.string.defibrillate), label(gestures.mBtnLayout, 2, R.id.label));

        gestures.mBtnLayout.getChildAt(0).performClick();
        CallMain call = (CallMain) current();
        call.callVideo.performClick();
        // The video click starts a wrapping intent whose EXTRA_INTENT holds the video intent; the
        // test unwraps it and checks its data ends with the video string resource.
        Intent video = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(video.getDataString().endsWith(activity.getString(R.string.video_reconnaitre)));

        // Each next click moves the chain one step: call, massage, defibrillate, then wait.
        next(call.mCallCard);
        Massage massage = (Massage) current();
        next(massage.mMassageCard);
        Defibrillate defibrillate = (Defibrillate) current();
        next(defibrillate.mDefibrillateCard);
        assertTrue(current() instanceof Wait);

        // The massage fragment object is still held after navigation moved on, so its
        // hand-position view can be clicked to open HandsPosition with three gallery items.
        massage.handPositionView.performClick();
        HandsPosition hands = (HandsPosition) current();
        assertEquals(3, hands.gallery.adapter.getCount());
    }

    @Test
    public void strokeStepsEndWithTimeAndCall144() {
        // CALL_PHONE is granted before the flow so the final step's button can start an
        // ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Stroke stroke = (Stroke) open("FRAGMENT_STROKE");
        assertEquals(4, stroke.mBtnLayout.getChildCount());
        // The stroke buttons carry head letters; the first is F and the fourth is T.
        assertEquals("F", label(stroke.mBtnLayout, 0, R.id.head_letter));
        assertEquals("T", label(stroke.mBtnLayout, 3, R.id.head_letter));

        stroke.mBtnLayout.getChildAt(0).performClick();
        Face face = (Face) current();
        face.mFaceCard.findViewById(R.id.btnNextStep).performClick();
        // The face step's next-step button dials 144 directly.
        assertDialled("144");

        stroke.mBtnLayout.getChildAt(3).performClick();
        Time time = (Time) current();
        assertEquals(activity.getString(R.string.stroke_title_step4), time.mTimeCard.titleText.getText().toString());
    }

    @Test
    public void heartAttackStepsLeadToTheCall() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Infarctus infarctus = (Infarctus) open("FRAGMENT_INFARCTUS");
        assertEquals(3, infarctus.mBtnLayout.getChildCount());

        infarctus.mBtnLayout.getChildAt(0).performClick();
        DouleurThorx chestPain = (DouleurThorx) current();
        next(chestPain.mDouleurThorxCard);
        SymptomeAssocie symptoms = (SymptomeAssocie) current();
        next(symptoms.mSymptomeAssocieCard);
        Temps temps = (Temps) current();
        temps.mTempsCard.findViewById(R.id.btnNextStep).performClick();
        assertDialled("144");
    }

    @Test
    public void emergencyRowsDialTheirOwnNumberThenTheBipperBeats() {
        // The locale is set before the screen opens, and for fr-CH the call screen lists 144 then
        // 112.
        Locale.setDefault(new Locale("fr", "CH"));
        UrgenceCall call = (UrgenceCall) open("FRAGMENT_CALL_URGENCE");
        LinearLayout numbers = call.contentLayout.findViewById(R.id.numbersLayout);
        assertEquals(2, numbers.getChildCount());
        assertEquals("144", label(numbers, 0, android.R.id.text1));
        assertEquals("112", label(numbers, 1, android.R.id.text1));

        // The rows are clicked in reverse order after the permission is granted, each dialling its
        // own number, and the started intents are read in click order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        numbers.getChildAt(1).performClick();
        assertDialled("112");
        numbers.getChildAt(0).performClick();
        assertDialled("144");

        next(call.mUrgenceCard);
        UrgenceMain main = (UrgenceMain) current();
        // bipper is a static field on UrgenceMain, so UrgenceList's floating button toggles the
        // same player: the first click stops it, the second restarts it.
        assertTrue(UrgenceMain.bipper.isPlaying());

        next(main.mUrgenceMain);
        UrgenceList list = (UrgenceList) current();
        // With no AED loaded, the list's count text is urgence_aed_count formatted with 0.
        assertEquals(activity.getString(R.string.urgence_aed_count, 0),
                ((TextView) list.rootView.findViewById(R.id.aedCount)).getText().toString());
        list.mFloatingBipper.performClick();
        assertFalse(UrgenceMain.bipper.isPlaying());
        list.mFloatingBipper.performClick();
        assertTrue(UrgenceMain.bipper.isPlaying());
    }

    @Test
    public void trainingOpensTheWebsiteInTheWebScreen() {
        Training training = (Training) open("FRAGMENT_TRAINING");
        training.mVisitWebsite.performClick();
        Web web = (Web) current();
        assertTrue(web.url.startsWith("https://"));
        // The training link opens Web with an https URL and a fixed title.
        assertEquals("Lifeline Website", web.title);
    }

    @Test
    public void aboutShowsTheVersionAndTheLogAfterSixTaps() {
        About about = (About) open("FRAGMENT_ABOUT");
        assertTrue(about.mLblVersion.getText().toString().endsWith("1.0"));
        // Each of the six taps is followed by a looper idle so its posted work runs before the
        // next tap; after six the log layout is visible and the about layout is no longer shown.
        for (int tap = 0; tap < 6; tap++) {
            about.mLblBuild.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, about.mLayout_log.getVisibility());
        assertFalse(about.mLayout_about.isShown());
    }

    @Test
    public void theWebsiteBehindAboutsLogoTellsOfTheMissingConnectionOffline() {
        About about = (About) open("FRAGMENT_ABOUT");
        // Clearing the active network info makes the device look offline; the logo still opens
        // Web, and a snackbar shows connection_issue.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        about.rootView.findViewById(R.id.imgAEDMap).performClick();
        assertTrue(current() instanceof Web);
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.connection_issue), message.getText().toString());
    }

    @Test
    public void faqVideoOpensItsVideo() {
        Faq faq = (Faq) open("FRAGMENT_FAQ");
        faq.videoView.performClick();
        Intent video = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // The same wrapping-intent check as the CPR video, here against video_faq.
        assertTrue(video.getDataString().endsWith(activity.getString(R.string.video_faq)));
    }
}
