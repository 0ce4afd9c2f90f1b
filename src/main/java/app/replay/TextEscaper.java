package app.replay;

import app.replay.R2_2;

/**
 * Class that can escape text to a printable form.
 */
public final class TextEscaper {

    /**
     * Escapes bytes in the format used in protocol buffer text format, which is the same as the
     * format used for C string literals.  All bytes that are not printable 7-bit ASCII characters
     * are escaped, as well as backslash, single-quote, and double-quote characters.  Characters for
     * which no defined short-hand escape sequence is defined will be escaped using 3-digit octal
     * sequences.
     */
    public static String escape(R2_2 input) {
        // Initial capacity is only a lower bound: every escaped byte adds at least one extra char.
        StringBuilder builder = new StringBuilder(input.size());
        for (int i = 0; i < input.size(); i++) {
            int b = input.r(i);
            // Quote, apostrophe and backslash are handled before the switch, so they are escaped
            // even though they are printable.
            if (b == 34) {
                builder.append("\\\"");
            } else if (b == 39) {
                builder.append("\\'");
            } else if (b != 92) {
                switch (b) {
                    case 7:
                        builder.append("\\a");
                        break;
                    case 8:
                        builder.append("\\b");
                        break;
                    case 9:
                        builder.append("\\t");
                        break;
                    case 10:
                        builder.append("\\n");
                        break;
                    case 11:
                        builder.append("\\v");
                        break;
                    case 12:
                        builder.append("\\f");
                        break;
                    case 13:
                        builder.append("\\r");
                        break;
                    default:
                        int unsigned = b;
                        // Octal form for a value of 200: (200>>>6)&3 = 3, (200>>>3)&7 = 1 and
                        // 200&7 = 0, giving "\310".
                        if (b < 32 || b > 126) {
                            builder.append('\\');
                            builder.append((char) (((unsigned >>> 6) & 3) + 48));
                            builder.append((char) (((unsigned >>> 3) & 7) + 48));
                            unsigned = (unsigned & 7) + 48;
                        }
                        // Printable values fall through unchanged; after an octal escape this
                        // appends the last digit.
                        builder.append((char) unsigned);
                        break;
                }
            } else {
                builder.append("\\\\");
            }
        }
        return builder.toString();
    }
}
