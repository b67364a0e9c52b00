/*
 * Immutable value holding a continuation's result with its optional cancel handler, cancellation
 * callback, resume token and cancellation cause. Equality, hashing and toString cover all five
 * fields.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ContinuationState {
    public final Object result;
    public final CancelHandler cancelHandler;
    public final Function1 onCancellation;
    public final Object idempotentResume;
    public final Throwable cancelCause;

    /**
     * The mask bits blank out fields: 2 drops cancelHandler, 4 drops onCancellation and 16 drops
     * cancelCause, and idempotentResume is always null. Mask 18 keeps only result and
     * onCancellation.
     */
    public ContinuationState(Object result, CancelHandler cancelHandler, Function1 onCancellation, Throwable cancelCause, int mask) {
        this(result, (mask & 2) != 0 ? null : cancelHandler, (mask & 4) != 0 ? null : onCancellation, null, (mask & 16) != 0 ? null : cancelCause);
    }

    /**
     * The mask bits mean the reverse here: bit 2 keeps the source's cancelHandler and bit 16 keeps
     * its cancelCause instead of the arguments. result, onCancellation and idempotentResume are
     * always taken from state. For example, copy(s, h, e, 2) keeps s's handler but uses cause e.
     */
    public static ContinuationState copy(ContinuationState state, CancelHandler cancelHandler, Throwable cancelCause, int mask) {
        Object result = state.result;
        if ((mask & 2) != 0) {
            cancelHandler = state.cancelHandler;
        }
        Function1 onCancellation = state.onCancellation;
        Object idempotentResume = state.idempotentResume;
        if ((mask & 16) != 0) {
            cancelCause = state.cancelCause;
        }
        return new ContinuationState(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContinuationState)) {
            return false;
        }
        ContinuationState other = (ContinuationState) obj;
        // Null-aware comparison of all five fields; hashCode uses the same fields, so the two stay
        // consistent.
        return ComponentUtils.areEqual(this.result, other.result) && ComponentUtils.areEqual(this.cancelHandler, other.cancelHandler) && ComponentUtils.areEqual(this.onCancellation, other.onCancellation) && ComponentUtils.areEqual(this.idempotentResume, other.idempotentResume) && ComponentUtils.areEqual(this.cancelCause, other.cancelCause);
    }

    @Override
    public final int hashCode() {
        Object result = this.result;
        // Standard 31-multiplier chain in field order, with a null field counting as 0.
        int hashCode = (result == null ? 0 : result.hashCode()) * 31;
        CancelHandler cancelHandler = this.cancelHandler;
        int hashCode2 = (hashCode + (cancelHandler == null ? 0 : cancelHandler.hashCode())) * 31;
        Function1 onCancellation = this.onCancellation;
        int hashCode3 = (hashCode2 + (onCancellation == null ? 0 : onCancellation.hashCode())) * 31;
        Object idempotentResume = this.idempotentResume;
        int hashCode4 = (hashCode3 + (idempotentResume == null ? 0 : idempotentResume.hashCode())) * 31;
        Throwable cancelCause = this.cancelCause;
        return hashCode4 + (cancelCause != null ? cancelCause.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
    }

    public ContinuationState(Object result, CancelHandler cancelHandler, Function1 onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }
}
