/*
 * A zero-argument Kotlin function whose invoke result depends on kind. Kind 0 gives a private
 * SharedPreferences, kind 1 gives a file path under the app's files directory, and any other kind
 * runs a side effect and returns Unit. owner and arg are cast to whatever type each kind expects.
 */
package app.store;

import android.content.Context;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PrefsFileSource extends Lambda<Object> implements Function0<Object> {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public PrefsFileSource(int kind, Object owner, Object arg) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    // The kind selects which deferred value this instance produces.
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // A preferences file private to this app; arg is its name.
                return ((Context) this.owner).getSharedPreferences((String) this.arg, Context.MODE_PRIVATE);
            case 1:
                Context context = (Context) this.owner;
                // For a name of "orders" the result is <filesDir>/datastore/orders.preferences_pb.
                // The File only describes the path and creates nothing on disk.
                String fileName = ((d0.b_2) this.arg).a.concat(".preferences_pb");
                return new File(context.getApplicationContext().getFilesDir(), "datastore/" + fileName);
            default:
                ((v0.b_2) this.owner).h.a((v0.i_2) this.arg);
                return Unit.INSTANCE;
        }
    }
}
