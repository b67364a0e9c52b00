/* Library fragment's stand-in: a security key's handle, protocol version and transports. */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.List;

public abstract class KeyHandle extends AbstractSafeParcelable {
    public byte[] bytes;
    public KeyVersion protocolVersion;
    public List transports;
}
