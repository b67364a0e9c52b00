/* A compiled regular expression with find/findAll/replace (Kotlin Regex); option 0 is IGNORE_CASE. */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class sh0 {
    public final Pattern a;

    public sh0(String pattern) {
        this.a = Pattern.compile(pattern);
    }

    // Callers pass only option 0, IGNORE_CASE, which also folds non-ASCII letters.
    public sh0(String pattern, int option) {
        this.a = Pattern.compile(pattern, option == 0 ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
    }

    // True when the pattern occurs anywhere in input.
    public final boolean a(CharSequence input) {
        return this.a.matcher(input).find();
    }

    // Every match replaced; $n in replacement stands for group n.
    public final String d(CharSequence input, String replacement) {
        return this.a.matcher(input).replaceAll(replacement);
    }

    // All matches, left to right, found as the sequence is iterated.
    public static final j4 c(sh0 regex, CharSequence input) {
        return new j4(regex, input, 1);
    }

    // The first match, or null.
    public static final i70 b(sh0 regex, CharSequence input) {
        Matcher m = regex.a.matcher(input);
        return m.find(0) ? new i70(m) : null;
    }
}
