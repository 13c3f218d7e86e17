// Stand-in for the service compat library's startForeground with a type, API 29 to 33.
package m;

import android.app.Notification;
import android.app.Service;

public final class z0_2 {
    private z0_2() {
    }

    public static void a(Service service, int id, Notification notification, int type) {
        service.startForeground(id, notification, type);
    }
}
