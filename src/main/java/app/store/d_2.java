package app.store;

import kotlin.coroutines.Continuation;

/**
 * The owner of a suspend call that SuspendContinuation re-enters when it is resumed.
 */
public interface d_2 {
    Object a(Object value, Continuation<Object> continuation);
}
