// Stand-in for Flutter's engine loader: the init work, run off the main thread, finds the engine's
// data folder; completion marks the loader initialized; PostInitTask joins the two for async callers.
package app.init;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class EngineLoader {
    public Future<String> initResult;
    public volatile boolean initialized;

    public void startInitialization(Context context) {
        Context appContext = context.getApplicationContext();
        FutureTask<String> work = new FutureTask<>(() -> appContext.getDir("flutter", 0).getPath());
        initResult = work;
        new Thread(work, "engine-init").start();
    }

    public void completeInitialization(Context applicationContext, String[] args) {
        initialized = true;
    }

    public void ensureInitializationCompleteAsync(Context context, String[] args, Handler handler, Runnable callback) {
        if (initialized) {
            handler.post(callback);
            return;
        }
        new Thread(new PostInitTask(this, context, handler, callback, 0), "engine-init-wait").start();
    }
}
