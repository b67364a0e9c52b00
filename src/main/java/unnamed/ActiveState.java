/* Stand-in for a library fragment: active or inactive state. */
package unnamed;

public enum ActiveState {
    ACTIVE,
    INACTIVE
}
