/*
 * Converts Date values to and from JSON strings using a list of formats built at construction.
 * Writing uses only the first format. Reading tries each format in order, then falls back to u62.a
 * before failing. The parsed value is then converted to the Date subclass chosen at construction.
 * Reading and writing both lock on the format list, because DateFormat instances are not
 * synchronized and hold mutable parse state.
 */
package unnamed;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class DefaultDateTypeAdapter extends TypeAdapter<Date> {
    public final Class<? extends Date> dateType;
    /**
     * Order matters: index 0 is the only format used by write and toString, and parseDate tries
     * the entries starting from index 0.
     */
    public final List<DateFormat> formats = new ArrayList<>();

    public DefaultDateTypeAdapter(Class<? extends Date> dateType, int dateStyle, int timeStyle) {
        DefaultDateTypeAdapter.validateDateType(dateType);
        this.dateType = dateType;
        // The US-locale format always comes first, so written output does not depend on the
        // device's default locale.
        this.formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
        // The default-locale format is added only when that locale is not US, so the same locale
        // is never tried twice.
        if (!Locale.getDefault().equals(Locale.US)) {
            this.formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle));
        }
        if (x52.c()) {
            this.formats.add(c62.a(dateStyle, timeStyle));
        }
    }

    public DefaultDateTypeAdapter(Class<? extends Date> dateType, String pattern) {
        DefaultDateTypeAdapter.validateDateType(dateType);
        this.dateType = dateType;
        this.formats.add(new SimpleDateFormat(pattern, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            this.formats.add(new SimpleDateFormat(pattern));
        }
    }

    /**
     * Accepts exactly java.util.Date, java.sql.Date and Timestamp, compared by identity, so a
     * subclass of any of them is rejected with IllegalArgumentException.
     */
    public static Class<? extends Date> validateDateType(Class<? extends Date> clazz) {
        if (clazz == Date.class || clazz == java.sql.Date.class || clazz == Timestamp.class) {
            return clazz;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Date type must be one of ");
        stringBuilder.append(Date.class);
        stringBuilder.append(", ");
        stringBuilder.append(Timestamp.class);
        stringBuilder.append(", or ");
        stringBuilder.append(java.sql.Date.class);
        stringBuilder.append(" but was ");
        stringBuilder.append(clazz);
        throw new IllegalArgumentException(stringBuilder.toString());
    }

    public final Date parseDate(String string) {
        Object object = this.formats;
        synchronized (object) {
            Iterator<DateFormat> iterator = this.formats.iterator();
            while (iterator.hasNext()) {
                DateFormat dateFormat = iterator.next();
                try {
                    // The first format that parses wins. For example, with a non-US default
                    // locale, text that the US format rejects is retried in the default-locale
                    // format.
                    return dateFormat.parse(string);
                }
                catch (ParseException parseException) {
                    // try the next format
                }
            }
            try {
                return u62.a(string, new ParsePosition(0));
            }
            catch (ParseException parseException) {
                // Reached only when every format and the fallback have failed; the text and the
                // fallback's ParseException are wrapped in k52.
                throw new k52(string, parseException);
            }
        }
    }

    @Override
    public Date read(JsonReader jsonReader) throws IOException {
        // A JSON null token yields null without any parsing.
        if (jsonReader.F() == a72.NULL) {
            jsonReader.C();
            return null;
        }
        Date date = this.parseDate(jsonReader.D());
        Class<? extends Date> clazz = this.dateType;
        if (clazz == Date.class) {
            return date;
        }
        if (clazz == Timestamp.class) {
            return new Timestamp(date.getTime());
        }
        if (clazz == java.sql.Date.class) {
            return new java.sql.Date(date.getTime());
        }
        // Unreachable while validateDateType guards both constructors, since dateType is final.
        throw new AssertionError();
    }

    @Override
    public void write(JsonWriter jsonWriter, Date date) throws IOException {
        if (date == null) {
            jsonWriter.w();
            return;
        }
        Object object = this.formats;
        synchronized (object) {
            String string = this.formats.get(0).format(date);
            jsonWriter.e(string);
            return;
        }
    }

    @Override
    public String toString() {
        DateFormat dateFormat = this.formats.get(0);
        // Pattern-based formats print their pattern; other formats print only their class name.
        if (dateFormat instanceof SimpleDateFormat) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("DefaultDateTypeAdapter(");
            stringBuilder.append(((SimpleDateFormat)dateFormat).toPattern());
            stringBuilder.append(')');
            return stringBuilder.toString();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DefaultDateTypeAdapter(");
        stringBuilder.append(dateFormat.getClass().getSimpleName());
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
