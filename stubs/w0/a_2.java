// Stand-in for the preferences store's edit callback, which its caller hands in.
package w0;

import v0.i_2;

public interface a_2 {
    void a(i_2 preferences);
}
