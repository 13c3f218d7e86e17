/*
 * A foreground service that keeps a new-order alert running. A start with an order id posts an
 * ongoing notification, holds a partial wake lock, plays an alarm sound, vibrates, and schedules
 * reminderTask after 20 s and stopTask after 10 min. A STOP action or an empty id ends the alert
 * through stopAlert. alertActive, orderId and alertStartMs are shared by all these paths, and
 * playAlertSound and vibrateAlert check alertActive so that nothing restarts after a stop.
 */
package com.meldaren.partner;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.Log;

import app.splash.AlertTask;
import app.splash.MediaCompletionListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import m.o_2;

public final class PartnerOrderAlertService extends Service {
    /**
     * A main-looper handler: posted tasks run on the same thread as onStartCommand, so the fields
     * need no lock.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MediaPlayer alertPlayer;
    public PowerManager.WakeLock wakeLock;
    public boolean alertActive;
    /**
     * An empty value means no current alert; onStartCommand compares each incoming id against it.
     */
    public String orderId = "";
    public long alertStartMs;
    public final AlertTask soundRetryTask = new AlertTask(this, 0);
    public final AlertTask vibrateRetryTask = new AlertTask(this, 1);
    public final AlertTask reminderTask = new AlertTask(this, 2);
    public final AlertTask stopTask = new AlertTask(this, 3);

    public final Notification buildNotification() {
        Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Falls back to MainActivity when the package has no launcher intent.
        Intent intent = launchIntentForPackage == null ? new Intent(this, MainActivity.class) : launchIntentForPackage;
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("order_id", this.orderId);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent, so a tap carries
        // the latest order id. The request code 42421 matches the notification id.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 42421, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Minutes left before the alert times out, rounded up.
        long remainingMs = 600000L - (SystemClock.elapsedRealtime() - this.alertStartMs);
        if (remainingMs < 0) {
            remainingMs = 0;
        }
        // At start remainingMs is 600000, which gives 10 + 1 = 11. After 150 s it is 450000, which
        // gives 7 + 1 = 8. Past the limit it is clamped to 0, which gives 1.
        long minutesLeft = (remainingMs / 60000) + 1;
        o_2 builder = new o_2(this, "meldaren_order_live");
        builder.G.icon = R.mipmap.ic_launcher;
        builder.e = o_2.b("Novo pedido");
        builder.f = o_2.b("Pedido nº " + this.orderId + " · alerta ativo");
        builder.o = o_2.b("Repete até aceite ou " + minutesLeft + " min");
        builder.c(Notification.FLAG_ONGOING_EVENT, true);
        builder.c(Notification.FLAG_AUTO_CANCEL, false);
        builder.c(Notification.FLAG_ONLY_ALERT_ONCE, true);
        builder.x = Notification.CATEGORY_ALARM;
        builder.k = Notification.PRIORITY_MAX;
        builder.A = Notification.VISIBILITY_PUBLIC;
        builder.g = contentIntent;
        builder.H = true;
        return builder.a();
    }

