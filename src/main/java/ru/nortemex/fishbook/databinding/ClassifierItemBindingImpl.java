/*
 * Concrete binding that shows a ClassifierItem's main photo and title. setItem registers the item
 * as observed local field 0, stores it and sets dirty bit 0x1, and a later property change on the
 * item reaches onFieldChange, which sets the same bit. executeBindings clears the flags under the
 * lock and, when bit 0x1 or 0x2 is set, reads the photo and title. It then hands the photo to
 * ImageLoadHelper and the title to the TextView.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.nortemex.fishbook.models.ClassifierItem;
import ru.nortemex.fishbook.ui.ImageLoadHelper;

public class ClassifierItemBindingImpl extends ClassifierItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray views;
    static {
        views = null;
    }
    /**
     * Every bit is set until the constructor's invalidateAll replaces the flags with 0x2.
     */
    private long dirtyFlags = -1L;
    // views
    private final RelativeLayout rootLayout;

    public ClassifierItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three entries: the root layout at 0, the image at 1 and the title at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, views));
    }
    private ClassifierItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: item is field 0, which onFieldChange() routes to onChangeItem.
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                );
        this.image.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit and 0x1 is set when the observed item changes. executeBindings()
                // masks with 0x3 (0x1 | 0x2).
                dirtyFlags = 0x2L;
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

    @Override
    public void setItem(ClassifierItem item) {
        // Puts the item in local field slot 0, so its property changes arrive in onFieldChange.
        updateRegistration(0, item);
        // The item is stored after registration, so the next pass reads this item and not the
        // previous one.
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted by id; the item is set only through setItem.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ClassifierItem) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the item dirty; any other id returns false and causes no rebind.
     */
    private boolean onChangeItem(ClassifierItem Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                // Returning true tells the framework that the change needs a rebind.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so a change that lands during the pass sets a
        // new bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ClassifierItem item = this.item;
        String itemMainPhoto = null;
        String itemTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item both values stay null, so the loader gets a null photo and the
                // title is cleared.
                if (item != null) {
                    // read item.mainPhoto
                    itemMainPhoto = item.getMainPhoto();
                    // read item.title
                    itemTitle = item.getTitle();
                }
        }
        // Values are read under the first check and written under this one, which uses the same
        // mask. For example, 0x2 from invalidateAll gives 0x2 & 0x3 = 0x2, which is non-zero, so
        // both views are written.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageLoadHelper.loadImage(this.image, itemMainPhoto);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemTitle);
        }
    }
}
