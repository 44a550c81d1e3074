/*
 * Binds the rate row by finding five views through their ids, passing them to ItemBindingBase, and
 * keeping the row's LinearLayout as a private field. It has a dirty-flag word, and changes on
 * observable slot 0 are routed to onItemChanged, which sets bit 0x1. executeBindings only takes
 * and clears the flags, so a pass writes nothing to the views and hasPendingBindings turns false
 * after it runs. setVariable returns false for every id, and this class declares no typed setter
 * of its own.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.models.ClassifierItem;

public class RateLayoutBinding extends ItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 5 are filled from these ids, and slot 0 is the tagged LinearLayout row whose tag
     * the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rate_layout, 1);
        sViewsWithIds.put(R.id.imageView5, 2);
        sViewsWithIds.put(R.id.textView9, 3);
        sViewsWithIds.put(R.id.noBtn, 4);
        sViewsWithIds.put(R.id.yesBtn, 5);
    }

    /**
     * 0x1 comes from onItemChanged and 0x8 from invalidateAll; the initial all-ones value is
     * replaced by 0x8 during construction.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mRateRow;

    public RateLayoutBinding(DataBindingComponent bindingComponent,  View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RateLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, matching the slot 0 case in onFieldChange; the five views must come
        // in the order imageView, dislikeButton, rootLayout, messageView, likeButton.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[2]
                , (android.widget.Button) bindings[4]
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.Button) bindings[5]
        );
        this.mRateRow = (android.widget.LinearLayout) bindings[0];
        this.mRateRow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((ClassifierItem) object, fieldId);
        }
        return false;
    }
    private boolean onItemChanged(ClassifierItem Item, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;

        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock leaves mDirtyFlags at zero once this pass
        // has run.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;

        }
    }
   
}