    public final void playAlertSound() {
        // Does nothing once the alert has stopped, so a late retry cannot restart the sound.
        if (this.alertActive) {
            try {
                MediaPlayer mediaPlayer = this.alertPlayer;
                if (mediaPlayer != null) {
                    // The previous player is released before a new one is made, so each play uses
                    // a fresh MediaPlayer.
                    mediaPlayer.release();
                }
                MediaPlayer player = MediaPlayer.create(this, R.raw.meldaren_order_alert);
                if (player != null) {
                    player.setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_ALARM)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .build());
                    player.setOnCompletionListener(new MediaCompletionListener(this));
                    player.setLooping(false);
                    player.start();
                } else {
                    player = null;
                }
                this.alertPlayer = player;
                // MediaPlayer.create returns null when the resource cannot be prepared. In that
                // case the sound is retried after 900 ms, but only while the alert is still
                // active.
                if (player == null && this.alertActive) {
                    this.handler.postDelayed(this.soundRetryTask, 900L);
                }
            } catch (Exception e) {
                Log.w("PartnerOrderAlert", "event=sound_failed");
                // Any exception during setup is logged and retried after the same 900 ms delay.
                if (this.alertActive) {
                    this.handler.postDelayed(this.soundRetryTask, 900L);
                }
            }
        }
    }

    public final void stopAlert(String reason) {
        // Resources are released before the flags are cleared, so every pending task is removed
        // before alertActive and orderId are reset.
        Log.i("PartnerOrderAlert", "event=alert_stopped reason=".concat(reason));
        releaseAlertResources();
        this.alertActive = false;
        this.orderId = "";
        try {
            // The notification goes with the foreground state. Failures are ignored so
            // stopSelf still runs.
            stopForeground(STOP_FOREGROUND_REMOVE);
        } catch (Exception ignored) {
        }
        stopSelf();
    }

    public final void releaseAlertResources() {
        this.handler.removeCallbacks(this.soundRetryTask);
        this.handler.removeCallbacks(this.vibrateRetryTask);
        this.handler.removeCallbacks(this.reminderTask);
        this.handler.removeCallbacks(this.stopTask);
        try {
            MediaPlayer mediaPlayer = this.alertPlayer;
            if (mediaPlayer != null) {
                // stop throws IllegalStateException in some player states. The exception is
                // swallowed so that release below still runs.
                mediaPlayer.stop();
            }
        } catch (Exception ignored) {
        }
        if (this.alertPlayer != null) {
            this.alertPlayer.release();
        }
        this.alertPlayer = null;
        try {
            Vibrator vibrator;
            // From API 31 the vibrator comes from VibratorManager; if there is no manager, there
            // is nothing to cancel.
            if (Build.VERSION.SDK_INT >= 31) {
                VibratorManager manager = getSystemService(VibratorManager.class);
                if (manager != null) {
                    vibrator = manager.getDefaultVibrator();
                } else {
                    vibrator = null;
                }
            } else {
                vibrator = getSystemService(Vibrator.class);
            }
            if (vibrator != null) {
                vibrator.cancel();
            }
        } catch (Exception ignored) {
        }
        // Only a held lock is released. The field is cleared either way, so the next alert
        // acquires a new lock.
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        this.wakeLock = null;
    }

    public final void vibrateAlert() {
        if (this.alertActive) {
            Vibrator vibrator;
            if (Build.VERSION.SDK_INT >= 31) {
                VibratorManager manager = getSystemService(VibratorManager.class);
                if (manager != null) {
                    vibrator = manager.getDefaultVibrator();
                } else {
                    vibrator = null;
                }
            } else {
                vibrator = getSystemService(Vibrator.class);
            }
            // Waveform timings in ms: wait 0, vibrate 400, pause 200, vibrate 400, for 1000 ms in
            // all. The -1 plays the pattern once.
            long[] pattern = new long[]{0L, 400L, 200L, 400L};
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    if (vibrator != null) {
                        vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
                    }
                } else if (vibrator != null) {
                    vibrator.vibrate(pattern, -1);
                }
            } catch (Exception ignored) {
            }
            // Posted even if vibrating threw. It fires 1600 ms after the pattern starts, which
            // leaves 600 ms of quiet after the pattern ends.
            this.handler.postDelayed(this.vibrateRetryTask, 1600L);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // A start-only service; binding is not supported.
        return null;
    }

    @Override
    public final void onDestroy() {
        releaseAlertResources();
        this.alertActive = false;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as after a sticky restart, gives a null action and an empty id, so it
        // takes the stop branch.
        String action = intent == null ? null : intent.getAction();
        String id = null;
        if (intent != null) {
            String stringExtra = intent.getStringExtra("order_id");
            if (stringExtra != null) {
                id = StringsKt.trim(stringExtra).toString();
            }
        }
        if (id == null) {
            id = "";
        }
        // Stops only when the id is empty, names the current order, or no order is active. A STOP
        // for order 18 while order 17 is alerting leaves 17 running.
        if (Intrinsics.areEqual(action, "com.meldaren.partner.action.STOP_ORDER_ALERT") || id.length() == 0) {
            if (id.length() == 0 || id.equals(this.orderId) || this.orderId.length() == 0) {
                stopAlert("stop");
            }
            return START_NOT_STICKY;
        } else if (this.alertActive && id.equals(this.orderId)) {
            return START_STICKY;
        } else {
            if (this.alertActive && !id.equals(this.orderId)) {
                // A different order replaces the current one: the old tasks, player, vibration and
                // wake lock are released before the new alert starts.
                releaseAlertResources();
            }
            this.orderId = id;
            // Restarts the 10-minute countdown shown in the notification.
            this.alertStartMs = SystemClock.elapsedRealtime();
            this.alertActive = true;
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    // High importance with the channel's sound and vibration off, because the service
                    // plays sound and vibrates itself.
                    NotificationChannel notificationChannel = new NotificationChannel("meldaren_order_live", "Alerta de pedido", NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setDescription("Alerta persistente de novo pedido");
                    notificationChannel.setSound(null, null);
                    notificationChannel.enableVibration(false);
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            Notification notification = buildNotification();
            if (Build.VERSION.SDK_INT >= 29) {
                // On API 29 and later the media playback foreground type is declared. 42421 is the
                // same id that buildNotification's PendingIntent uses.
                startForeground(42421, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(42421, notification);
            }
            PowerManager.WakeLock wakeLock = this.wakeLock;
            // A lock still held from a previous order is kept. It is not reference counted, so one
            // release frees it. The 605000 ms timeout runs 5 s past the 600000 ms stopTask.
            if (wakeLock == null || !wakeLock.isHeld()) {
                PowerManager powerManager = getSystemService(PowerManager.class);
                if (powerManager != null) {
                    PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "meldaren:order_alert");
                    newWakeLock.setReferenceCounted(false);
                    newWakeLock.acquire(605000L);
                    this.wakeLock = newWakeLock;
                }
            }
            playAlertSound();
            vibrateAlert();
            // Removing before posting stops a restart from queuing a second reminder or stop. The
            // stop at 600000 ms matches the notification's countdown.
            this.handler.removeCallbacks(this.reminderTask);
            this.handler.postDelayed(this.reminderTask, 20000L);
            this.handler.removeCallbacks(this.stopTask);
            this.handler.postDelayed(this.stopTask, 600000L);
            Log.i("PartnerOrderAlert", "event=alert_started order_present=true");
            return START_STICKY;
        }
    }
}
