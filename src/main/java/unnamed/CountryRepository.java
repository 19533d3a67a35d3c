package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.aedmap.swissheart.R;

/**
 * The countries offered by the country picker: every region libphonenumber knows, with its
 * calling code and its name in the device language, sorted by name.
 */
public class CountryRepository {

    public static final String EXTRA_ISO_CODE = "COUNTRY_ISO_CODE";

    public Context context;

    public CountryRepository(Context context) {
        this.context = context;
    }

    public List<Country> getCountries() {
        List<Country> countries = new ArrayList<>();
        for (String region : PhoneNumberUtil.getInstance().getSupportedRegions()) {
            countries.add(getCountry(region));
        }
        Collator collator = Collator.getInstance(Locale.getDefault());
        Collections.sort(countries, (a, b) -> collator.compare(a.getName(), b.getName()));
        return countries;
    }

    /** The country of an ISO 3166 code (any case); its dial code is "0" for an unknown region. */
    public Country getCountry(String isoCode) {
        String region = isoCode.toUpperCase(Locale.ROOT);
        int dialCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region);
        String name = new Locale("", region).getDisplayCountry();
        return new Country(region, String.valueOf(dialCode), name, R.drawable.ic_country_flag);
    }

    /** The picker's result: the chosen country's ISO code, read back by CountryUtils.fromResult. */
    public Intent toResultIntent(Country country) {
        return new Intent().putExtra(EXTRA_ISO_CODE, country.getIsoCode());
    }
}
