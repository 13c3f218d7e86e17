package android.support.v4.media.session;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meldaren.partner.PartnerOrderAlertService;

/**
 * Starts and stops the order alert service; the service reads order_id and the stop action.
 */
public final class OrderAlertCommands {
    private OrderAlertCommands() {
    }

    public static void startAlert(Context context, String orderId) {
        Intent intent = new Intent(context, PartnerOrderAlertService.class).putExtra("order_id", orderId);
        // From API 26 a service started in the background must go to the foreground.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** A null orderId stops whatever alert is active. */
    public static void stopAlert(Context context, String orderId) {
        Intent intent = new Intent(context, PartnerOrderAlertService.class)
                .setAction("com.meldaren.partner.action.STOP_ORDER_ALERT");
        if (orderId != null) {
            intent.putExtra("order_id", orderId);
        }
        context.startService(intent);
    }
}
