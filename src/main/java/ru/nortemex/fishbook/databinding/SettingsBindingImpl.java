/*
 * Concrete settings binding that only locates views. The static table gives each view id an index
 * in the array that mapBindings fills, and the constructor picks the entries by index for
 * SettingsBinding. The dirty bit set by invalidateAll only drives hasPendingBindings until
 * executeBindings clears it. setVariable and onFieldChange return false for everything.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import ru.nortemex.fishbook.R;

public class SettingsBindingImpl extends SettingsBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray views;
    static {
        // Index 0 is the root RelativeLayout; appbar, toolbar, scrollView and switchPush take 1 to
        // 4.
        views = new SparseIntArray();
        views.put(R.id.appbar, 1);
        views.put(R.id.toolbar, 2);
        views.put(R.id.scrollView, 3);
        views.put(R.id.switchPush, 4);
    }
    /**
     * Every bit is set until invalidateAll narrows the flags to 0x1.
     */
    private long dirtyFlags = -1L;
    // views
    private final RelativeLayout rootLayout;

    public SettingsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Five entries: the root plus four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, views));
    }
    private SettingsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, bindings[3], the scrollView entry, is the second argument because
        // SettingsBinding takes appBar, scrollView, pushSwitch, toolbar.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (NestedScrollView) bindings[3]
                , (Switch) bindings[4]
                , (Toolbar) bindings[2]
                );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root tag that mapBindings used to find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // There is only one flag. executeBindings() clears it without binding anything, because the
                // layout has no variables.
                dirtyFlags = 0x1L;
        }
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

    /**
     * Clearing the flags is all this pass does, so afterwards hasPendingBindings() reports no pending work.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
