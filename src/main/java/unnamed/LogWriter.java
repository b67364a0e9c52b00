/*
 * Runnable of several jobs chosen by kind: kind 5 appends a line to the day's log file in a folder;
 * kind 1 writes the accessibility services list back with the reader in it, which turns the reader
 * on again; kinds 0 and 23 are library fragments that only need to compile.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class LogWriter implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    // Kind 5: append line to dir/brisaro-<date>.log.
    public LogWriter(File dir, String date, String line, int kind) {
        this.kind = kind;
        this.first = dir;
        this.second = date;
        this.third = line;
        this.fourth = null;
    }

    // Kind 1: put component back into the enabled services list that holds remaining.
    public LogWriter(AccessibilityHelper helper, ContentResolver resolver, List remaining, ComponentName component) {
        this.kind = 1;
        this.first = resolver;
        this.second = remaining;
        this.third = component;
        this.fourth = helper;
    }

    // Kind 0: a state observer added on its executor (library fragment).
    public LogWriter(Object owner, Object observer, Object executor) {
        this.kind = 0;
        this.first = owner;
        this.second = observer;
        this.third = executor;
        this.fourth = null;
    }

    // Kind 23: a stream-update cancel listener (library fragment).
    public LogWriter(Object flag, Object state, Object callback, int kind) {
        this.kind = kind;
        this.first = flag;
        this.second = state;
        this.third = callback;
        this.fourth = null;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                try {
                    File dir = (File) first;
                    dir.mkdirs();
                    Helpers.appendText(new File(dir, "brisaro-" + second + ".log"), (String) third);
                } catch (Throwable ignored) {
                }
                return;
            case 1:
                try {
                    ArrayList entries = new ArrayList((List) second);
                    entries.add(((ComponentName) third).flattenToString());
                    ContentResolver resolver = (ContentResolver) first;
                    Settings.Secure.putString(resolver, "enabled_accessibility_services", Iterables.joinToString(entries, ":", null, null, null, 62));
                    Settings.Secure.putInt(resolver, "accessibility_enabled", 1);
                } catch (Throwable e) {
                    OfferDiagnostics.log("religar autom\u00e1tico falhou: " + e.getMessage());
                }
                return;
            default:
                return;
        }
    }
}
