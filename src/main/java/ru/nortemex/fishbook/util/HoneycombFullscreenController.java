/*
 * Controls fullscreen through View.setSystemUiVisibility on HONEYCOMB and later. enterFullscreen
 * and exitFullscreen only set flags; the visible state and the listener calls change in the system
 * callback that applyInitialState registers. Until that call, visible stays true, so toggle keeps
 * entering fullscreen.
 */
package ru.nortemex.fishbook.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HoneycombFullscreenController extends LegacyFullscreenController {

    private boolean visible = true;

    /**
     * Treats any bit of fullscreenMask in the reported visibility as hidden; below JELLY_BEAN it
     * also hides the action bar and sets FLAG_FULLSCREEN by hand. Any other report re-applies
     * showFlags, which returns the view to the shown layout, and undoes the action bar and window
     * change.
     */
    private View.OnSystemUiVisibilityChangeListener visibilityChangeListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            if ((visibility & fullscreenMask) != 0) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    activity.getSupportActionBar().hide();
                    activity.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                listener.onVisibilityChanged(false);
                visible = false;
            } else {
                view.setSystemUiVisibility(showFlags);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    activity.getSupportActionBar().show();
                    activity.getWindow().setFlags(
                            0,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                listener.onVisibilityChanged(true);
                visible = true;
            }
        }
    };

    private int showFlags = 0;
    private int hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    /**
     * Bits whose presence in a visibility report means the UI is hidden; the constructor may add
     * HIDE_NAVIGATION.
     */
    private int fullscreenMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;

    protected HoneycombFullscreenController(AppCompatActivity activity, View view, int flags) {
        super(activity, view, flags);
        // bit 2: also hide the status bar
        if ((this.flags & 2) != 0) {
            showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // bits 2 and 4: also hide the navigation bar
        if ((this.flags & 6) != 0) {
            showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            fullscreenMask |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }

    @Override
    public void applyInitialState() {
        this.view.setOnSystemUiVisibilityChangeListener(visibilityChangeListener);
    }

    @Override
    public void enterFullscreen() {
        view.setSystemUiVisibility(hideFlags);
    }

    @Override
    public void exitFullscreen() {
        view.setSystemUiVisibility(showFlags);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }
}
