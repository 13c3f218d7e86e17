package com.meldaren.partner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import io.flutter.plugin.common.BinaryMessenger;

import java.time.Duration;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The device's part that Robolectric does not play by itself, and the Dart side's calls. */
final class Host {
    static final String SPLASH = "com.meldaren.partner/splash";
    static final String ORDER_ALERT = "com.meldaren.partner/order_alert";
    static final int SOUND_MS = 1500;

    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static MainActivity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** One frame of the whole window, as the device would draw it. */
    static void drawFrame(MainActivity activity) {
        idle(Duration.ZERO);
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static BinaryMessenger.Reply send(MainActivity activity, String channel, String method, String orderId) {
        return activity.getFlutterEngine().getDartExecutor()
                .invokeMethod(channel, method, orderId == null ? null : Collections.singletonMap("orderId", orderId));
    }

    /** Makes the alert sound known to the player: SOUND_MS long. */
    static void knowSound() {
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.meldaren.partner/" + R.raw.meldaren_order_alert),
                new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
    }

    /** Runs each service start that the app asked for on the one alert service, made on the first. */
    static ServiceController<PartnerOrderAlertService> runStartedServices(ServiceController<PartnerOrderAlertService> service) {
        for (Intent intent = nextStartedService(); intent != null; intent = nextStartedService()) {
            if (service == null) {
                service = Robolectric.buildService(PartnerOrderAlertService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        return service;
    }

    /** The alert's notification as the notification manager shows it, or null. */
    static Notification shown() {
        return shadowOf(app().getSystemService(NotificationManager.class)).getNotification(42421);
    }

    static Intent nextStartedService() {
        return shadowOf(app()).getNextStartedService();
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
