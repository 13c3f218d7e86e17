/*
 * Finishes engine loader start-up in two steps carried by copies of this same task. With action 0
 * it blocks until the loader's initResult completes, then posts a copy with action 1 to a handler
 * built on the main looper. Any other action completes initialization with the application context
 * and then posts the caller's callback on the caller's handler. The callback therefore runs only
 * after the wait and the completion step have both finished.
 */
package app.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import handlers.AsyncHandlers;

public final class PostInitTask
    implements Runnable {
   public final int action;

   public final Context context;

   public final Handler handler;

   public final Runnable callback;

   public final EngineLoader loader;

   public PostInitTask(EngineLoader loader, Context context, Handler handler, Runnable callback, int action) {
      this.action = action;
      this.loader = loader;
      this.context = context;
      this.handler = handler;
      this.callback = callback;
   }

   public final void run() {
      switch (this.action) {
         case 0: {
            try {
               // Blocks until initialization finishes; any failure is logged and rethrown
               // unchecked, so neither the completion step nor the callback runs.
               this.loader.initResult.get();
            } catch (Exception exception) {
               Log.e("FlutterLoader", "Flutter initialization failed.", exception);
               throw new RuntimeException(exception);
            }
            AsyncHandlers.create(Looper.getMainLooper()).post(
                  new PostInitTask(this.loader, this.context, this.handler, this.callback, 1));
            break;
         }

         default: {
            Context applicationContext = this.context.getApplicationContext();
            // Uses the application context rather than the given one.
            this.loader.completeInitialization(applicationContext, null);
            this.handler.post(this.callback);
         }
      }
   }
}
