package app.ipc;

import android.os.IInterface;

/**
 * The binder that a BinderParcelable carries.
 */
public interface BinderService extends IInterface {
}
