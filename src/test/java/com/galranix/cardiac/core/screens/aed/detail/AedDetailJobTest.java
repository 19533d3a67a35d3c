/*
 * Job tests that start from an AED named "Lake", added through the host's AED service. It is given
 * a picture, device, contact, one row of hours, and a partner added by a later suggestion.
 * tapMarker starts MainActivity, keeps it in the activity field and taps the AED's marker. Later
 * steps use that field to capture started activities and to tap menu items, so tapMarker must run
 * first. From the sheet, the tests walk its three states and send edits from both the sheet and
 * the list screen. They also report a problem. Results are checked by reading the AED back from
 * the service, or from backend.reports().
 */
package com.galranix.cardiac.core.screens.aed.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.screens.aed.add.view.AedTimePicker;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.comment.AedCommentCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.contact.AedContactCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.name.AedNameCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.pictures.AedPicturesCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.times.AedTimesCard;
import com.galranix.cardiac.core.screens.aed.edit.view.AedEdit;
import com.galranix.cardiac.core.screens.aed.report.view.ReportView;
import com.galranix.cardiac.core.screens.search.view.Search;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.BottomSheetBehaviorGoogleMapsLike;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.Spinner;
import com.galranix.cardiac.main.view.MainActivity;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.aedmap.swissheart.R;
import org.aedmap.swissheart.AppJobTest;
import org.aedmap.swissheart.TestBackend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import unnamed.MapModeManager;

/**
 * From the map on an AED in the backend stand-in: the detail sheet collapsed → anchor →
 * expanded with its cards, an edit sent as a suggestion (from the sheet and from the list), and a
 * problem report.
 */
@RunWith(RobolectricTestRunner.class)
public class AedDetailJobTest extends AppJobTest {

    /**
     * The bytes uploaded as the picture. The first test only checks that the same bytes reach the
     * pictures directory.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    /**
     * Set by each tapMarker call and used by later steps in the same test.
     */
    private MainActivity activity;

