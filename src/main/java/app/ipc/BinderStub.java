/*
 * Serves as the binder behind a BinderParcelable. asBinder returns the stub itself. onTransact
 * reads one bundle from the incoming data with this class's loader, passes it with the transaction
 * code to the receiver, and answers true without writing the reply.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Hands each transaction's code and bundle to the BinderParcelable that wrote it.
 */
public final class BinderStub extends Binder implements BinderService {
    public final BinderParcelable receiver;

    public BinderStub(BinderParcelable receiver) {
        this.receiver = receiver;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        receiver.onBundle(code, data.readBundle(BinderStub.class.getClassLoader()));
        return true;
    }
}
