/*
 * After each playback ends, schedules the service's sound retry task 900 ms later while the alert
 * is active. Once the alert goes inactive, no further retry is scheduled.
 */
package app.splash;

import android.media.MediaPlayer;

import com.meldaren.partner.PartnerOrderAlertService;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PartnerOrderAlertService service;

    public MediaCompletionListener(PartnerOrderAlertService service) {
        super();
        this.service = service;
    }

    @Override public final void onCompletion(MediaPlayer mp) {
        if (service.alertActive) service.handler.postDelayed(service.soundRetryTask, 900L);
    }
}
