package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Locale;

import org.aedmap.swissheart.R;

/**
 * Emergency numbers of the country the phone is in, and the call to one of them. The country is
 * the mobile network's, else the SIM's, else the one of the default locale.
 */
public class UrgenceCallPresenter {

    /** Request code of the CALL_PHONE request; UrgenceCall.onRequestPermissionsResult handles it. */
    public static final int CALL_PERMISSION_REQUEST = 101;

    public final ActivityHost host;
    public final Context context;
    public final UrgenceCallView view;
    public int[] numbers;

    public UrgenceCallPresenter(ActivityHost host, Context context, UrgenceCallView view) {
        this.host = host;
        this.context = context;
        this.view = view;
    }

    public void start() {
        String country = getCountryCode(context);
        numbers = numbersFor(country);
        view.setCountryFlag(flagFor(country));
        view.setComposeText(context.getString(R.string.urgence_compose_numbers));
        view.showNumbers(numbers);
    }

    /** Two slots: the country's medical emergency number first, then its second number or -1. */
    public int[] getNumbers() {
        if (numbers == null) {
            numbers = numbersFor(getCountryCode(context));
        }
        return numbers;
    }

    /** Calls the number once CALL_PHONE is granted; otherwise asks for it first. */
    public void dial(Activity activity, int number) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            UiUtils.startIntent(activity, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        } else if (view instanceof Fragment) {
            ((Fragment) view).requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_REQUEST);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_REQUEST);
        }
    }

    /** Emergency numbers by ISO country code (upper case). */
    public static int[] numbersFor(String country) {
        switch (country) {
            case "CH":
            case "LI":
                return new int[]{144, 112};
            case "FR":
                return new int[]{15, 112};
            case "GB":
                return new int[]{999, 112};
            case "US":
            case "CA":
                return new int[]{911, -1};
            default:
                return new int[]{112, -1};
        }
    }

    public static int flagFor(String country) {
        switch (country) {
            case "CH":
                return R.drawable.urgence_flag_ch;
            case "FR":
                return R.drawable.urgence_flag_fr;
            default:
                return R.drawable.urgence_flag_other;
        }
    }

    public static String getCountryCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = null;
        if (telephony != null) {
            country = telephony.getNetworkCountryIso();
            if (country == null || country.isEmpty()) {
                country = telephony.getSimCountryIso();
            }
        }
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.ROOT);
    }
}
