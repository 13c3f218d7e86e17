package com.meldaren.partner;

import android.app.Notification;
import android.content.ContentProvider;

import java.lang.ref.Reference;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, with the host's part that a device plays: the process creates the provider, the launcher
 * starts MainActivity and a frame is drawn; then the Dart side's calls from -Dcalls ("channel method
 * [orderId]", comma separated) are sent, the services they start are run and 5 s go by after each.
 * Prints each reply, the app's log lines and the notification shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() {
        ContentProvider provider = Robolectric.buildContentProvider(PartnerAlertInitProvider.class).create().get();
        Host.knowSound();
        MainActivity activity = Host.launch();
        Host.drawFrame(activity);
        ServiceController<PartnerOrderAlertService> service = null;
        for (String call : System.getProperty("calls", Host.SPLASH + " release").split(",")) {
            String[] part = call.trim().split("\\s+");
            System.out.println("call " + call.trim() + " -> " + Host.send(activity, part[0], part[1], part.length > 2 ? part[2] : null));
            service = Host.runStartedServices(service);
            Host.idle(Duration.ofSeconds(5));
        }
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            if (log.tag.equals("MeldarenSplash") || log.tag.equals("PartnerOrderAlert")) {
                System.out.println("log " + log.tag + ": " + log.msg);
            }
        }
        Notification shown = Host.shown();
        System.out.println(shown == null ? "notification: none" : "notification: "
                + shown.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                + shown.extras.getCharSequence(Notification.EXTRA_TEXT) + " / "
                + shown.extras.getCharSequence(Notification.EXTRA_SUB_TEXT));
        Reference.reachabilityFence(provider);
    }
}
