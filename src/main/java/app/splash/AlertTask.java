package app.splash;

import android.app.NotificationManager;

import com.meldaren.partner.PartnerOrderAlertService;

/**
 * Runs one alert step on the service, chosen by action. Action 0 plays the sound and action 1
 * vibrates. Action 2 reposts the notification. Any other value stops the alert.
 */
public final class AlertTask implements Runnable {
    public final int action;

    public final PartnerOrderAlertService service;

    public AlertTask(PartnerOrderAlertService service, int action) {
        this.action = action;
        this.service = service;
    }

    public final void run() {
        switch (this.action) {
            case 0:
                service.playAlertSound();
                break;
            case 1:
                service.vibrateAlert();
                break;
            case 2:
                // Once the alert is inactive, the notification is not reposted and the reminder is
                // not scheduled again.
                if (service.alertActive) {
                    service.getSystemService(NotificationManager.class).notify(42421, service.buildNotification());
                    // Reschedules the reminder 20 000 ms later for as long as the alert stays
                    // active.
                    service.handler.postDelayed(service.reminderTask, 20_000L);
                }
                break;
            default:
                service.stopAlert("timeout");
                break;
        }
    }
}
