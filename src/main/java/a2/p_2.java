package a2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.BinderParcelable;

/**
 * Kind 18, the only one: reads a BinderParcelable whose binder stands for the one in the parcel.
 */
public final class p_2 implements Parcelable.Creator<BinderParcelable> {
    public final int kind;

    public p_2(int kind) {
        this.kind = kind;
    }

    @Override
    public BinderParcelable createFromParcel(Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        BinderParcelable parcelable = new BinderParcelable();
        parcelable.binder = () -> binder;
        return parcelable;
    }

    @Override
    public BinderParcelable[] newArray(int size) {
        return new BinderParcelable[size];
    }
}
