// Stand-in for the splash-screen compat library before Android 12: keeps the starting window, by
// holding the content's draw, while the keep condition answers true.
package t;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import app.splash.LockupDrawListener;

public class g_2 {
    public final Activity activity;

    public g_2(Activity activity) {
        this.activity = activity;
    }

    /** Install: the manifest's theme is already the app's own, so there is no theme to swap. */
    public void a() {
    }

    public void b(KeepOnScreenCondition condition) {
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (condition.shouldKeepOnScreen()) {
                    return false;
                }
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /** The exit listener: there is no exit animation here, so it is never called. */
    public void c(LockupDrawListener listener) {
    }

    public interface KeepOnScreenCondition {
        boolean shouldKeepOnScreen();
    }
}
