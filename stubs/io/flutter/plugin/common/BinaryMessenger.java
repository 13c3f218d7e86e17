// Stand-in for Flutter's BinaryMessenger and the Dart side behind it: holds each channel's handler by
// name and delivers the Dart side's method calls to it, handing back the handler's answer.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public final class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The Dart side's invokeMethod: a channel with no handler answers notImplemented. */
    public Reply invokeMethod(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** The answer as the Dart side reads it: kind is success, error or notImplemented. */
    public static final class Reply implements MethodChannel.Result {
        public String kind;
        public Object value;

        @Override public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            value = errorCode + ": " + errorMessage;
        }

        @Override public void notImplemented() {
            kind = "notImplemented";
        }

        @Override public String toString() {
            return value == null ? kind : kind + " " + value;
        }
    }
}
