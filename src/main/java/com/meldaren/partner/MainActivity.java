/*
 * Hides the activity's content behind a full-screen splash overlay until the content is ready and
 * has been visible long enough. setContentView wraps everything in an orange root FrameLayout that
 * holds a SplashView, and keeps the real content aside. attachContentIfReady then inserts that
 * content beneath the overlay once firstFrameDrawn and contentLaidOut are both set.
 * maybeDismissOverlay removes the overlay only after routeReady is set and 4000 ms have passed
 * since onFirstDraw's timestamp; until then it re-posts hideOverlayTask.
 */
package com.meldaren.partner;

import a.a_2;

import a4.l_2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.lifecycle.r_2;

import app.splash.OrderAlertPlugin;
import app.splash.RouteReadyHandler;
import app.splash.SplashView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import t.f_2;
import t.g_2;

import z3.d_2;

public final class MainActivity extends d_2 {
    /**
     * Bound to the main looper, so the delayed overlay hide runs on the UI thread, where views may
     * be changed.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public FrameLayout rootLayout;
    public SplashView overlay;
    public View contentView;
    public boolean contentAttached;
    /**
     * The volatile flags make a write from any thread visible to the checks in
     * attachContentIfReady, onFirstDraw and maybeDismissOverlay.
     */
    public volatile boolean firstFrameDrawn;
    public volatile boolean contentLaidOut;
    public volatile boolean lockupDrawn;
    /**
     * Holds the elapsedRealtime of the first visible draw. A value of 0 means no such draw yet,
     * and dismissal waits while it is 0.
     */
    public long visibleSinceMs;
    public volatile boolean routeReady;
    public final r_2 hideOverlayTask = new r_2(2, this);
    public long startedAtMs;

    public final void applyWindowStyle() {
        a_2.J(getWindow(), false);
        getWindow().setStatusBarColor(0xFFF76910);
        getWindow().setNavigationBarColor(0xFFF76910);
        if (Build.VERSION.SDK_INT >= 29) {
            // From API 29 the system may draw a contrast scrim behind the bars; turning it off
            // keeps the exact orange.
            getWindow().setStatusBarContrastEnforced(false);
            getWindow().setNavigationBarContrastEnforced(false);
        }
    }

    public final void attachContentIfReady() {
        FrameLayout layout = this.rootLayout;
        if (layout == null) {
            return;
        }
        View contentView = this.contentView;
        // Both draw flags are required. contentAttached makes the insertion happen only once, even
        // if several callbacks arrive.
        if (contentView == null || this.contentAttached || !this.firstFrameDrawn || !this.contentLaidOut) {
            return;
        }
        this.contentAttached = true;
        ViewParent parent = contentView.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            // A View can have only one parent, so it is detached first; otherwise addView would
            // throw.
            viewGroup.removeView(contentView);
        }
        contentView.setZ(0.0f);
        // Index 0 places the content at the bottom of the child stack, under the overlay.
        layout.addView(contentView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SplashView splashView = this.overlay;
        if (splashView != null) {
            splashView.bringToFront();
        }
        applyWindowStyle();
    }

    /** The lockup's first frame is drawn, so the overlay's release can be scheduled from now on. */
    public final void scheduleSplashRelease() {
        this.firstFrameDrawn = true;
    }

    /** The root has drawn, so it is laid out: the content comes in under the overlay. */
    public final void updateSplashState() {
        this.contentLaidOut = true;
        attachContentIfReady();
        onFirstDraw();
    }

    public final void onFirstDraw() {
        // Sets the timestamp only once. For a start at 10000 and a first visible draw at 10750,
        // the log shows dt_ms=750.
        if (this.visibleSinceMs == 0 && this.firstFrameDrawn && this.contentLaidOut) {
            this.visibleSinceMs = SystemClock.elapsedRealtime();
            Log.i("MeldarenSplash", "event=meldaren_first_visible_draw dt_ms=" + (this.visibleSinceMs - this.startedAtMs));
            maybeDismissOverlay();
        }
    }

