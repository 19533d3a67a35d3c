/*
 * Builds and sends AED create and update requests from the form's Bundle. toJsonMap turns the
 * Bundle keys into a nested JSON map. suggestAed diffs the edited form against the original AED,
 * stamps the id and status "UPD", and sends that map. addAed instead serializes a whole AedDetails
 * marked "ADD". Both post through the same suggest call with device info and two image parts, then
 * apply the progress/notification and queue-on-network-error transformers; fetchDetails only moves
 * a details fetch onto IO schedulers.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.network.api.aed.model.add.TimeLines;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AedRequests {

    // Builds the JSON body for the AED API from the values present in the form bundle.
    public static JsonData toJsonMap(Bundle bundle) {
        JsonData mapped = new JsonData();

        // Numeric and boolean keys are tested with get() rather than their typed getter, because
        // getLong, getInt, getDouble and getBoolean return 0 or false for a missing key, which
        // would otherwise send a real-looking 0 or false.
        if (bundle.get("AED_ID") != null) mapped.put("id", bundle.getLong("AED_ID"));
        if (bundle.getString("AED_NAME") != null) mapped.put("name", bundle.getString("AED_NAME"));
        if (bundle.getString("FIRST_ADDRESS") != null) mapped.put("address", bundle.getString("FIRST_ADDRESS"));
        if (bundle.getString("SECOND_ADDRESS") != null) mapped.put("address2", bundle.getString("SECOND_ADDRESS"));
        if (bundle.getString("ZIP_CODE") != null) mapped.put("zipCode", bundle.getString("ZIP_CODE"));
        if (bundle.getString("CITY") != null) mapped.put("city", bundle.getString("CITY"));
        if (bundle.getString("COUNTRY") != null) mapped.put("country", bundle.getString("COUNTRY"));
        if (bundle.getString("STATE") != null) mapped.put("state", bundle.getString("STATE"));
        if (bundle.getString("FLOOR") != null) mapped.put("floor", bundle.getString("FLOOR"));
        if (bundle.getString("BUILDING") != null) mapped.put("building", bundle.getString("BUILDING"));
        // Bundle keys are renamed for the API here, e.g. AED_WHERE becomes "accessibility" and
        // AED_PROPERTY becomes "position".
        if (bundle.get("AED_WHERE") != null) mapped.put("accessibility", bundle.getInt("AED_WHERE"));
        if (bundle.get("AED_PROPERTY") != null) mapped.put("position", bundle.getInt("AED_PROPERTY"));
        if (bundle.get("lon") != null) mapped.put("lon", bundle.getDouble("lon"));
        if (bundle.get("lat") != null) mapped.put("lat", bundle.getDouble("lat"));
        if (bundle.getString("AED_DESCRIPTION") != null) mapped.put("description", bundle.getString("AED_DESCRIPTION"));
        if (bundle.get("ALWAYS_OPEN") != null) mapped.put("alwaysOpened", bundle.getBoolean("ALWAYS_OPEN"));
        if (bundle.getString("STATUS") != null) mapped.put("status", bundle.getString("STATUS"));
        if (bundle.getString("PARTNER_LOGO") != null) mapped.put("partnerLogo", bundle.getString("PARTNER_LOGO"));
        if (bundle.getString("PARTNER_NAME") != null) mapped.put("partnerName", bundle.getString("PARTNER_NAME"));
        if (bundle.get("VALIDATE") != null) mapped.put("validate", bundle.getInt("VALIDATE"));

        // Brand, model and child pad go into a nested "data" object instead of the top level.
        JsonData data = new JsonData();
        if (bundle.get("AED_BRAND") != null) data.put("idBrand", bundle.getInt("AED_BRAND"));
        if (bundle.getString("AED_MODEL") != null) data.put("model", bundle.getString("AED_MODEL"));
        if (bundle.get("AED_CHILD_PAD") != null) data.put("childPad", bundle.getInt("AED_CHILD_PAD"));

        // The nested object is attached only if at least one of its three fields was present, so
        // an empty "data" object is never sent.
        if (data.size() != 0) mapped.put("data", data);

        JsonData contact = new JsonData();
        if (bundle.getString("AED_PHONE_CONTACT") != null) contact.put("phone", bundle.getString("AED_PHONE_CONTACT"));

        // Same rule as "data": "contact" appears only when a phone number was given.
        if (contact.size() != 0) mapped.put("contact", contact);

        ArrayList<Object> jsonTimeLines = new ArrayList<>();
        // AED_HOURS must hold a TimeLines instance, since the cast throws ClassCastException for
        // any other type.
        if (bundle.get("AED_HOURS") != null) {
            TimeLines timeLines = (TimeLines) bundle.get("AED_HOURS");
            // Each entry becomes one object with five fields, so two times in the TimeLines give
            // an "openTimes" list of two objects in the same order.
            for (int i = 0; i < timeLines.getTimes().size(); i++) {
                JsonData timeLine = new JsonData();
                timeLine.put("enabled", timeLines.getTimes().get(i).isEnabled());
                timeLine.put("userAdded", timeLines.getTimes().get(i).isUserAdded());
                timeLine.put("weekDay", timeLines.getTimes().get(i).getWeekDay());
                timeLine.put("openHour", timeLines.getTimes().get(i).getOpenHour());
                timeLine.put("closeHour", timeLines.getTimes().get(i).getCloseHour());

                jsonTimeLines.add(timeLine);
            }
            // "openTimes" is added whenever AED_HOURS is present, even as an empty list when
            // getTimes() has no entries.
            mapped.put("openTimes", jsonTimeLines);
        }

        return mapped;
    }

    /**
     * Sends only the result of diffing the edited form against the original AED, together with its
     * id and status, as an update suggestion.
     */
    public static Observable suggestAed(ActivityHost host, Context context, FormContract view, Aed initialValue, Bundle resultBundle) {

        String imagePath = resultBundle.getString("AED_IMAGE");
        String imagePathExtra = resultBundle.getString("AED_IMAGE_EXTRA");

        // Both image parts use the same form field name "image".
        MultipartBody.Part simplePart = MultipartUtils.createFilePart(context, imagePath, "image");
        MultipartBody.Part extraImagePart = MultipartUtils.createFilePart(context, imagePathExtra, "image");

        Bundle initialValueBundle = initialValue.toBundle();
        // The original's integer alwaysOpened is stored as a boolean, matching the getBoolean read
        // in toJsonMap, so both bundles hold the value in the same type when diffed.
        initialValueBundle.putBoolean("ALWAYS_OPEN", initialValue.getAlwaysOpened() == 1);


        Log.d("TEST_SUGEST_FIX", "---------------- result Bundle ---------------");
        UiUtils.logBundle(resultBundle, "TEST_SUGEST_FIX");
        Log.d("TEST_SUGEST_FIX", "---------------- initial Bundle ---------------");
        UiUtils.logBundle(initialValueBundle, "TEST_SUGEST_FIX");

        Bundle diffBundle = UiUtils.diffBundles(resultBundle, initialValueBundle);

        // The id and status are added after the diff, so they reach the JSON whatever diffBundles
        // keeps.
        diffBundle.putLong("AED_ID", initialValue.getId());
        diffBundle.putString("STATUS", "UPD");

        Log.d("TEST_SUGEST_FIX", "---------------- Suggest Bundle ---------------");
        UiUtils.logBundle(diffBundle, "TEST_SUGEST_FIX");

        // aedDetails is built from the diff bundle but is not the request body; it is passed only
        // to queueOnNetworkError.
        AedDetails aedDetails = AedFormFactory.createDetails(host, context, diffBundle);
        aedDetails.setId(initialValue.getId());

        Gson gson = new Gson();
        JsonData jsonMap = toJsonMap(diffBundle);

        Log.d("TEST_SUGEST_FIX", "------------------- Suggest Json ------------------");
        Log.d("TEST_SUGEST_FIX", gson.toJson(jsonMap));

        // The body is the toJsonMap output of the diff, not a Gson dump of aedDetails.
        RequestBody diffDetails = RequestBody.create(MultipartBody.FORM, gson.toJson(jsonMap));
        JsonObject deviceInfo = UiUtils.buildDeviceInfo(context);
        RequestBody deviceInfoRequest = RequestBody.create(MultipartBody.FORM, String.valueOf(deviceInfo));

        // The raw image paths are handed to the error-queueing transformer alongside aedDetails.
        String[] names = new String[]{resultBundle.getString("AED_IMAGE"), resultBundle.getString("AED_IMAGE_EXTRA")};

        // Scheduling and notification are composed first, then queuing on network error.
        return host.getAppSettings().getAedService().suggest(diffDetails, deviceInfoRequest, simplePart, extraImagePart)
                .compose(ProgressDialogHelper.applySchedulersAndNotify(host, view, context))
                .compose(ProgressDialogHelper.queueOnNetworkError(host, view, aedDetails, names));



    }

    /**
     * Unlike the send methods, this applies only IO schedulers, with no progress dialog or view
     * notification.
     */
    public static Observable<AedDetails> fetchDetails(ActivityHost host, Long detailId) {
        return host.getAppSettings().getAedService().getDetails(detailId).compose(ProgressDialogHelper.applyIoSchedulers());
    }

    /**
     * Unlike suggestAed, this serializes the whole AedDetails built from the full result bundle
     * with Gson, with no diff and no toJsonMap, and posts it through the same suggest endpoint.
     */
    public static Observable addAed(ActivityHost host, Context context, FormContract view, Aed initialValue, Bundle resultBundle) {

        String imagePath = resultBundle.getString("AED_IMAGE");
        String imagePathExtra = resultBundle.getString("AED_IMAGE_EXTRA");

        MultipartBody.Part simplePart = MultipartUtils.createFilePart(context, imagePath, "image");
        MultipartBody.Part extraImagePart = MultipartUtils.createFilePart(context, imagePathExtra, "image");

        AedDetails aedDetails = AedFormFactory.createDetails(host, context, resultBundle);
        // initialValue must be non-null because its id is copied onto the new details.
        aedDetails.setId(initialValue.getId());
        aedDetails.setStatus("ADD");

        Gson gson = new Gson();
        RequestBody diffDetails = RequestBody.create(MultipartBody.FORM, gson.toJson(aedDetails));
        JsonObject deviceInfo = UiUtils.buildDeviceInfo(context);
        RequestBody deviceInfoRequest = RequestBody.create(MultipartBody.FORM, String.valueOf(deviceInfo));

        String [] names = new String[]{resultBundle.getString("AED_IMAGE"), resultBundle.getString("AED_IMAGE_EXTRA")};

        return host.getAppSettings().getAedService().suggest(diffDetails, deviceInfoRequest, simplePart, extraImagePart)
                .compose(ProgressDialogHelper.applySchedulersAndNotify(host, view, context))
                .compose(ProgressDialogHelper.queueOnNetworkError(host, view, aedDetails, names));

    }

}
