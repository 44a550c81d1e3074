/*
 * Binds one swipeable list row from a ClassifierItem and its position. setItem and setPosition
 * store their values, set bits 0x1 and 0x4 and request a rebind, while property changes of the
 * registered item come in through onFieldChange and set 0x1 again. executeBindings copies and
 * clears the bits under the lock. When 0x1 or 0x8 is set it pushes the item's title, description
 * and main photo to their views, and when 0x4 or 0x8 is set it sets the content layout's start
 * margin from the position.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import ru.nortemex.fishbook.DetailsActivityFragment;
import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.models.ClassifierItem;
import ru.nortemex.fishbook.ui.ImageLoadHelper;

public class OperationItemBinding extends SwipeItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 7 are found through these ids, and slots 0 to 4 hold the five tagged views whose
     * tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.operation_pan, 5);
        sViewsWithIds.put(R.id.textView4, 6);
        sViewsWithIds.put(R.id.undoBtn, 7);
    }

    /**
     * Bits: 0x1 item, 0x4 position and 0x8 full invalidation; the constructor's invalidateAll
     * replaces the initial all-ones value with 0x8.
     */
    private long mDirtyFlags = -1L;

    public OperationItemBinding(DataBindingComponent bindingComponent,  View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private OperationItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observable slot, used by registration 0 in setItem and by the single case
        // in onFieldChange.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[5]
                , (com.daimajia.swipe.SwipeLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.Button) bindings[7]
        );
        this.descriptionView.setTag(null);
        this.photo.setTag(null);
        this.swipeLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both masks in executeBindings (0x9 and 0xc), so a full pass
                // rebinds the texts, the photo and the margin.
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
    public void setItem(ClassifierItem item) {
        // Replaces the slot-0 registration so that property changes of the new item reach
        // onItemChanged.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public  void setSwiped(boolean swiped){
        this.swiped = swiped;
    }
    @Override
    public void setPosition(int position) {
        // The position is a plain int and not observable, so only this setter marks it dirty.
        this.position = position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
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
        // Only field id 0 sets 0x1; other field ids return false and cause no rebind.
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
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs mid-pass sets new
        // bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float contentLayoutLayoutMarginStart = 0f;
        java.lang.String itemMainPhoto = null;
        java.lang.String itemDescription = null;
        java.lang.String itemTitle = null;
        ru.nortemex.fishbook.models.ClassifierItem item = this.item;
        boolean itemsPositionEq0 = false;
        android.content.res.Resources contentLayoutLayoutMarginStartAndroidContentResourcesGetDimensionContentLayoutResourcesNormalPadding = null;
        android.content.res.Resources contentLayoutLayoutMarginStartAndroidContentResourcesGetDimensionContentLayoutResourcesSmallPadding = null;
        int position = this.position;

        // With a null item all three strings stay null and are still passed to the text views and
        // to ImageLoadHelper.loadImage.
        if ((dirtyFlags & 0x9L) != 0) {
            if(item != null) {
                        itemMainPhoto = item.getMainPhoto();
                        itemDescription = item.getDescription();
                        itemTitle = item.getTitle();
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
                    // For example, position 0 takes R.dimen.normalPadding and position 5 takes
                    // R.dimen.smallPadding; getDimension returns the size in pixels as a float.
                    itemsPositionEq0 = position == 0;
            if((dirtyFlags & 0xcL) != 0) {
                    if(itemsPositionEq0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if (itemsPositionEq0) {
                    contentLayoutLayoutMarginStartAndroidContentResourcesGetDimensionContentLayoutResourcesNormalPadding = contentLayout.getResources();
                contentLayoutLayoutMarginStart = contentLayoutLayoutMarginStartAndroidContentResourcesGetDimensionContentLayoutResourcesNormalPadding.getDimension(R.dimen.normalPadding);
            }
            else {
                    contentLayoutLayoutMarginStartAndroidContentResourcesGetDimensionContentLayoutResourcesSmallPadding = contentLayout.getResources();
                contentLayoutLayoutMarginStart = contentLayoutLayoutMarginStartAndroidContentResourcesGetDimensionContentLayoutResourcesSmallPadding.getDimension(R.dimen.smallPadding);
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, itemDescription);
                    ImageLoadHelper.loadImage(this.photo, itemMainPhoto);
                    DetailsActivityFragment.setHtmlTextWithImages(this.titleView, itemTitle);
        }
        if ((dirtyFlags & 0xcL) != 0) {
                    // The cast requires the parent to give contentLayout margin layout params and
                    // throws ClassCastException otherwise; setLayoutParams is called again so that
                    // the changed margin takes effect.
                    android.view.ViewGroup.MarginLayoutParams contentLayoutParams = (android.view.ViewGroup.MarginLayoutParams) this.contentLayout.getLayoutParams();
                    // Math.round turns the float dimension into whole pixels; for example, 12.6
                    // becomes 13.
                    contentLayoutParams.setMarginStart(Math.round(contentLayoutLayoutMarginStart));
                    this.contentLayout.setLayoutParams(contentLayoutParams);
        }
    }
   
}
