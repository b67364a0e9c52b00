/* Stand-in for a library fragment: session configuration below API 28, only its constructor. */
package unnamed;

import java.util.List;

public final class LegacyOutputConfigImpl implements OutputConfigImpl {
    public LegacyOutputConfigImpl(List outputs, ClockSource clockSource, StateCallback stateCallback) {
    }
}
