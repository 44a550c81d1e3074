/*
 * Handles fullscreen on older SDK levels through window flags: when bit 2 of flags is set, enter
 * and exit set and clear FLAG_FULLSCREEN. The class tracks visible itself and notifies the
 * listener on each enter and exit, even when bit 2 is clear and the window is left unchanged.
 */
package ru.nortemex.fishbook.util;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

public class LegacyFullscreenController extends FullscreenController {

    private boolean visible = true;

    protected LegacyFullscreenController(AppCompatActivity activity, View view, int flags) {
        super(activity, view, flags);
    }

    @Override
    public void applyInitialState() {
        // without bit 1 the window is laid out over the whole screen
        if ((flags & 1) == 0) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void enterFullscreen() {
        if ((flags & 2) != 0) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        listener.onVisibilityChanged(false);
        // Set after the listener call, so a listener that queries isVisible still sees the old
        // state.
        visible = false;
    }

    @Override
    public void exitFullscreen() {
        if ((flags & 2) != 0) {
            // setFlags(0, mask) clears just FLAG_FULLSCREEN and leaves the other window flags as
            // they were.
            activity.getWindow().setFlags(
                    0,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        listener.onVisibilityChanged(true);
        visible = true;
    }
}
