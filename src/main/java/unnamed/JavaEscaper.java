/*
 * Turns a ByteSequence into an escaped string, reading each value through a
 * CodePointSequenceAdapter. Control characters 7 to 13, both quotes and the backslash get fixed
 * backslash escapes. Printable values from 32 to 126 are copied as they are, and anything else
 * becomes a backslash followed by three octal digits.
 */
package unnamed;

public final class JavaEscaper
{
    public static String escape(ByteSequence byteSequence)
    {
        ByteAccessor adapter =
        new CodePointSequenceAdapter(byteSequence);
        // The input size is only a lower bound for the capacity, since every escape makes the
        // output longer.
        StringBuilder stringBuilder = new StringBuilder(adapter.size());
        for (int i = 0; i < adapter.size(); i++) {
            int integer = adapter.byteAt(i);
            String string;
            switch (integer) {
                case 7:
                    string = "\\a";
                    break;
                case 8:
                    string = "\\b";
                    break;
                case 9:
                    string = "\\t";
                    break;
                case 10:
                    string = "\\n";
                    break;
                case 11:
                    string = "\\v";
                    break;
                case 12:
                    string = "\\f";
                    break;
                case 13:
                    string = "\\r";
                    break;
                case 34:
                    string = "\\\"";
                    break;
                case 39:
                    string = "\\'";
                    break;
                case 92:
                    string = "\\\\";
                    break;
                default:
                    // Non-printable values become a three-digit octal escape
                    if (integer < 32 || integer > 126) {
                        stringBuilder.append('\\');
                        // Adding 48 turns each digit from 0 to 7 into '0' to '7'. Example: for
                        // 127, 127>>>6&3 is 1, 127>>>3&7 is 7 and 127&7 is 7, giving "\177"; 0
                        // gives "\000".
                        stringBuilder.append((char)((integer >>> 6 & 3) + 48));
                        stringBuilder.append(((char)((integer >>> 3 & 7) + 48)));
                        integer = (integer & 7) + 48;
                    }
                    stringBuilder.append((char)integer);
                    // continue skips the shared append below, which only the named cases use.
                    continue;
            }
            stringBuilder.append(string);
        }
        return stringBuilder.toString();
    }
}
