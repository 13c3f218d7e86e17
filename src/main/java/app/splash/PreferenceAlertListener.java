/*
 * Starts or stops the order alert when one shared-preferences key changes. A blank value stops it
 * and any other value starts it for that order id.
 */
package app.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.media.session.OrderAlertCommands;

import kotlin.text.StringsKt;

public final class PreferenceAlertListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Context context;

    public PreferenceAlertListener(Context context) {
        super();
        this.context = context;
    }

    @Override public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Changes to every other key are ignored.
        if (!"flutter.meldaren_partner_native_alert".equals(key)) {
            return;
        }
        String orderId = "";
        String value = preferences.getString("flutter.meldaren_partner_native_alert", "");
        // Handles a null value as well; it is treated like an empty string.
        if (value != null) {
            orderId = StringsKt.trim(value).toString();
        }
        
            // An empty or whitespace-only value stops the alert and passes null as the order id.
            if (orderId.length() == 0) {
                OrderAlertCommands.stopAlert(context, null);
            } else {
                OrderAlertCommands.startAlert(context, orderId);
            }
    }
}
