/*
 * Handles the "release" call from Flutter by marking the route ready on the activity. It also
 * implements LockupDrawListener, and SplashView casts the listener back to this class to reach the
 * activity.
 */
package app.splash;

import android.os.SystemClock;
import android.util.Log;

import com.meldaren.partner.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class RouteReadyHandler implements
        LockupDrawListener,
        MethodChannel.MethodCallHandler {
    public final MainActivity activity;

    public RouteReadyHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        MainActivity activity = this.activity;
        if (!call.method.equals("release")) {
            result.notImplemented();
            return;
        }
        // The flag is set before maybeDismissOverlay so that this check sees the route as ready.
        activity.routeReady = true;
        // Logs the time elapsed since the activity's start time, in milliseconds.
        Log.i("MeldarenSplash", "event=route_ready dt_ms=" + (SystemClock.elapsedRealtime() - activity.startedAtMs));
        activity.maybeDismissOverlay();
        result.success(null);
    }
}
