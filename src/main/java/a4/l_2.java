package a4;

import t.g_2;

/**
 * Kind 3: the starting window's keep condition, which answers false so that the app's own overlay
 * takes over at once.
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
}
