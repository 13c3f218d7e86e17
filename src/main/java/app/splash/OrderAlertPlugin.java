/*
 * Connects a Flutter method channel to the order alert commands. On attach it keeps the
 * application context and registers itself as the channel's handler; on detach it unregisters and
 * drops both references. Each call reads a trimmed orderId and starts or stops the alert.
 */
package app.splash;

import android.content.Context;
import android.support.v4.media.session.OrderAlertCommands;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.text.StringsKt;

/**
 * Exposes "start" and "stop" for the order alert on the "com.meldaren.partner/order_alert" channel.
 */
public final class OrderAlertPlugin implements
    FlutterPlugin,
    MethodChannel.MethodCallHandler {
public Context context;

public MethodChannel channel;

@Override public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    context = flutterPluginBinding.getApplicationContext();
    this.channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.meldaren.partner/order_alert");
    this.channel.setMethodCallHandler(this);
}

@Override public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    // Unregisters the handler before dropping the reference, so the messenger no longer routes
    // calls here.
    if (this.channel != null) this.channel.setMethodCallHandler(null);
    this.channel = null;
    context = null;
}

@Override public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    Context context = this.context;
    // Calls that arrive after detach get an error instead of touching a null context.
    if (context == null) {
        result.error("no_context", "Contexto Android indisponível.", null);
        return;
    }
    String rawOrderId = call.argument("orderId");
    // A missing orderId becomes an empty string, so the commands always receive a non-null,
    // trimmed id.
    String orderId = StringsKt.trim(rawOrderId == null ? "" : rawOrderId).toString();
    String method = call.method;
    if (method.equals("start")) {
        OrderAlertCommands.startAlert(context, orderId);
        result.success(null);
        return;
    }
    if (method.equals("stop")) {
        OrderAlertCommands.stopAlert(context, orderId);
        result.success(null);
        return;
    }
    // Method names other than "start" and "stop" are reported as not implemented.
    result.notImplemented();
}
}
