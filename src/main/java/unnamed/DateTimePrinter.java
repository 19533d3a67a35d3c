/*
 * Declares the printing side of a Joda-Time formatter. An implementation writes either a partial
 * or an instant, rendered with a chronology, offset and zone, to a Writer or a StringBuffer in the
 * given locale. estimatePrintedLength lets callers size their buffers before printing.
 */
package unnamed;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.ReadablePartial;
import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public interface DateTimePrinter {

    int estimatePrintedLength();

    void printTo(
            Writer out,
            ReadablePartial partial,
            Locale locale
    ) throws IOException;

    void printTo(
            StringBuffer buf,
            ReadablePartial partial,
            Locale locale
    );

    /**
     * The Writer forms may throw IOException, while the StringBuffer forms declare none.
     */
    void printTo(
            Writer out,
            long instant,
            Chronology chrono,
            int displayOffset,
            DateTimeZone displayZone,
            Locale locale
    ) throws IOException;

    void printTo(
            StringBuffer buf,
            long instant,
            Chronology chrono,
            int displayOffset,
            DateTimeZone displayZone,
            Locale locale
    );
}
