package androidx.lifecycle;

import com.meldaren.partner.MainActivity;

/**
 * Kind 2, the only one: the overlay's hide task, which asks the activity to dismiss the overlay.
 */
public final class r_2 implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public r_2(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.maybeDismissOverlay();
    }
}
