/* Static string helpers with the Kotlin stdlib meaning (whitespace is Kotlin's isWhitespace). */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that take a CharSequence work on its toString() copy or read it through charAt, so a
 * StringBuilder and a String give the same answers.
 */
public final class StringUtils {
    private static boolean isWhitespace(char c) {
        // Character.isWhitespace leaves out no-break spaces such as U+00A0; isSpaceChar adds them,
        // so a no-break space copied from a web page is trimmed and counts as blank.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static final boolean isBlank(CharSequence s) {
        for (int i = 0; i < s.length(); i++) {
            if (!isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        // An empty sequence skips the loop and lands here, so "" counts as blank.
        return true;
    }

    public static final CharSequence trim(CharSequence s) {
        int start = 0;
        int end = s.length();
        while (start < end && isWhitespace(s.charAt(start))) {
            start++;
        }
        // The end > start bound stops this loop from rescanning characters the first loop already
        // skipped; for "  ab " start becomes 2 and end 4, giving "ab", and an all-whitespace input
        // gives an empty result.
        while (end > start && isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.subSequence(start, end);
    }

    public static final String trimEnd(String s) {
        int end = s.length();
        // Only the end is trimmed, so "  ab  " gives "  ab".
        while (end > 0 && isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end);
    }

    public static final boolean contains(CharSequence s, CharSequence part, boolean ignoreCase) {
        String text = s.toString();
        String other = part.toString();
        if (!ignoreCase) {
            return text.contains(other);
        }
        // Tries each start offset in turn. When part is longer than the text the bound is negative
        // and the answer is false. An empty part matches at offset 0 and gives true.
        for (int i = 0; i <= text.length() - other.length(); i++) {
            // With ignoreCase, regionMatches compares each character by its upper and lower case
            // forms, so "SÃO" is found in "av. são joão".
            if (text.regionMatches(true, i, other, 0, other.length())) {
                return true;
            }
        }
        return false;
    }

    public static final boolean contains(CharSequence s, char c) {
        return s.toString().indexOf(c) >= 0;
    }

    // Splits at every delimiter char; empty pieces, leading and trailing ones included, are kept.
    public static final List<String> split(CharSequence s, char... delimiters) {
        String text = s.toString();
        ArrayList<String> parts = new ArrayList<>(10);
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            for (char d : delimiters) {
                if (text.charAt(i) == d) {
                    parts.add(text.substring(start, i));
                    start = i + 1;
                    // One delimiter match ends the piece, so the other delimiters are not checked
                    // at this position.
                    break;
                }
            }
        }
        // The piece after the last delimiter is always added: "a,,b," split on ',' gives ["a", "",
        // "b", ""], a text with no delimiter gives itself alone, and "" gives [""].
        parts.add(text.substring(start));
        return parts;
    }

    // Splits at every delimiter string (the first one listed wins where several match); empty pieces are kept.
    public static final List<String> split(CharSequence s, String[] delimiters) {
        String text = s.toString();
        ArrayList<String> parts = new ArrayList<>(10);
        int start = 0;
        int i = 0;
        while (i < text.length()) {
            String hit = null;
            for (String d : delimiters) {
                if (text.startsWith(d, i)) {
                    hit = d;
                    break;
                }
            }
            if (hit == null) {
                // No delimiter starts here, so the scan moves on by one character.
                i++;
            } else {
                parts.add(text.substring(start, i));
                // The whole delimiter is skipped so its own characters are not matched again; "a -
                // b" split on " - " gives ["a", "b"].
                i += hit.length();
                start = i;
            }
        }
        parts.add(text.substring(start));
        return parts;
    }

    public static final int indexOf(CharSequence s, char c, int from) {
        return s.toString().indexOf(c, from);
    }

    public static final int lastIndexOf(CharSequence s, char c, int from) {
        // The search runs backwards from the index from.
        return s.toString().lastIndexOf(c, from);
    }

    // The text after the first delimiter, or the whole string when there is none.
    public static final String substringAfter(String s, char delimiter) {
        int index = s.indexOf(delimiter);
        return index < 0 ? s : s.substring(index + 1);
    }

    public static final String take(int n, String s) {
        // An n beyond the length returns the whole string, so take(3, "ab") is "ab".
        return s.substring(0, Math.min(n, s.length()));
    }

    public static final boolean startsWith(String s, String prefix, boolean ignoreCase) {
        // regionMatches returns false rather than throwing when prefix is longer than s.
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static final String replace(String s, String oldValue, String newValue) {
        // Every occurrence is replaced, and oldValue is matched as literal text, not as a regex.
        return s.replace(oldValue, newValue);
    }

    public static final String replaceOnce(String s, String oldValue, String newValue) {
        int index = s.indexOf(oldValue);
        // Only the first occurrence changes: "a-b-c" with "-" and "+" gives "a+b-c".
        return index < 0 ? s : s.substring(0, index) + newValue + s.substring(index + oldValue.length());
    }

    // A place-name word matches a query token it starts with, so a token typed only in part still counts.
    public static final boolean similar(String word, String token) {
        // The match is case-sensitive: "Paulista" matches "Paul" but not "paul".
        return word.startsWith(token);
    }
}
