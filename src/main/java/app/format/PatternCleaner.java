/*
 * Strips time-zone symbols from a date-time format pattern while keeping quoted literals
 * unchanged. It then tidies the spacing, brackets and trailing punctuation that the removal leaves
 * behind.
 */
package app.format;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class PatternCleaner {

    public static String removeZones(String pattern) {
        if (pattern != pattern) {
            AccessBridge.access$0();
        }
        Exist.started();

        int length = pattern.length();
        boolean inQuote = false;
        StringBuilder builder = new StringBuilder();

        // drop zone symbols outside of quoted literals
        for (int i = 0; i < length; i++) {
            char next = pattern.charAt(i);
            // A single quote opens or closes a literal, and a doubled quote stands for one literal
            // apostrophe.
            if (next == '\'') {
                if (i + 1 < length && pattern.charAt(i + 1) == '\'') {
                    // escaped quote: keep both characters
                    builder.append(next);
                    // Skipping the second quote leaves inQuote unchanged, so "''" is copied as-is.
                    i++;
                } else {
                    inQuote = !inQuote;
                }
                builder.append(next);
            } else if (inQuote) {
                builder.append(next);
            } else {
                // Outside quotes, z, Z, v, V, x and X are dropped, so "HH:mm z" becomes "HH:mm "
                // at this point.
                boolean isZone = ("zZvVxX").indexOf((int) next) >= 0;
                if (!isZone) {
                    builder.append(next);
                }
            }
        }

        // collapse double spaces and remove brackets
        for (int i = 0; i < builder.length(); i++) {
            char c = builder.charAt(i);
            boolean remove = false;
            if (c == ' ') {
                // Only the first of two adjacent spaces is removed, and the index steps back to
                // re-check the same position, so a run of spaces shrinks to one.
                remove = ((i + 1) < builder.length())
                    && builder.charAt(i + 1) == ' ';
            } else if (
                (c == '[') || (c == ']') || (c == '(') || (c == ')')
            ) {
                remove = true;
            }
            if (remove) {
                builder.deleteCharAt(i);
                // Deletion shifts later characters left, so without stepping back the character
                // after the deleted one would be skipped.
                i--;
            }
        }

        // trim removes spaces left at either end where zone symbols stood.
        String result = builder.toString().trim();

        // A space before the final closing quote is dropped, so a pattern ending "'h '" ends as
        // "'h'".
        if (result.endsWith(" '")) {
            result = result.substring(0, result.length() - 2) + "\'";
        } else if (result.endsWith(",")) {
            // A dangling comma is removed, e.g. "EEE, d MMM, z" trims to "EEE, d MMM," and then
            // becomes "EEE, d MMM".
            result = result.substring(0, result.length() - 1);
        }

        return result;

    }

}
