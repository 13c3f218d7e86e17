/*
 * Drives PartnerOrderAlertService with the intents that OrderAlertCommands builds, all delivered
 * to one service instance. The tests check the foreground notification, the looping sound,
 * vibration and the wake lock, the reminder subtext, the ten-minute timeout, and which starts and
 * stops end an alert. Time moves only through Host.idle on the main looper, so the millisecond
 * figures below are exact.
 */
package com.meldaren.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.support.v4.media.session.OrderAlertCommands;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class OrderAlertServiceTest {
    /**
     * Kept across deliver calls, so later intents reach the service made by the first; null at the
     * start of each test.
     */
    ServiceController<PartnerOrderAlertService> controller;

    @Before
    public void knowSound() {
        // The shadow media player needs the sound's data source registered with its length before
        // it can play it.
        Host.knowSound();
    }

    /** Sends the start or stop that OrderAlertCommands makes to one running service. */
    PartnerOrderAlertService deliver(boolean start, String orderId) {
        if (start) {
            OrderAlertCommands.startAlert(Host.app(), orderId);
        } else {
            OrderAlertCommands.stopAlert(Host.app(), orderId);
        }
        controller = Host.runStartedServices(controller);
        return controller.get();
    }

    @Test
    public void alertRingsVibratesRemindsAndStopsAfterTenMinutes() {
        PartnerOrderAlertService service = deliver(true, "981");
        NotificationManager notifications = Host.app().getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("meldaren_order_live"));
        // 42421 is the id that Host.shown looks up in the notification manager.
        assertEquals(42421, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Novo pedido", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Pedido nº 981 · alerta ativo", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("981", tap.getStringExtra("order_id"));

        MediaPlayer firstPlayer = service.alertPlayer;
        assertTrue(firstPlayer.isPlaying());
        Vibrator vibrator = Host.app().getSystemService(VibratorManager.class).getDefaultVibrator();
        assertTrue(shadowOf(vibrator).isVibrating());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        // The sound ends after SOUND_MS and comes back 900 ms later.
        Host.idle(Duration.ofMillis(Host.SOUND_MS + 899));
        assertFalse(firstPlayer.isPlaying());
        Host.idle(Duration.ofMillis(1));
        assertNotSame(firstPlayer, service.alertPlayer);
        assertTrue(service.alertPlayer.isPlaying());

        // Reminders re-post the notification every 20 s with the minutes left.
        Host.idle(Duration.ofMillis(20000 - Host.SOUND_MS - 900));
        assertEquals("Repete até aceite ou 10 min", Host.shown().extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        Host.idle(Duration.ofSeconds(60));
        assertEquals("Repete até aceite ou 9 min", Host.shown().extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());

        // Ten more minutes pass the limit. The service stops itself, removes the notification,
        // releases the wake lock and logs the timeout reason.
        Host.idle(Duration.ofMinutes(10));
        assertFalse(service.alertActive);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(Host.shown());
        assertFalse(wakeLock.isHeld());
        assertTrue(ShadowLog.getLogsForTag("PartnerOrderAlert").stream()
                .anyMatch(log -> log.msg.equals("event=alert_stopped reason=timeout")));
    }

    @Test
    public void stopRules() {
        PartnerOrderAlertService service = deliver(true, "1");
        // A stop carrying another order id is ignored. " 1 " is trimmed and matches the active
        // order.
        deliver(false, "2");
        assertTrue("a stop for another order is ignored", service.alertActive);
        assertNotNull(Host.shown());
        deliver(false, " 1 ");
        assertFalse("a stop for the same order stops", service.alertActive);
        assertNull(Host.shown());
        assertTrue(shadowOf(service).isStoppedBySelf());

        deliver(true, "3");
        // A start with a blank id acts as a stop.
        deliver(true, " ");
        assertFalse("an empty id stops", service.alertActive);
        assertNull(Host.shown());
    }

    @Test
    public void stopWithNoAlertActiveStopsTheService() {
        // A stop with no alert running still stops the service.
        PartnerOrderAlertService service = deliver(false, "9");
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(Host.shown());
    }

    @Test
    public void startForAnotherOrderReplacesTheCurrentOne() {
        PartnerOrderAlertService service = deliver(true, "1");
        MediaPlayer firstPlayer = service.alertPlayer;
        // The second start replaces the first: new order id, new player and new notification text.
        deliver(true, "2");
        assertEquals("2", service.orderId);
        assertTrue(service.alertActive);
        assertNotSame(firstPlayer, service.alertPlayer);
        assertEquals("Pedido nº 2 · alerta ativo", Host.shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
