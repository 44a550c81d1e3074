/*
 * Concrete binding for alpha_row that keeps the text variable and writes it into the TextView on
 * the next binding pass. setText and invalidateAll only set bits in dirtyFlags under the object
 * lock and then request a rebind. executeBindings later swaps the flags to zero and writes the
 * text if bit 0x1 or 0x2 was set. The constructor ends with invalidateAll, so the first pass
 * always writes the text.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AlphaRowBindingImpl extends AlphaRowBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray views;
    static {
        views = null;
    }
    /**
     * Every bit is set at first, so hasPendingBindings is true even before invalidateAll narrows
     * the flags to 0x2.
     */
    private long dirtyFlags = -1L;
    // views
    private final RelativeLayout rootLayout;

    public AlphaRowBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a two-entry array: index 0 is the root layout and index 1 is the
        // TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, views));
    }
    private AlphaRowBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because nothing is observed, which is why onFieldChange returns
        // false.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tags that mapBindings used to locate these views.
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 forces the first bind and 0x1 is set by setText. executeBindings() tests 0x3, so either
                // bit re-applies the text.
                dirtyFlags = 0x2L;
        }
        // Schedules executeBindings for later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setText(String Text) {
        this.text = Text;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are read and reset under the lock, so a setText that arrives during the pass
        // sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // A null text is passed straight through to the adapter.
        String text = this.text;

        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView, text);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the text can be set only through setText.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
