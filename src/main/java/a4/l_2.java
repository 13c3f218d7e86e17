package a4;

import android.os.VibratorManager;

import t.g_2;

/**
 * Kind 3: the starting window's keep condition, which answers false so that the app's own overlay
 * takes over at once. The statics reach VibratorManager, which exists from API 31.
 */
public final class l_2 implements g_2.KeepOnScreenCondition {
    public final int kind;

    public l_2(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return false;
    }

    public static Class<VibratorManager> g() {
        return VibratorManager.class;
    }

    public static VibratorManager e(Object service) {
        return (VibratorManager) service;
    }
}
