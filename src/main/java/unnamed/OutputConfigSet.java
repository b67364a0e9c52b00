/*
 * Chooses a camera output-configuration implementation by platform level. Equality and hashing are
 * delegated to that chosen implementation.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class OutputConfigSet {
    public final OutputConfigImpl impl;

    public OutputConfigSet(ArrayList outputs, ClockSource clockSource, StateCallback stateCallback) {
        // Below API 28 the legacy implementation is used; 28 and above gets the modern one.
        if (Build.VERSION.SDK_INT < 28) {
            this.impl = new LegacyOutputConfigImpl(outputs, clockSource, stateCallback);
        } else {
            this.impl = new ModernOutputConfigImpl(outputs, clockSource, stateCallback);
        }
    }

    /**
     * Expects OutputConfigWrapper elements and keeps their order. Each wrapper's object is cast to
     * OutputConfiguration, and a wrong type fails there.
     */
    public static ArrayList toOutputConfigurations(List list) {
        ArrayList arrayList = new ArrayList(list.size());
        for (OutputConfigWrapper wrapper : (List<OutputConfigWrapper>) list) {
            arrayList.add((OutputConfiguration) wrapper.impl.getOutputConfiguration());
        }
        return arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof OutputConfigSet)) {
            return false;
        }
        return this.impl.equals(((OutputConfigSet) obj).impl);
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }
}
