/*
 * Splits a string into tokens one call at a time, keeping a cursor that advances past each
 * delimiter found.
 */
package app.server;

public class DelimitedTokenizer {
    private String source;
    private String delimiter;
    private int position;

    public DelimitedTokenizer(String source, String delimiter) {
        this.source = source;
        this.delimiter = delimiter;
        this.position = 0;
    }

    /**
     * Once the cursor reaches the end, the method keeps returning "". For "a,,b" with "," the
     * calls yield "a", "", "b", then "".
     */
    public String nextToken() {
        if (position >= source.length()) return "";
        int index = source.indexOf(delimiter, position);
        if (index == -1) {
            String result = source.substring(position);
            position = source.length();
            return result;
        }
        String result = source.substring(position, index);
        position = index + delimiter.length();
        return result;
    }

    /**
     * An empty or non-numeric token yields 0.
     */
    public long nextLong() {
        String token = nextToken();
        return TokenUtils.parseLongSafe(token);
    }
}
