/*
 * Writes a Calendar with Jackson, either as its epoch-millisecond number or, through the base
 * class, as a formatted string of its Date, choosing per call.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
import com.fasterxml.jackson.databind.ser.std.DateTimeSerializerBase;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;

/**
 * Specific serializer for {@link Calendar} values. They are written either
 * as a millisecond timestamp or as a formatted date, depending on configuration.
 */
@JacksonStdImpl
public class CalendarSerializer extends DateTimeSerializerBase<Calendar> {
    /**
     * A shared default with null settings, so the base class makes the choice.
     */
    public static final CalendarSerializer INSTANCE = new CalendarSerializer();

    public CalendarSerializer() {
        this(null, null);
    }
    public CalendarSerializer(Boolean useTimestamp, DateFormat customFormat) { super(Calendar.class, useTimestamp, customFormat); }

    @Override
    public void serialize(Calendar value, JsonGenerator g, SerializerProvider ctxt) throws IOException {
        // Checked on every call, so the same instance can write numbers for one provider and
        // strings for another.
        if (_asTimestamp(ctxt)) {
            g.writeNumber(_timestamp(value));
        } else { _serializeAsString(value.getTime(), g, ctxt); }
    }

    /**
     * A null Calendar gives 0 here instead of throwing.
     */
    public long _timestamp(Calendar value) { return (value == null) ? 0L : value.getTimeInMillis(); }

    @Override
    public CalendarSerializer withFormat(Boolean useTimestamp, DateFormat customFormat) {
        // Returns a new instance instead of changing this one, so the shared INSTANCE keeps its
        // defaults.
        return new CalendarSerializer(useTimestamp, customFormat);
    }
}
