/* The group texts of one match (Kotlin groupValues): a group that took no part reads as "". */
package unnamed;

import java.util.regex.Matcher;

public final class h70 {
    public final Matcher a;

    public h70(Matcher a) {
        this.a = a;
    }

    public final Object get(int index) {
        String group = this.a.group(index);
        return group == null ? "" : group;
    }
}
