/*
 * Tests UrgenceCallPresenter's static country table, its country lookup and its dial method.
 * numbersFor gives two numbers for each country code, with -1 in the second place for the codes
 * that have only one. getCountryCode is checked through TelephonyManager's shadow: the network
 * country wins over the SIM's, the SIM's wins over the default locale, and lowercase ISO codes
 * come back in uppercase. The default locale is saved when the test object is built and restored
 * after each test, because one test changes it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The emergency numbers by country, where the country comes from, and the call itself. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrgenceCallPresenterTest {

    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void emergencyNumbersPerCountry() {
        assertArrayEquals(new int[]{144, 112}, UrgenceCallPresenter.numbersFor("CH"));
        assertArrayEquals(new int[]{144, 112}, UrgenceCallPresenter.numbersFor("LI"));
        assertArrayEquals(new int[]{15, 112}, UrgenceCallPresenter.numbersFor("FR"));
        assertArrayEquals(new int[]{999, 112}, UrgenceCallPresenter.numbersFor("GB"));
        assertArrayEquals(new int[]{911, -1}, UrgenceCallPresenter.numbersFor("US"));
        assertArrayEquals(new int[]{112, -1}, UrgenceCallPresenter.numbersFor("DE"));
    }

    @Test
    public void countryIsTheNetworksElseTheSimsElseTheLocales() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Locale.setDefault(Locale.FRANCE);
        // Both telephony values are emptied first, leaving the locale as the only source; each
        // later step adds a higher-priority source, and the answer changes with it.
        shadowOf(telephony).setNetworkCountryIso("");
        shadowOf(telephony).setSimCountryIso("");
        assertEquals("FR", UrgenceCallPresenter.getCountryCode(context));

        shadowOf(telephony).setSimCountryIso("li");
        assertEquals("LI", UrgenceCallPresenter.getCountryCode(context));

        shadowOf(telephony).setNetworkCountryIso("ch");
        assertEquals("CH", UrgenceCallPresenter.getCountryCode(context));
    }

    @Test
    public void dialAsksForThePhonePermissionBeforeCalling() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrgenceCallView view = new UrgenceCallView() {
            public void showNumbers(int[] numbers) { }
            public void setCountryFlag(int resId) { }
            public void setComposeText(String composeText) { }
        };
        // The view does nothing, so dial is checked solely through the intents that the activity's
        // shadow records.
        UrgenceCallPresenter presenter = new UrgenceCallPresenter(null, activity, view);

        // Without CALL_PHONE granted, dial starts a permission request with
        // CALL_PERMISSION_REQUEST as its code instead of placing a call.
        presenter.dial(activity, 144);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(UrgenceCallPresenter.CALL_PERMISSION_REQUEST, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the next dial starts an ACTION_CALL intent whose data is
        // the number as a tel: URI.
        presenter.dial(activity, 112);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:112", call.getDataString());
    }
}
