// Stand-in for the notification compat library's builder: the fields that the service sets, built into
// a platform Notification.
package m;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public final class o_2 {
    public final Context context;
    public final String channelId;
    public final Notification G = new Notification();
    public CharSequence e;
    public CharSequence f;
    public CharSequence o;
    public String x;
    public int k;
    public int A;
    public PendingIntent g;
    public boolean H;

    public o_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        G.when = System.currentTimeMillis();
    }

    /** Texts longer than 5120 characters are cut, as the platform keeps no more. */
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void c(int flag, boolean on) {
        G.flags = on ? G.flags | flag : G.flags & ~flag;
    }

    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        // Only these fields reach the built Notification in this stub, unlike the compat library's
        // builder, which also carries its other settings, such as actions and extras, into it.
        builder.setSmallIcon(G.icon)
                .setWhen(G.when)
                .setContentTitle(e)
                .setContentText(f)
                .setSubText(o)
                .setCategory(x)
                .setPriority(k)
                .setVisibility(A)
                .setContentIntent(g)
                .setOngoing((G.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((G.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((G.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setSilent(H);
        } else if (H) {
            builder.setDefaults(0).setSound(null).setVibrate(null);
        }
        return builder.build();
    }
}
