/*
 * Concrete onboarding binding that only maps views. The static table gives each view id an index,
 * mapBindings fills a six-entry array from the root, and the constructor passes the entries to
 * OnboardingBinding in its parameter order. invalidateAll sets one dirty bit and requests a
 * rebind, and executeBindings just clears it. With no variable or observed field, setVariable and
 * onFieldChange return false.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ru.nortemex.fishbook.R;

public class OnboardingBindingImpl extends OnboardingBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray views;
    static {
        // Index 0 is kept for the root RelativeLayout; pager takes 1 and the ids count up to
        // btn_finish at 5.
        views = new SparseIntArray();
        views.put(R.id.pager, 1);
        views.put(R.id.viewPagerCountDots, 2);
        views.put(R.id.viewPagerIndicator, 3);
        views.put(R.id.btn_next, 4);
        views.put(R.id.btn_finish, 5);
    }
    private long dirtyFlags = -1L;
    // views
    private final RelativeLayout rootLayout;

    public OnboardingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Six entries: the root plus five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, views));
    }
    private OnboardingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[5], btn_finish, comes first because OnboardingBinding takes its views in
        // alphabetical order.
        super(bindingComponent, root, 0
                , (ImageButton) bindings[5]
                , (ImageButton) bindings[4]
                , (ViewPager) bindings[1]
                , (LinearLayout) bindings[2]
                , (RelativeLayout) bindings[3]
                );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root tag that mapBindings used to find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This single bit keeps hasPendingBindings true until the pass runs.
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
     * There is nothing to bind. Clearing the flags is enough for hasPendingBindings() to report no pending work.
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
