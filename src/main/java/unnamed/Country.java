package unnamed;

/**
 * A country the responder can sign up from: its ISO 3166 code, which is also the phone region,
 * its calling code without "+", its name in the device language and its flag.
 */
public class Country {

    public String isoCode;
    public String dialCode;
    public String name;
    public int flagResId;

    public Country(String isoCode, String dialCode, String name, int flagResId) {
        this.isoCode = isoCode;
        this.dialCode = dialCode;
        this.name = name;
        this.flagResId = flagResId;
    }

    public String getIsoCode() {
        return isoCode;
    }

    /** The region code libphonenumber checks numbers against: the ISO code. */
    public String getRegion() {
        return isoCode;
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getName() {
        return name;
    }

    public int getFlagResId() {
        return flagResId;
    }
}
