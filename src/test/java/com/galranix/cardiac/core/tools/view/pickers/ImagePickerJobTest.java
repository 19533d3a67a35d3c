/*
 * Checks that a photo taken with the camera reaches the backend with a new AED. The base class's
 * @Before runs first, as JUnit 4 orders superclass methods before subclass ones, and then
 * allowCameraAndStorage grants the permissions. The test opens the add-AED screen at a given
 * position and fills its first field. It cancels one camera pick, then takes a photo by writing
 * bytes into the file that the capture intent's output URI names. Finally it sends the form and
 * reads the stored AED and its file back from the backend.
 */
package com.galranix.cardiac.core.tools.view.pickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.screens.aed.add.view.AedAdd;
import com.galranix.cardiac.core.screens.aed.add.view.AedExtra;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.material.MaterialText;
import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.swissheart.R;
import org.aedmap.swissheart.AppJobTest;
import org.aedmap.swissheart.TestBackend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import unnamed.AppConstants;

/** A picture taken with the camera (through the app's FileProvider) is sent with the new AED. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerJobTest extends AppJobTest {

    @Before
    public void allowCameraAndStorage() {
        // Granted through the Robolectric shadow, so the picker goes straight to its dialog
        // without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void aPhotoFromTheCameraIsStoredWithTheNewAed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        // The position reaches the add screen as the "lat" and "lon" arguments of the navigation.
        Bundle place = new Bundle();
        place.putDouble("lat", 46.2080);
        place.putDouble("lon", 6.1450);
        host.getNavigator().navigateWithArgs("FRAGMENT_AED_ADD", place);
        TestBackend.settle();
        // The cast fails if the navigation did not open the add screen.
        AedAdd add = (AedAdd) host.getNavigator().getCurrentFragment();
        ((MaterialText) ((FormCard) add.mFormView.getChildAt(0)).formView.getChildAt(0)).editText.setText("Pool");

        // A photo not taken (the camera cancelled) leaves the card without one.
        add.formAdapter.photoCard.clickZone.performClick();
        TestBackend.settle();
        ListView first = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Position 0 is the camera entry, as the second round checks.
        first.performItemClick(first.getChildAt(0), 0, 0);
        TestBackend.settle();
        // Consumes the first recorded camera start and answers it with RESULT_CANCELED and no
        // data; the single stored media checked at the end shows this pick added nothing.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        TestBackend.settle();

        // The photo card offers camera, gallery, cancel; the camera writes into the file the app shares.
        add.formAdapter.photoCard.clickZone.performClick();
        TestBackend.settle();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = options.getListView();
        // Three entries: camera, gallery and cancel.
        assertEquals(3, list.getCount());
        assertEquals(app.getString(R.string.take_a_new_photo), list.getItemAtPosition(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        TestBackend.settle();
        // The cancelled request was already taken from the queue, so this is the second camera
        // start.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The authority shows the output is a FileProvider content URI rather than a plain file
        // path.
        assertEquals("org.aedmap.android.fileprovider.Responders", output.getAuthority());
        // The bytes only need to come back unchanged from the backend.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // The test plays the camera: it writes into the app's external Pictures directory under
        // the URI's last path segment, which is the file the provider shares.
        File shared = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(shared)) {
            out.write(photo);
        }
        // An OK result with null data, as with a camera given EXTRA_OUTPUT, so the app must read
        // the file it asked for.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestBackend.settle();

        TestBackend.tapMenu(activity, R.id.action_send);

        assertTrue(String.valueOf(host.getNavigator().getCurrentFragment()),
                host.getNavigator().getCurrentFragment() instanceof AedExtra);
        // The new AED's id arrives as the "AED_ID" argument of the screen that follows sending.
        long id = ((AedExtra) host.getNavigator().getCurrentFragment()).arguments.getLong("AED_ID");
        AedDetails stored = host.getAppSettings().getAedService().getDetails(id).blockingFirst();
        // Exactly one media: the cancelled pick stored none.
        assertEquals(1, stored.getMedias().size());
        // The stored file is downloaded by its fileName, so the comparison covers the whole trip
        // through the backend.
        try (InputStream in = new URL(AppConstants.BASE_URL + "app/core/aed/file/" + stored.getMedias().get(0).fileName).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }
}
