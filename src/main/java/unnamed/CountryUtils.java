package unnamed;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Country helpers for the phone-number signup step and the screens that list countries.
 */
public final class CountryUtils {

    private CountryUtils() {
    }

    /** The SIM's country, else the network's, else the device locale's, else Switzerland. */
    public static String getDefaultCountryCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            String sim = telephony.getSimCountryIso();
            if (sim != null && sim.length() == 2) return sim.toUpperCase(Locale.ROOT);
            String network = telephony.getNetworkCountryIso();
            if (network != null && network.length() == 2) return network.toUpperCase(Locale.ROOT);
        }
        String locale = Locale.getDefault().getCountry();
        return locale.length() == 2 ? locale : "CH";
    }

    /** The country a picker result names; the previous one when the result names none. */
    public static Country fromResult(Country previous, Intent data) {
        String iso = data != null ? data.getStringExtra(CountryRepository.EXTRA_ISO_CODE) : null;
        if (iso == null) return previous;
        return new CountryRepository(null).getCountry(iso);
    }

    /** True when number parses as a valid number of region (a leading "+" may name another). */
    public static boolean isValidNumber(PhoneNumberUtil util, String number, String region) {
        try {
            return util.isValidNumberForRegion(util.parse(number, region), region);
        } catch (NumberParseException e) {
            return false;
        }
    }

    /** ISO code to country name, in the device language, ordered by name. */
    public static Map<String, String> loadCountriesMap(Context context) {
        Map<String, String> countries = new LinkedHashMap<>();
        for (Country country : new CountryRepository(context).getCountries()) {
            countries.put(country.getIsoCode(), country.getName());
        }
        return countries;
    }

    /** The same map as a JSON object. */
    public static String loadCountriesJson(Context context) {
        return new Gson().toJson(loadCountriesMap(context));
    }
}
