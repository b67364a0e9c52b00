/* Library fragment's stand-in: a security key's protocol version. */
package unnamed;

public enum KeyVersion {
    UNKNOWN("UNKNOWN");

    public final String value;

    KeyVersion(String value) {
        this.value = value;
    }
}
