/*
 * Parcels this object as a binder. writeToParcel writes a strong binder, created lazily as a
 * BinderStub that wraps this instance, and readers rebuild the object through CREATOR.
 */
package app.ipc;

import a2.p_2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderParcelable implements Parcelable {
    public static final Creator<BinderParcelable> CREATOR = new p_2(18);
    /**
     * Stays null until the first writeToParcel, which sets it while holding this instance's lock.
     */
    public BinderService binder;

    @Override
    public final int describeContents() {
        return 0;
    }

    public void onBundle(int what, Bundle data) {
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        synchronized (this) {
            // The binder is created once and reused for every write.
            BinderService localBinder = this.binder;
            if (localBinder == null) {
                localBinder = new BinderStub(this);
                this.binder = localBinder;
            }
            parcel.writeStrongBinder(localBinder.asBinder());
        }
    }
}
