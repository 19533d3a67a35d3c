/*
 * Static Android helpers shared across screens, holding no state of their own. They cover SDK
 * checks against Android 10, building, cleaning and diffing Bundles, small view, menu and keyboard
 * tasks, and navigation to a web fragment through a FragmentNavigator. bindVideoItem tags each
 * video item with its position, and openVideo later turns that tag into the video URL. getDeviceId
 * keeps the system Android ID in preferences, and buildDeviceInfo embeds it in a JSON payload.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galranix.cardiac.core.tools.view.VideoView;
import com.galranix.cardiac.core.utils.DeviceUtils;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import org.aedmap.swissheart.R;

public class UiUtils {

    public static boolean isPositive(int value){
        return value > 0;
    }

    public static boolean isZero(int value){
        return value == 0;
    }

    /**
     * Build.VERSION_CODES.Q is API level 29; the four checks below compare the running SDK_INT
     * against it.
     */
    public static boolean isBelowAndroid10(){
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public static boolean isAndroid10(){
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
    }

    public static boolean isAboveAndroid10(){
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    }

    public static boolean isAndroid10OrLater(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Edits the given bundle in place and returns the same instance, or returns null when the
     * bundle is null.
     */
    public static Bundle removeEmptyValues(Bundle bundle){
        if(bundle != null){
            // Iterates over a copy of the keys, because removing entries from the live key set
            // while looping over it would fail.
            for(String key: new ArrayList<>(bundle.keySet())){
                // Only empty strings and null values are removed; whitespace, "0" and empty
                // collections stay.
                if(Objects.equals(bundle.get(key), "") || Objects.equals(bundle.get(key), null)){
                    bundle.remove(key);
                }
            }
        }else{
            return null;
        }
        return bundle;
    }

    /**
     * The keys url, title and EXTRA_PAGE are what openWebFragment passes to the web fragment.
     */
    public static Bundle createWebBundle(String url, String title, int page){
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putInt("EXTRA_PAGE", page);
        return bundle;
    }

    /**
     * Keeps the keys of the first bundle whose value differs from the second's, but only where the
     * first's value is non-null. Values must be Serializable or the cast throws. Null for either
     * bundle returns null.
     */
    public static Bundle diffBundles(Bundle bundle, Bundle bundle1){
        Bundle newBundle = new Bundle();
        if(bundle != null && bundle1 != null){
            // Only the first bundle's keys are visited, so a key missing from the second counts as
            // different; {a=1, b=2} against {a=1} gives {b=2}.
            for(String key :  bundle.keySet()){
                if(!Objects.equals(bundle.get(key), bundle1.get(key)) && !Objects.equals(bundle.get(key), null)){
                    newBundle.putSerializable(key, (Serializable) bundle.get(key));
                }
            }
        }else{
            return null;
        }
        return newBundle;
    }

    public static View createDividerView(Context context){
        View view = new View(context);
        // Full width and 5 pixels high, since layout params take raw pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                5);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#B3B3B3"));
        return view;
    }

    /**
     * Example: "-1234567.89" keeps "-", groups "1234567" into "1 234 567" and appends ".89",
     * giving "-1 234 567.89".
     */
    public static String formatWithGrouping(String number) {
        String resultString = "";

        // An empty string throws StringIndexOutOfBoundsException here.
        Character firstChar = number.charAt(0);
        if (firstChar == '+' || firstChar == '-') {
            resultString += Character.toString(firstChar);
            // Removes every plus and minus sign in the string, not only the leading one.
            number = number.replaceAll("[-\\+]", "");
        }

        String[] parts = number.split("\\.");

        String beforeDecimalPoint = number;
        String afterDecimalPoint = "";

        // When the split does not yield exactly two parts, as with no dot or with two dots, the
        // whole string is grouped as the integer part.
        if (parts.length == 2) {
            beforeDecimalPoint = parts[0];
            afterDecimalPoint = "." + parts[1];
        }

        int len = beforeDecimalPoint.length();

        for (int i = 0; i < len; i++) {
            // A space goes before each character whose remaining count, len - i, is a multiple of
            // three, except the first character; for len 7 that is before i = 1 and i = 4.
            if ((len - i) % 3 == 0) {
                if (i != 0) {
                    resultString += " ";
                }
            }
            resultString += beforeDecimalPoint.charAt(i);
        }

        resultString += afterDecimalPoint;

        return resultString;
    }

    public static void startIntent(Context context, Intent intent){
        context.startActivity(intent);
    }

    public static void hideKeyboard(Context context, View view){
        // A null view has no window token to release, so nothing is done.
        if(view == null){
            return;
        }
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Starts an activity with extras or not.
    public static void startActivityWithExtras(Context context, Class<?> activityClass, Bundle extras) {
        final Intent intent = new Intent(context, activityClass);
        if(extras != null){
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * Shows the message on the given view with a green OK action.
     */
    public static void showOkSnackbar(Context context, String content, View anchor){
        AlertDialogBuilder.show(content, context.getString(R.string.ok),
                Color.GREEN, anchor);
    }

    /**
     * Log a bundle and its values.
     */
    public static void logBundle(Bundle bundle, String TAG){
        // A null bundle logs a single message and returns instead of throwing.
        if(bundle == null){
            Logger.log(TAG, "Bundle is NUUUUULLL");
            return;
        }
        for(String key : bundle.keySet()){
            Logger.log(TAG, "Bundle: " + key + " --> " + bundle.get(key));
        }
    }

    // clears menu items and inflates a menu.
    public static void inflateMenuFromActivity(Menu menu, Activity activity, int menuResource){
        // Clearing first makes the inflated resource replace the current items instead of adding
        // to them.
        menu.clear();
        activity.getMenuInflater().inflate(menuResource, menu);
    }

    public static void inflateMenuFromInflater(Menu menu, MenuInflater menuInflater, int menuResource){
        menu.clear();
        menuInflater.inflate(menuResource, menu);
    }

    public static void bindVideoItem(VideoView item, int name, int image, int position){
        item.setText(name);
        // A resource id of 0 means no image, and the view keeps whatever image it had.
        if(image != 0){
            item.setImage(image);
        }
        // The position stored as the tag is what openVideo appends to the base video URL.
        item.setTag(position);
    }

    public static void openWebsite(ActivityHost activityHost){
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://www.lifeline.example");
        bundle.putString("title", "Lifeline Website");
        activityHost.getNavigator().navigateWithArgs("FRAGMENT_WEB", bundle);
    }

    /**
     * putAll runs after the base keys, so extras with the keys url, title or EXTRA_PAGE override
     * those arguments.
     */
    public static void openWebFragment(FragmentNavigator fragmentNavigator, String url, String title, int page, Bundle extras){
        Bundle bundle = createWebBundle(url, title, page);
        if(extras != null){
            bundle.putAll(extras);
        }
        fragmentNavigator.navigateWithArgs("FRAGMENT_WEB", bundle);
    }

    public static SpannableString underline(String string){
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        return spannableString;
    }

    public static String getDeviceId(Context context){
        // A stored id is returned first, so the value stays the same across calls once it has been
        // saved.
        String deviceId = PreferencesHelper.getString(context, "udid", "FIRST_RESPONDER_PREFERENCES");
        if(deviceId != null){
            return deviceId;
        }else{
            // When nothing is stored, the system Android ID is read and saved; a null result is
            // not saved, so the next call reads the system value again.
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if(deviceId != null){
                PreferencesHelper.putString(context, "udid", deviceId, "FIRST_RESPONDER_PREFERENCES");
            }
            return deviceId;
        }
    }

    /**
     * Opens a video from our URL with a player that is installed in the user device.
     */
    public static void openVideo(Context context, View v){

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Logger.log("TEST-VIDEO", "url: " + context.getString(R.string.url_base_video));
        // The URL is the base video string plus the view's tag, which bindVideoItem sets; a view
        // without a tag throws NullPointerException.
        intent.setDataAndType(Uri.parse(context.getString(R.string.url_base_video) + v.getTag().toString()), "video/*");
        context.startActivity(Intent.createChooser(intent, ""));
    }

    public static void showToast(Context context, String message){
        ((Activity)context).runOnUiThread(() -> {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Produces {"origin": "mobileapp", "info": {mobileType, mobileModel, mobileOs, identification,
     * appBuild}}, and may save a device id as a side effect of getDeviceId.
     */
    public static JsonObject buildDeviceInfo(Context context){
        JsonObject personObject;
        JsonObject deviceMainObject;
        deviceMainObject = new JsonObject();
        personObject = new JsonObject();
        personObject.addProperty("mobileType", "android");
        personObject.addProperty("mobileModel", DeviceUtils.getPhoneBrand());
        personObject.addProperty("mobileOs", Build.VERSION.RELEASE);
        personObject.addProperty("identification", getDeviceId(context));
        personObject.addProperty("appBuild", AppInfo.getBuildNumber());
        deviceMainObject.addProperty("origin", "mobileapp");
        deviceMainObject.add("info", personObject);
        return deviceMainObject;
    }

    public static void playDefaultRingtone(Context context){
        // Any exception, including the NullPointerException from a null Ringtone, is printed and
        // swallowed, so the caller is not interrupted.
        try {
            Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, notificationUri);
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
