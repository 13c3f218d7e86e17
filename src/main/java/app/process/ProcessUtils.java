/*
 * Looks up the current process name and whether the process is isolated, and caches both in static
 * fields so later calls skip the lookup. From API 28 the platform methods answer directly. Older
 * versions read /proc/<pid>/cmdline or call the hidden isolation method by reflection. The fields
 * are written without synchronization, so concurrent first calls may each do the lookup.
 */
package app.process;

import android.app.Application;
import android.os.Build;
import android.os.Process;
import android.os.StrictMode;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.base.VerifyException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public abstract class ProcessUtils {
    public static Boolean isolated;
    public static int pid;
    public static String processName;

    public static String getProcessName() {
        String name;
        // A null result is stored as null, so a failed lookup is retried on the next call.
        if (processName == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
            } else {
                int currentPid = pid;
                // Zero means the pid has not been fetched yet; it is cached after the first call.
                if (currentPid == 0) {
                    currentPid = Process.myPid();
                    pid = currentPid;
                }
                name = null;
                if (currentPid > 0) {
                    // Before API 28 the process name is read from /proc/<pid>/cmdline.
                    BufferedReader bufferedReader = null;
                    try {
                        String path = "/proc/" + currentPid + "/cmdline";
                        // Disk reads are allowed only while the file is opened; the old policy is
                        // restored before readLine runs.
                        StrictMode.ThreadPolicy allowThreadDiskReads = StrictMode.allowThreadDiskReads();
                        try {
                            bufferedReader = new BufferedReader(new FileReader(path));
                        } finally {
                            StrictMode.setThreadPolicy(allowThreadDiskReads);
                        }
                        String line = bufferedReader.readLine();
                        // A null line throws NullPointerException, which is not an IOException, so
                        // it is rethrown after the reader is closed.
                        Preconditions.checkNotNull(line);
                        // trim drops trailing NUL terminators from cmdline, because it removes
                        // every char up to U+0020 at either end.
                        name = line.trim();
                    } catch (IOException unused) {
                    } catch (Throwable throwable) {
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (IOException unused2) {
                            }
                        }
                        throw throwable;
                    }
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException unused3) {
                        }
                    }
                }
                processName = name;
            }
        }
        return processName;
    }

    public static boolean isolated() {
        Boolean bool = isolated;
        if (bool == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                bool = Boolean.valueOf(Process.isIsolated());
            } else {
                try {
                    // Before API 28 the hidden method is reached by reflection; reflection failure
                    // counts as not isolated, while a null result throws VerifyException.
                    Object invoke = Process.class.getDeclaredMethod("isIsolated").invoke(null);
                    if (invoke == null) {
                        throw new VerifyException(Strings.lenientFormat("expected a non-null reference"));
                    }
                    bool = (Boolean) invoke;
                } catch (ReflectiveOperationException unused) {
                    bool = Boolean.FALSE;
                }
            }
            isolated = bool;
        }
        return bool.booleanValue();
    }
}
