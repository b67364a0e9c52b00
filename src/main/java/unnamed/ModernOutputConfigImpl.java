/* Stand-in for a library fragment: session configuration from API 28, only its constructor. */
package unnamed;

import java.util.List;

public final class ModernOutputConfigImpl implements OutputConfigImpl {
    public ModernOutputConfigImpl(List outputs, ClockSource clockSource, StateCallback stateCallback) {
    }
}
