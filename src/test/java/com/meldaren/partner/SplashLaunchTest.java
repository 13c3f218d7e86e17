/*
 * Checks when the splash overlay leaves the root layout. It goes only after both a Dart release
 * call and four seconds from the lockup's first draw, whichever is later. After that the Flutter
 * content stays alone and both bars are white.
 */
package com.meldaren.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import app.splash.SplashView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashLaunchTest {
    @Test
    public void overlayCoversTheFlutterViewUntilFourSecondsAfterTheFirstDrawOnRelease() {
        MainActivity activity = Host.launch();
        SplashView overlay = activity.overlay;
        assertSame(activity.rootLayout, overlay.getParent());
        assertFalse(activity.contentAttached);

        // The first frame marks the lockup drawn and puts the content under the overlay, at index
        // 0.
        Host.drawFrame(activity);
        assertTrue(activity.lockupDrawn);
        assertEquals(0, activity.rootLayout.indexOfChild(activity.contentView));
        assertEquals(1, activity.rootLayout.indexOfChild(overlay));

        assertEquals("success", Host.send(activity, Host.SPLASH, "release", null).kind);
        // Release comes right after the draw, so 3990 ms later the overlay is still there, and 10
        // ms more removes it.
        Host.idle(Duration.ofMillis(3990));
        assertSame(overlay, activity.overlay);
        Host.idle(Duration.ofMillis(10));
        assertNull(activity.overlay);
        assertNull(overlay.getParent());
        assertSame(activity.rootLayout, activity.contentView.getParent());
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        assertEquals(Color.WHITE, activity.getWindow().getNavigationBarColor());
    }

    @Test
    public void releaseAfterFourSecondsRemovesAtOnce() {
        MainActivity activity = Host.launch();
        Host.drawFrame(activity);
        // Five seconds after the draw, release finds the delay over and removes the overlay at
        // once.
        Host.idle(Duration.ofSeconds(5));
        assertSame(activity.overlay, activity.rootLayout.getChildAt(1));
        Host.send(activity, Host.SPLASH, "release", null);
        assertNull(activity.overlay);
    }

    @Test
    public void releaseBeforeTheFirstDrawWaitsForIt() {
        MainActivity activity = Host.launch();
        Host.send(activity, Host.SPLASH, "release", null);
        // Without a draw the overlay stays, however long; the four seconds count from the later
        // draw.
        Host.idle(Duration.ofSeconds(5));
        SplashView overlay = activity.overlay;
        assertSame(activity.rootLayout, overlay.getParent());
        Host.drawFrame(activity);
        Host.idle(Duration.ofSeconds(4));
        assertNull(activity.overlay);
    }

    @Test
    public void otherSplashMethodsAnswerNotImplemented() {
        MainActivity activity = Host.launch();
        // hide is unknown to the channel and leaves routeReady unset.
        assertEquals("notImplemented", Host.send(activity, Host.SPLASH, "hide", null).kind);
        assertFalse(activity.routeReady);
    }
}
