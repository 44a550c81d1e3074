/*
 * Placeholder that draws nothing until wrapped is set, then passes drawing to it; the caller sets
 * its bounds.
 */
package ru.nortemex.fishbook.ui.text;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class WrapperDrawable extends BitmapDrawable {
    protected Drawable wrapped;

    @Override
    public void draw(Canvas canvas) {
        if (wrapped != null) {
            wrapped.draw(canvas);
        }
    }
}