    // The overlay stays visible for at least 4 seconds after the first visible draw.
    public final void maybeDismissOverlay() {
        // If any condition fails, nothing is scheduled, and dismissal waits for the next call
        // after the missing state is set.
        if (this.routeReady && this.overlay != null && this.visibleSinceMs != 0) {
            long elapsedRealtime = SystemClock.elapsedRealtime() - this.visibleSinceMs;
            // Example: visible at 10000 and now 11500 gives 1500 ms elapsed and 2500 ms remaining.
            // The pending hide is removed first so that only one stays queued.
            long remainingMs = 4000 - elapsedRealtime;
            if (remainingMs > 0) {
                this.mainHandler.removeCallbacks(this.hideOverlayTask);
                this.mainHandler.postDelayed(this.hideOverlayTask, remainingMs);
                return;
            }
            long sinceStartMs = SystemClock.elapsedRealtime() - this.startedAtMs;
            long visibleMs = SystemClock.elapsedRealtime() - this.visibleSinceMs;
            if (this.routeReady) {
                this.mainHandler.removeCallbacks(this.hideOverlayTask);
                SplashView splashView = this.overlay;
                if (splashView != null) {
                    this.overlay = null;
                    Log.i("MeldarenSplash", "event=overlay_removed dt_ms=" + sinceStartMs + " visible_ms=" + visibleMs);
                    splashView.listener = null;
                    Bitmap bitmap = splashView.bitmap;
                    if (bitmap != null) {
                        // Frees the overlay's bitmap memory at once. The field is then nulled so
                        // that nothing draws the recycled bitmap.
                        bitmap.recycle();
                    }
                    splashView.bitmap = null;
                    ViewParent parent = splashView.getParent();
                    ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                    if (viewGroup != null) {
                        viewGroup.removeView(splashView);
                    }
                    a_2.J(getWindow(), true);
                    getWindow().setStatusBarColor(Color.WHITE);
                    getWindow().setNavigationBarColor(Color.WHITE);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Resets all splash state and drops any pending hide, so timing starts fresh from
        // startedAtMs.
        this.firstFrameDrawn = false;
        this.contentLaidOut = false;
        this.visibleSinceMs = 0;
        this.routeReady = false;
        this.contentAttached = false;
        this.contentView = null;
        this.mainHandler.removeCallbacks(this.hideOverlayTask);
        this.startedAtMs = SystemClock.elapsedRealtime();
        Log.i("MeldarenSplash", "event=starting_window_begin dt_ms=0");
        // Android 12 and later get their own splash screen implementation.
        g_2 splashScreen;
        if (Build.VERSION.SDK_INT >= 31) {
            splashScreen = new f_2(this);
        } else {
            splashScreen = new g_2(this);
        }
        splashScreen.a();
        splashScreen.b(new l_2(3));
        splashScreen.c(new RouteReadyHandler(this));
        super.onCreate(bundle);
        applyWindowStyle();
        // overlay is non-null here only if setContentView has already run, for example during
        // super.onCreate.
        SplashView splashView = this.overlay;
        if (splashView != null) {
            splashView.bringToFront();
        }
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new OrderAlertPlugin());
        // Dart code reaches RouteReadyHandler through this channel name, so the name must match
        // the one used on the Dart side.
        new MethodChannel(flutterEngine.getDartExecutor(), "com.meldaren.partner/splash").setMethodCallHandler(new RouteReadyHandler(this));
    }

    @Override
    public final void onDestroy() {
        // Drops any pending hide so it cannot touch the views of a destroyed activity.
        this.mainHandler.removeCallbacks(this.hideOverlayTask);
        super.onDestroy();
    }

    @Override
    public void setContentView(View view) {
        // Only the first call builds the root and the overlay. Later calls just replace the stored
        // contentView, which is inserted only if nothing has been attached yet.
        if (this.rootLayout == null) {
            FrameLayout frameLayout = new FrameLayout(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setFitsSystemWindows(false);
            frameLayout.setLayoutParams(layoutParams);
            frameLayout.setBackgroundColor(0xFFF76910);
            SplashView splashView = new SplashView(this);
            splashView.setZ(100.0f);
            // Z and translationZ far above the content's 0 keep the overlay drawn on top, whatever
            // the child order.
            splashView.setTranslationZ(1000.0f);
            splashView.setLockupDrawListener(new RouteReadyHandler(this));
            frameLayout.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.overlay = splashView;
            this.rootLayout = frameLayout;
            super.setContentView(frameLayout);
            reportFullyDrawn();
        }
        this.contentView = view;
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        setContentView(view);
    }
}
