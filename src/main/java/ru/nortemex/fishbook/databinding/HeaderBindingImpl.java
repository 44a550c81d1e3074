/*
 * Turns the count held by HeaderBinding into a plural-aware title string. setCount stores the
 * value, marks bit 0x1 and requests a rebind, while invalidateAll marks 0x2. When either bit is
 * set, executeBindings clears the flags, formats the plural resource and writes it to the title
 * view.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.nortemex.fishbook.R;

public class HeaderBindingImpl extends HeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * There is no id table, so mapBindings finds both views for its 2 slots: frame at 0 and title
     * at 1.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public HeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private HeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
                , (TextView) bindings[1]
        );
        this.frame.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is outside the bit setCount sets but inside mask 0x3, so the title is formatted
            // from whatever count holds, which is 0 if setCount was never called.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setCount(int count) {
        this.count = count;

        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 is announced to observers before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int count = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        count = this.count;

        String titleAndroidStringvalueOfCountAndroidStringvalueOfCountAndroidStringvalueOfCountTitleGetResourcesGetStringRAndroidStringMaHeaderText = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // count is both the quantity that picks the plural form and all three format
            // arguments. For count 5, the form the locale uses for 5 is chosen and 5 fills each
            // placeholder.
            titleAndroidStringvalueOfCountAndroidStringvalueOfCountAndroidStringvalueOfCountTitleGetResourcesGetStringRAndroidStringMaHeaderText = title.getResources().getQuantityString(R.plurals.ma_header_text, count, count, count, count);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.title, titleAndroidStringvalueOfCountAndroidStringvalueOfCountAndroidStringvalueOfCountTitleGetResourcesGetStringRAndroidStringMaHeaderText);
        }
    }
}
