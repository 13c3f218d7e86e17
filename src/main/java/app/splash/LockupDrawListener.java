package app.splash;

/**
 * Marks who hears of the lockup's first draw; SplashView reaches the activity through RouteReadyHandler.
 */
public interface LockupDrawListener {
}