    @Before
    public void startPicasso() {
        // The phone starts the manifest's providers; under Robolectric Picasso's is started here.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Adds an AED with a picture, its device, contact and hours, and a partner whose logo the stand-in serves. */
    private long addLake() {
        MultipartBody.Part picture = MultipartBody.Part.createFormData("picA", "front.png",
                RequestBody.create(MediaType.parse("image/png"), PICTURE));
        // One row of hours with id 7, weekday 0, open 08:00 to 20:00. The hours test checks that
        // row's id later.
        String values = "{\"name\":\"Lake\",\"lat\":46.2050,\"lon\":6.1500,\"address\":\"Quai 1\",\"city\":\"Geneva\","
                + "\"zipCode\":\"1201\",\"country\":\"CH\",\"description\":\"Behind the kiosk\",\"building\":\"Kiosk\","
                + "\"alwaysOpened\":0,\"accessibility\":1,\"position\":1,\"data\":{\"model\":\"FR3\",\"idBrand\":2,\"childPad\":1},"
                + "\"contact\":{\"phone\":\"+41221234567\"},"
                + "\"openTimes\":[{\"id\":7,\"weekDay\":0,\"enabled\":true,\"openHour\":\"08:00\",\"closeHour\":\"20:00\"}]}";
        long id = host.getAppSettings().getAedService().add(RequestBody.create(MultipartBody.FORM, values),
                RequestBody.create(MultipartBody.FORM, "{}"), picture, null).blockingFirst().getId();
        host.getAppSettings().getAedService().suggest(RequestBody.create(MultipartBody.FORM, "{\"id\":" + id
                        + ",\"status\":\"UPD\",\"partnerName\":\"Lake club\",\"partnerLogo\":\"" + pictureFile(id) + "\"}"),
                RequestBody.create(MultipartBody.FORM, "{}"), null, null).blockingFirst();
        return id;
    }

    private String pictureFile(long id) {
        // The file name of the AED's first media, that is, the picture uploaded in addLake.
        return host.getAppSettings().getAedService().getDetails(id).blockingFirst().getMedias().get(0).getFileName();
    }

    /** Starts the app at the device's position and taps the AED's marker. */
    private CustomMap tapMarker(long id) {
        // Each call builds a new MainActivity. Search is its current fragment, and the map is
        // taken from it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        CustomMap map = ((Search) host.getNavigator().getCurrentFragment()).getMapView();
        TestBackend.settle();
        // The marker is looked up by the AED's id and clicked as a user tap would.
        map.googleMap.userClickMarker(map.getMarkersManager().aedMarkers.get(id));
        TestBackend.settle();
        return map;
    }

    private static void texts(View v, List<String> out) {
        // Hidden views and their whole subtree are skipped, as are empty TextViews. Texts are
        // listed depth-first, so callers can compare them in order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return out;
    }

    /**
     * Searches only the direct children of the form, returning the first that is an instance of
     * the type. If none is found it throws an AssertionError naming the type.
     */
    private static <T> T card(ViewGroup form, Class<T> type) {
        for (int i = 0; i < form.getChildCount(); i++) {
            if (type.isInstance(form.getChildAt(i))) return type.cast(form.getChildAt(i));
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Renames through the name card's dialog, as a tap on the card opens it. */
    private static void rename(ViewGroup form, String name) {
        // The edit dialog is opened directly, as a tap on the card would open it.
        card(form, AedNameCard.class).showEditDialog();
        type(name);
    }

    /** Types into the dialog that the card opened and taps OK. */
    private static void type(String name) {
        TestBackend.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first EditText inside the dialog's window gets the text.
        TestBackend.firstEditText(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.settle();
    }

    @Test
    public void theSheetGoesFromCollapsedToAnchorToExpandedWithTheAedsCardsFilled() throws Exception {
        long id = addLake();
        AedDetailSheet sheet = tapMarker(id).detailSheet;
        // A marker tap leaves the sheet collapsed, with only the info layout showing.
        assertEquals(BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED, sheet.mBottomSheetBehavior.getState());
        assertEquals(View.VISIBLE, sheet.mInfoLayout.getVisibility());
        assertEquals("Lake", sheet.mAedNameText.getText().toString());
        // The picture is expected in the app's external pictures directory under its media file
        // name. Comparing the bytes shows the content came through unchanged.
        File picture = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), pictureFile(id));
        assertArrayEquals(PICTURE, Files.readAllBytes(picture.toPath()));

        // The first tap on the info layout moves the sheet to the anchor point, and the second
        // expands it.
        sheet.mInfoLayout.performClick();
        TestBackend.settle();
        assertEquals(BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT, sheet.mBottomSheetBehavior.getState());
        List<String> summary = texts(sheet.mDetailForm);
        assertTrue(summary.toString(), summary.contains("Behind the kiosk") && summary.contains("Kiosk")
                && summary.contains(app.getString(R.string.situation_indoors)));
        // Open now or not, from the hours loaded (without them the summary says "Undefined").
        assertTrue(summary.toString(), summary.contains(app.getString(R.string.aed_times_card_opened))
                || summary.contains(app.getString(R.string.aed_times_card_closed)));

        sheet.mInfoLayout.performClick();
        TestBackend.settle();
        assertEquals(BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED, sheet.mBottomSheetBehavior.getState());
        // The overlay lists the name, address and city in that order. Only visible, non-empty
        // texts count.
        assertEquals(Arrays.asList("Lake", "Quai 1", "Geneva"), texts(sheet.findViewById(R.id.overlayInfo)));
        List<String> cards = texts(sheet.mDetailFullForm);
        // The hours row is shown as "08:00 - 20:00" from the stored open and close hours. The
        // partner line is the partner text, a space, and the partner name.
        for (String shown : new String[]{"Lake", "08:00 - 20:00", "+41221234567", "Quai 1", "Geneva", "Defibtech",
                "Behind the kiosk", app.getString(R.string.aed_partner_text) + " Lake club"}) {
            assertTrue(shown + " in " + cards, cards.contains(shown));
        }
        assertArrayEquals(new String[]{backend.url() + "app/core/aed/file/" + pictureFile(id)},
                card(sheet.mDetailFullForm, AedPicturesCard.class).gallery.imageUrls);
    }

    /** The AED's sheet, opened from its marker and put in edit through its menu. */
    private AedDetailSheet sheetInEdit(long id) {
        AedDetailSheet sheet = tapMarker(id).detailSheet;
        sheet.mInfoLayout.performClick();
        TestBackend.settle();
        // The edit entry of the sheet's menu is clicked on its item layout.
        sheet.getCustomBottomMenuAed().findViewById(R.id.edit).findViewById(R.id.itemLayout).performClick();
        TestBackend.settle();
        return sheet;
    }

    @Test
    public void anEditFromTheSheetIsSentAsASuggestionAndTheStandInsAedShowsIt() {
        long id = addLake();
        AedDetailSheet sheet = sheetInEdit(id);
        // Entering edit mode leaves the sheet expanded.
        assertEquals(BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED, sheet.mBottomSheetBehavior.getState());

        rename(sheet.mDetailFullForm, "Lake pier");
        // The save button appears after the first change and must stay after each later one.
        assertEquals(View.VISIBLE, sheet.mSaveButton.getVisibility());
        // Edited cards keep the save button.
        card(sheet.mDetailFullForm, AedCommentCard.class).clickZone.performClick();
        type("At the pier");
        assertEquals(View.VISIBLE, sheet.mSaveButton.getVisibility());
        card(sheet.mDetailFullForm, AedContactCard.class).clickZone.performClick();
        type("+41227654321");
        assertEquals(View.VISIBLE, sheet.mSaveButton.getVisibility());
        sheet.mSaveButton.wrapper.performClick();
        TestBackend.settle();
        // Each field is read fresh from the service after the save.
        assertEquals("Lake pier", host.getAppSettings().getAedService().getDetails(id).blockingFirst().getName());
        assertEquals("At the pier", host.getAppSettings().getAedService().getDetails(id).blockingFirst().getDescription());
        assertEquals("+41227654321", host.getAppSettings().getAedService().getDetails(id).blockingFirst().getContact().getPhone());
    }

    @Test
    public void hoursConfirmedUnchangedInTheirScreenAreNotSentWithTheEdit() {
        long id = addLake();
        AedDetailSheet sheet = sheetInEdit(id);
        // The hours card's edit action starts AedTimePicker for result. The test builds the picker
        // from the recorded intent, validates it unchanged, and returns its result by hand.
        card(sheet.mDetailFullForm, AedTimesCard.class).editAction.wrapper.performClick();
        TestBackend.settle();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        AedTimePicker picker = Robolectric.buildActivity(AedTimePicker.class, started).setup().get();
        TestBackend.tapMenu(picker, R.id.action_validate);
        shadowOf(activity).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestBackend.settle();
        // A rename is needed so there is an edit to save besides the unchanged hours.
        rename(sheet.mDetailFullForm, "Lake pier");
        sheet.mSaveButton.wrapper.performClick();
        TestBackend.settle();

        AedDetails stored = host.getAppSettings().getAedService().getDetails(id).blockingFirst();
        assertEquals("Lake pier", stored.getName());
        // The stand-in's row of hours is kept as it was, not replaced by hours sent again.
        assertEquals(Long.valueOf(7), stored.getOpenTimes().get(0).getId());
    }

    @Test
    public void anEditFromTheListIsSentAsASuggestionAndTheStandInsAedShowsIt() {
        long id = addLake();
        CustomMap map = tapMarker(id);
        // The test then reaches the list through MapModeManager's list adapter. The edit button is
        // clicked on a child view built for group 0, child 0.
        map.getModeManager().setMode(3, true);
        TestBackend.settle();
        ((MapModeManager) map.getModeManager()).list.adapter
                .getChildView(0, 0, true, null, map).findViewById(R.id.edit).performClick();
        TestBackend.settle();
        // The current fragment is printed as the message if the check fails.
        assertTrue(String.valueOf(host.getNavigator().getCurrentFragment()), host.getNavigator().getCurrentFragment() instanceof AedEdit);
        AedEdit edit = (AedEdit) host.getNavigator().getCurrentFragment();

        rename(edit.mEditForm, "Lake pier");
        // Saving stores the new name and returns to Search.
        TestBackend.tapMenu(activity, R.id.action_save);
        assertEquals("Lake pier", host.getAppSettings().getAedService().getDetails(id).blockingFirst().getName());
        assertTrue(host.getNavigator().getCurrentFragment() instanceof Search);

        // Without the backend the edit screen has nothing to edit: it closes.
        backend.stop();
        ((MapModeManager) map.getModeManager()).list.adapter
                .getChildView(0, 0, true, null, map).findViewById(R.id.edit).performClick();
        TestBackend.settle();
        assertTrue(String.valueOf(host.getNavigator().getCurrentFragment()), host.getNavigator().getCurrentFragment() instanceof Search);
    }

    /** Opens the report screen from the AED's sheet and picks the second problem type, as the user does. */
    private ReportView reportScreen(long id) {
        AedDetailSheet sheet = tapMarker(id).detailSheet;
        // The problem entry of the sheet's menu opens ReportView.
        sheet.getCustomBottomMenuAed().findViewById(R.id.problem).findViewById(R.id.itemLayout).performClick();
        TestBackend.settle();
        assertTrue(String.valueOf(host.getNavigator().getCurrentFragment()), host.getNavigator().getCurrentFragment() instanceof ReportView);
        ReportView report = (ReportView) host.getNavigator().getCurrentFragment();

        ((Spinner<?>) report.mFormView.getChildAt(0)).materialSpinner.performClick();
        TestBackend.settle();
        ListView rows = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Row index 1, the second problem type, is sent as problem "2", as checked below.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        return report;
    }

    @Test
    public void aProblemReportedFromTheSheetReachesTheStandIn() {
        long id = addLake();
        ReportView report = reportScreen(id);
        // Child 2 takes the email and child 1 the comment. Only the email is filled first.
        TestBackend.firstEditText(report.mFormView.getChildAt(2)).setText("walker@example.org");
        TestBackend.tapMenu(activity, R.id.action_send);
        // The first send, without a comment, must add no report.
        assertTrue("refused without a comment", backend.reports().isEmpty());
        TestBackend.firstEditText(report.mFormView.getChildAt(1)).setText("The case is empty");
        TestBackend.tapMenu(activity, R.id.action_send);

        List<JsonObject> reports = backend.reports();
        // Exactly one report exists, because the refused send added none.
        assertEquals(1, reports.size());
        assertEquals(id, reports.get(0).get("idAed").getAsLong());
        assertEquals("2", reports.get(0).get("problem").getAsString());
        assertEquals("The case is empty", reports.get(0).get("description").getAsString());
        assertEquals("walker@example.org", reports.get(0).get("email").getAsString());
        assertTrue(host.getNavigator().getCurrentFragment() instanceof Search);
    }

    @Test
    public void aReportTheStandInAnswersTooLateTellsTheUserOfTheConnectionIssue() throws Exception {
        ReportView report = reportScreen(addLake());
        TestBackend.firstEditText(report.mFormView.getChildAt(1)).setText("The case is empty");
        // The request runs off the main thread, as on the phone, and its answer comes after the 3 s timeout.
        RxJavaPlugins.setIoSchedulerHandler(null);
        // The answer is held for 10 s, well past the 3 s timeout.
        backend.answerAfter(10_000);
        TestBackend.tapMenu(activity, R.id.action_send);
        // 3.5 s is enough for the 3 s timeout to fire. settle then runs the main-thread handling
        // that shows the toast.
        Thread.sleep(3_500);
        TestBackend.settle();
        assertEquals(app.getString(R.string.connection_issue_reconnect_and_retry), ShadowToast.getTextOfLatestToast());
    }
}
