/* Stand-in for a library fragment: executor qualifier, only what LocationProvider uses. */
package unnamed;

public @interface DefaultExecutorKey {
}
