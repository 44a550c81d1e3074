/*
 * Base for controllers that hide and show the system UI for an activity's view; create picks the
 * HONEYCOMB-and-later subclass or the legacy one by SDK level. Callers run applyInitialState and
 * then toggle, which enters fullscreen while isVisible is true and leaves it otherwise. Subclasses
 * report each change through the listener.
 */
package ru.nortemex.fishbook.util;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public abstract class FullscreenController {

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Default listener, so subclasses can call listener without null checks;
     * setVisibilityListener(null) restores it.
     */
    private static VisibilityListener NO_OP_LISTENER = new VisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean visible) {
        }
    };

    protected AppCompatActivity activity;
    protected View view;
    /**
     * Option bits that the subclasses test with masks such as 1, 2 and 6.
     */
    protected int flags;
    protected VisibilityListener listener = NO_OP_LISTENER;

    protected FullscreenController(AppCompatActivity activity, View view, int flags) {
        this.activity = activity;
        this.view = view;
        this.flags = flags;
    }

    public static FullscreenController create(AppCompatActivity activity, View view, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new HoneycombFullscreenController(activity, view, flags);
        } else {
            return new LegacyFullscreenController(activity, view, flags);
        }
    }

    public abstract void applyInitialState();

    public void toggle() {
        if (isVisible()) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
    }

    public abstract boolean isVisible();

    public abstract void enterFullscreen();

    public abstract void exitFullscreen();

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.listener = visibilityListener == null ? NO_OP_LISTENER : visibilityListener;
    }
}
