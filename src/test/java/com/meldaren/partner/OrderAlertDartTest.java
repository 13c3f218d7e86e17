/*
 * Checks the two ways Dart reaches the alert service: the order_alert channel, and a preference
 * key watched by PartnerAlertInitProvider. The checks read the service intents that Robolectric
 * records. Each read consumes one intent, so the checks follow the order of the sends.
 */
package com.meldaren.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.SharedPreferences;

import app.splash.OrderAlertPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.lang.ref.Reference;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderAlertDartTest {
    static final String STOP = "com.meldaren.partner.action.STOP_ORDER_ALERT";

    static void assertServiceIntent(String action, String orderId) {
        Intent intent = Host.nextStartedService();
        assertEquals(PartnerOrderAlertService.class.getName(), intent.getComponent().getClassName());
        assertEquals(action, intent.getAction());
        assertEquals(orderId, intent.getStringExtra("order_id"));
    }

    @Test
    public void channelStartAndStopReachTheService() {
        MainActivity activity = Host.launch();
        // The id is trimmed, so "  981 " starts the alert for 981.
        assertEquals("success", Host.send(activity, Host.ORDER_ALERT, "start", "  981 ").kind);
        assertServiceIntent(null, "981");
        assertEquals("success", Host.send(activity, Host.ORDER_ALERT, "stop", "981").kind);
        assertServiceIntent(STOP, "981");
        Host.send(activity, Host.ORDER_ALERT, "start", null);
        // A missing orderId still starts the alert, with an empty id.
        assertServiceIntent(null, "");
    }

    @Test
    public void preferenceStartsAndStopsTheAlertAfterAGarbageCollection() {
        // SharedPreferences holds change listeners weakly. The provider is therefore kept
        // reachable to the end by the fence, and System.gc runs before the edits to show that the
        // listener still fires.
        PartnerAlertInitProvider provider = Robolectric.buildContentProvider(PartnerAlertInitProvider.class).create().get();
        SharedPreferences preferences = Host.app().getSharedPreferences("FlutterSharedPreferences", 0);
        System.gc();
        // " 55 " starts order 55, an unrelated key starts nothing, and a blank value sends the
        // stop action with no id.
        preferences.edit().putString("flutter.meldaren_partner_native_alert", " 55 ").commit();
        assertServiceIntent(null, "55");
        preferences.edit().putString("flutter.other", "56").commit();
        assertNull(Host.nextStartedService());
        preferences.edit().putString("flutter.meldaren_partner_native_alert", " ").commit();
        assertServiceIntent(STOP, null);
        Reference.reachabilityFence(provider);
    }

    @Test
    public void pluginAnswersNoContextOutsideTheEngineAndNotImplementedForOtherMethods() {
        OrderAlertPlugin plugin = new OrderAlertPlugin();
        MethodCall start = new MethodCall("start", Collections.singletonMap("orderId", "7"));
        BinaryMessenger.Reply beforeAttach = new BinaryMessenger.Reply();
        plugin.onMethodCall(start, beforeAttach);
        // Before attachment the plugin has no context and answers the no_context error.
        assertEquals("error no_context: Contexto Android indisponível.", beforeAttach.toString());

        FlutterEngine engine = new FlutterEngine(Host.app());
        engine.getPlugins().add(plugin);
        assertEquals("notImplemented", engine.getDartExecutor().invokeMethod(Host.ORDER_ALERT, "pause", null).kind);

        // Destroying the engine detaches the plugin, after which a start answers error and starts
        // no service.
        engine.destroy();
        BinaryMessenger.Reply afterDetach = new BinaryMessenger.Reply();
        plugin.onMethodCall(start, afterDetach);
        assertEquals("error", afterDetach.kind);
        assertNull(Host.nextStartedService());
    }
}
