// Stand-in for the service compat library's startForeground with a type, from API 34.
package m;

import android.app.Notification;
import android.app.Service;

public final class a1 {
    private a1() {
    }

    public static void a(Service service, int id, Notification notification, int type) {
        service.startForeground(id, notification, type);
    }
}
