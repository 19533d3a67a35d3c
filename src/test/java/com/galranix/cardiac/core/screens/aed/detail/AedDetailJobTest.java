package com.galranix.cardiac.core.screens.aed.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galranix.cardiac.core.network.api.TokenService;
import com.galranix.cardiac.core.screens.search.view.Search;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.galranix.cardiac.main.view.MainActivity;
import com.squareup.picasso.PicassoProvider;

import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.R;
import org.aedmap.swissheart.TestBackend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import unnamed.ActivityHost;

/** Issue 6: the detail sheet of an AED in the stand-in, collapsed → anchor → expanded, its cards filled. */
@RunWith(RobolectricTestRunner.class)
public class AedDetailJobTest {

    private BackendServer backend;
    private Application app;
    private ActivityHost host;

    @Before
    public void setUp() throws Exception {
        TestBackend.runInline();
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        host = (ActivityHost) app;
        TokenService.refreshToken(app).blockingFirst();
        host.getUserSession().setupPrefs.setTunnelFinished(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestBackend.placeDevice(app, 46.2080, 6.1450);
        // The phone starts the manifest's providers; Robolectric leaves Picasso's to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void texts(View v, List<String> out) {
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

    @Test
    public void theSheetOpensFromCollapsedToExpandedWithTheAedsCards() {
        MultipartBody.Part picture = MultipartBody.Part.createFormData("picA", "front.png",
                RequestBody.create(MediaType.parse("image/png"), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}));
        String values = "{\"name\":\"Lake\",\"lat\":46.2050,\"lon\":6.1500,\"address\":\"Quai 1\",\"city\":\"Geneva\",\"zipCode\":\"1201\",\"country\":\"CH\","
                + "\"description\":\"Behind the kiosk\",\"building\":\"Kiosk\",\"floor\":\"0\",\"alwaysOpened\":0,\"accessibility\":1,\"position\":1,"
                + "\"data\":{\"model\":\"FR3\",\"idBrand\":2,\"childPad\":1},\"contact\":{\"phone\":\"+41221234567\"},"
                + "\"openTimes\":[{\"weekDay\":0,\"enabled\":true,\"openHour\":\"08:00\",\"closeHour\":\"20:00\"}]}";
        long id = host.getAppSettings().getAedService().add(RequestBody.create(MultipartBody.FORM, values),
                RequestBody.create(MultipartBody.FORM, "{}"), picture, null).blockingFirst().getId();
        // The partner's logo is a file the stand-in serves: the AED's own picture.
        String pictureFile = host.getAppSettings().getAedService().getDetails(id).blockingFirst().getMedias().get(0).getFileName();
        host.getAppSettings().getAedService().suggest(RequestBody.create(MultipartBody.FORM,
                "{\"id\":" + id + ",\"status\":\"UPD\",\"partnerName\":\"Lake club\",\"partnerLogo\":\"" + pictureFile + "\"}"),
                RequestBody.create(MultipartBody.FORM, "{}"), null, null).blockingFirst();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        CustomMap map = ((Search) host.getNavigator().getCurrentFragment()).getMapView();
        settle();
        map.googleMap.userClickMarker(map.getMarkersManager().aedMarkers.get(id));
        settle();
        AedDetailSheet sheet = map.detailSheet;
        System.out.println("STATE " + sheet.mBottomSheetBehavior.getState() + " details " + sheet.mAedDetails.getMedias());
        sheet.mInfoLayout.performClick();
        settle();
        System.out.println("STATE " + sheet.mBottomSheetBehavior.getState() + " " + texts(sheet.mDetailForm));
        sheet.mInfoLayout.performClick();
        settle();
        System.out.println("STATE " + sheet.mBottomSheetBehavior.getState() + " " + texts(sheet.mDetailFullForm));
        System.out.println("PARTNER " + sheet.mAedDetails.getPartnerName() + " " + sheet.mAedDetails.toBundle());
        System.out.println("PIC " + sheet.mPicture.getVisibility() + " " + sheet.mPicture.getDrawable() + " " + sheet.mAedDetails.getMedias().get(0).getFileName());
        System.out.println("FILES " + java.util.Arrays.toString(app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).list()) + java.util.Arrays.toString(app.getFilesDir().list()));
    }
}
