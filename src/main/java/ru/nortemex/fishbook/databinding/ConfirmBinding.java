/*
 * Holds typed references to the views of a layout with a FrameLayout root, one image, one text
 * view and two buttons, so callers can reach them without lookups. ConfirmBindingImpl supplies the
 * views and the rebind logic.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ConfirmBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final Button noButton;
    public final FrameLayout rootLayout;
    public final TextView textView9;
    public final Button yesButton;

    /**
     * Takes the views the subclass has already found, and passes localFieldCount to
     * ViewDataBinding unchanged.
     */
    protected ConfirmBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView imageView, Button noButton, FrameLayout rootLayout, TextView textView9, Button yesButton) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.noButton = noButton;
        this.rootLayout = rootLayout;
        this.textView9 = textView9;
        this.yesButton = yesButton;
    }
}
