// Stand-in for the splash-screen compat library from Android 12: the platform draws the starting
// window itself, and the content's draw is held the same way.
package t;

import android.app.Activity;

public class f_2 extends g_2 {
    public f_2(Activity activity) {
        super(activity);
    }
}
