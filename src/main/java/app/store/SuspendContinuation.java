package app.store;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public d_2 savedOwner;
    public Object res;
    public final d_2 owner;
    public int label;

    public SuspendContinuation(d_2 owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    // Stores the result, flags the resumed state and re-enters the suspend call.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.res = obj;
        // Or-ing in Integer.MIN_VALUE sets only the sign bit, leaving the lower bits of label
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.a(null, this);
    }
}
