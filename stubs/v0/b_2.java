// Stand-in for the preferences store's holder of the edit callback.
package v0;

import w0.a_2;

public final class b_2 {
    public final a_2 h;

    public b_2(a_2 h) {
        this.h = h;
    }
}
