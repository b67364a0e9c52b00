/* Thrown when a switch over all the known cases meets none of them (Kotlin NoWhenBranchMatchedException). */
package unnamed;

public final class UnmatchedBranchException extends RuntimeException {
    public UnmatchedBranchException() {
    }
}
