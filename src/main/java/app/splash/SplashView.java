/*
 * A full-screen view that paints a solid background and draws the lockup bitmap, scaled and
 * centered. It sits above sibling views and swallows every touch while shown. The first frame that
 * actually draws the bitmap notifies the activity through the listener exactly once.
 */
package app.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.meldaren.partner.MainActivity;
import com.meldaren.partner.R;

public final class SplashView extends View {
    public Bitmap bitmap;

    public LockupDrawListener listener;

    public boolean drawn;

    /**
     * Filtering and anti-aliasing smooth the bitmap when it is scaled to the destination
     * rectangle.
     */
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public SplashView(MainActivity activity) {
        super(activity);
        
                setBackgroundColor(0xFFF76910);
                setFitsSystemWindows(false);
                setClickable(true);
                setFocusable(true);
                // The high elevation and translation Z keep this view drawn above its siblings.
                setElevation(1_000f);
                setTranslationZ(1_000f);
                setKeepScreenOn(true);
                loadBitmap();
    }

    public final void loadBitmap() {
        // Returns early so a loaded, unrecycled bitmap is not decoded again.
        if (bitmap != null && !bitmap.isRecycled()) return;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turning off inScaled keeps the resource's pixel size without density scaling; the
        // scaling is done in onDraw.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.meldaren_splash_lockup, options);
    }

    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads the bitmap if it was recycled while the view was detached.
        if (bitmap == null || bitmap.isRecycled()) loadBitmap();
    }

    @Override public final void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF76910);
        Bitmap bitmap = this.bitmap;
        // Without a usable bitmap or a nonzero size, only the background is painted and the
        // one-time notification is deferred to a later frame.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int width = getWidth();
        if (width <= 0) {
            return;
        }
        int height = getHeight();
        if (height <= 0) {
            return;
        }
        // The lockup is laid out on a 1080x1920 reference frame, scaled to fit and centered.
        float scale = Math.min(width / 1080f, height / 1920f);
        // Example: a 1080x2400 view gives scale = min(1.0, 1.25) = 1, originX = 0 and originY =
        // 240, so the destination is (115, 1150, 965, 1540).
        float scaledWidth = 1080f * scale;
        float originX = (width - scaledWidth) / 2f;
        float originY = (height - (1920f * scale)) / 2f;
        RectF destination = new RectF(
                originX + scale * 115f,
                originY + scale * 910f,
                originX + scale * 965f,
                originY + scale * 1_300f
        );
        canvas.drawBitmap(bitmap, null, destination, paint);
        // The drawn flag makes the activity notification happen only on the first successful draw.
        if (drawn) {
            return;
        }
        drawn = true;
        LockupDrawListener listener = this.listener;
        if (listener != null) {
            // The listener must be a RouteReadyHandler, because it is cast to reach the activity.
            MainActivity activity = ((RouteReadyHandler) listener).activity;
            // lockupDrawn is set before the release is scheduled and the state is updated, so both
            // steps see it.
            activity.lockupDrawn = true;
            Log.i("MeldarenSplash", "event=meldaren_lockup_drawn dt_ms=" + (SystemClock.elapsedRealtime() - activity.startedAtMs));
            activity.reportFullyDrawn();
            activity.scheduleSplashRelease();
            activity.updateSplashState();
        }
    }

    @SuppressWarnings("ClickableViewAccessibility")
    @Override public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so that nothing underneath receives it while the splash is shown.
        return true;
    }

    public final LockupDrawListener getLockupDrawListener() {
        return listener;
    }

    public final void setLockupDrawListener(LockupDrawListener value) {
        listener = value;
    }
}
