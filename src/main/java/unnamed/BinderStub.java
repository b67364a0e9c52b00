/* Library fragment's stand-in: a Binder that answers for one interface descriptor. */
package unnamed;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class BinderStub extends Binder implements IInterface {
    public BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    public abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);
}
