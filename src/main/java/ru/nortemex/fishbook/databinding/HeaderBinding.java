/*
 * Holds a header layout's FrameLayout and title TextView plus a count value. Subclasses implement
 * setCount to store the count and refresh the title.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class HeaderBinding extends ViewDataBinding {
    public final FrameLayout frame;
    public final TextView title;

    /**
     * Written through setCount and read by the subclass's executeBindings.
     */
    protected int count;

    protected HeaderBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, FrameLayout frame, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.frame = frame;
        this.title = title;
    }

    public abstract void setCount(int count);

}
