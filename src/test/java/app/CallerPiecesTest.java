/*
 * Robolectric checks of separate helpers: EngineLoader's async completion and its failure, a
 * BinderParcelable sent through a parcel and called back, ProcessUtils, the PrefsFileSource kinds
 * and SuspendContinuation's re-entry. Callbacks write into seen, which is empty at the start of
 * each test because JUnit makes a new instance for each test method. Tasks posted to the paused
 * main looper run only when a test idles it.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import app.init.EngineLoader;
import app.ipc.BinderParcelable;
import app.ipc.BinderService;
import app.process.ProcessUtils;
import app.store.PrefsFileSource;
import app.store.SuspendContinuation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallerPiecesTest {
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> seen = new ArrayList<>();

    @Test
    public void postInitTaskCompletesOnTheMainLooperThenRunsTheCallback() throws Exception {
        EngineLoader loader = new EngineLoader();
        loader.startInitialization(app);
        Handler caller = new Handler(Looper.getMainLooper());
        // The callback records initialized as it stands when it runs, so the expected string
        // proves that completion came before the callback.
        loader.ensureInitializationCompleteAsync(app, null, caller, () -> seen.add("ready initialized=" + loader.initialized));
        // The wait runs on another thread and posts to the main looper. The test therefore sleeps
        // and idles up to 500 times at 10 ms each, about 5 s, and stops once the callback has run.
        for (int i = 0; i < 500 && seen.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("ready initialized=true"), seen);
    }

    @Test
    public void failedInitWorkNeverRunsTheCallback() throws Exception {
        EngineLoader loader = new EngineLoader();
        // Running the task at once stores the IOException, so any get on it throws. Setting
        // initResult by hand stands in for startInitialization.
        FutureTask<String> failing = new FutureTask<>(() -> {
            throw new IOException("no data folder");
        });
        failing.run();
        loader.initResult = failing;
        CountDownLatch failed = new CountDownLatch(1);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The failure is expected to end as an uncaught exception; the replaced default handler
        // turns it into the latch count awaited below.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> failed.countDown());
        try {
            loader.ensureInitializationCompleteAsync(app, null, new Handler(Looper.getMainLooper()), () -> seen.add("ready"));
            assertTrue(failed.await(5, TimeUnit.SECONDS));
        } finally {
            // Restored in finally, so later tests keep the previous handler even if the await
            // fails.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // Idling first gives any posted callback the chance to run before the check that none did.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loader.initialized);
        assertTrue(seen.isEmpty());
    }

    @Test
    public void binderParcelableCopyReachesTheOriginal() throws Exception {
        BinderParcelable original = new BinderParcelable() {
            @Override
            public void onBundle(int what, Bundle data) {
                seen.add(what + ":" + data.getString("order"));
            }
        };
        Parcel parcel = Parcel.obtain();
        // The first write makes the stub and stores it in binder; the second reuses it, as
        // assertSame shows, so both records carry one binder.
        original.writeToParcel(parcel, 0);
        BinderService stub = original.binder;
        original.writeToParcel(parcel, 0);
        assertSame(stub, original.binder);
        parcel.setDataPosition(0);
        // Reading from position 0 gives a copy whose binder, in this process, leads back to the
        // original's stub.
        BinderParcelable copy = BinderParcelable.CREATOR.createFromParcel(parcel);

        Parcel data = Parcel.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("order", "981");
        data.writeBundle(bundle);
        // transact on a local Binder calls onTransact directly, so code 7 and the bundle reach
        // original.onBundle and are recorded as 7:981. A null reply is accepted because the stub
        // never writes one.
        assertTrue(copy.binder.asBinder().transact(7, data, null, 0));
        assertEquals(List.of("7:981"), seen);
    }

    @Test
    public void processUtilsTellsTheProcessNameAndIsolation() {
        // Clearing the cached statics makes both calls compute afresh. Under Robolectric the
        // process is named after the package and is not isolated.
        ProcessUtils.processName = null;
        ProcessUtils.isolated = null;
        assertEquals(app.getPackageName(), ProcessUtils.getProcessName());
        assertFalse(ProcessUtils.isolated());
    }

    @Test
    public void prefsFileSourceKinds() {
        assertSame(app.getSharedPreferences("partner", 0), new PrefsFileSource(0, app, "partner").invoke());
        // Kind 1 maps the name partner to datastore/partner.preferences_pb under the app's files
        // folder.
        assertEquals(new File(app.getFilesDir(), "datastore/partner.preferences_pb"),
                new PrefsFileSource(1, app, new d0.b_2("partner")).invoke());
        v0.i_2 preferences = new v0.i_2();
        List<Object> edited = new ArrayList<>();
        // Kind 2 returns Unit after the list behind its first argument has received the given
        // preferences object once.
        assertSame(Unit.INSTANCE, new PrefsFileSource(2, new v0.b_2(edited::add), preferences).invoke());
        assertEquals(List.of(preferences), edited);
    }

    @Test
    public void suspendContinuationResumesTheOwnersCall() {
        List<Object> completed = new ArrayList<>();
        Continuation<Object> caller = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                completed.add(result);
            }
        };
        ContinuationImpl completion = new ContinuationImpl(caller) {
            @Override
            protected Object invokeSuspend(Object result) {
                return result;
            }
        };
        List<Object> reentered = new ArrayList<>();
        // The owner records the continuation it is re-entered with and returns stored as a
        // finished result.
        SuspendContinuation continuation = new SuspendContinuation((value, cont) -> {
            reentered.add(cont);
            return "stored";
        }, completion);
        continuation.label = 1;
        // With label 1, resumeWith stores read in res and sets the top bit, giving
        // Integer.MIN_VALUE | 1. It then calls the owner with itself and passes stored on through
        // completion, which returns its input unchanged, to caller.
        continuation.resumeWith("read");
        assertEquals("read", continuation.res);
        assertEquals(Integer.MIN_VALUE | 1, continuation.label);
        assertEquals(List.of(continuation), reentered);
        assertEquals(List.of("stored"), completed);
    }
}
