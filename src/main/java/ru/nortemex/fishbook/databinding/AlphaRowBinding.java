/*
 * Abstract data-binding class for the alpha_row layout. It holds the layout's single TextView and
 * its text variable, and its static inflate methods create the binding through DataBindingUtil.
 * Subclasses implement setText to store the value and schedule a rebind.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.nortemex.fishbook.R;

public abstract class AlphaRowBinding extends ViewDataBinding {
    public final TextView textView;

    /**
     * Last value passed to setText; AlphaRowBindingImpl reads it during executeBindings.
     */
    protected String text;

    protected AlphaRowBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                              TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }
    /**
     * Uses the default DataBindingComponent when the caller does not pass one.
     */
    public static AlphaRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static AlphaRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil returning the binding made for R.layout.alpha_row;
        // attachToRoot decides whether the inflated view is added to root.
        return (AlphaRowBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.alpha_row, root, attachToRoot, bindingComponent);
    }

    public abstract void setText(String text);

}
