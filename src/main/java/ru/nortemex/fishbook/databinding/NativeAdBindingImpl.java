/*
 * Concrete binding for the native ad layout that only locates views. A static id-to-index table
 * tells mapBindings where to put each view, and the constructor picks the nine views by index for
 * NativeAdBinding. The binding pass only clears dirtyFlags, and setVariable rejects every id.
 * onFieldChange handles slot 0 by treating the object as a ClassifierItem and marking bit 0x1.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yandex.mobile.ads.nativeads.NativeContentAdView;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.models.ClassifierItem;

public class NativeAdBindingImpl extends NativeAdBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray views;
    static {
        // Maps each view id to its index in the bindings array: index 0 is kept for the root
        // LinearLayout, and the nine ids take 1 to 9.
        views = new SparseIntArray();
        views.put(R.id.adv_yandex_layout, 1);
        views.put(R.id.loading_yandexadv, 2);
        views.put(R.id.native_content_ad_container, 3);
        views.put(R.id.content_sponsored, 4);
        views.put(R.id.content_age, 5);
        views.put(R.id.content_image, 6);
        views.put(R.id.content_title, 7);
        views.put(R.id.content_body, 8);
        views.put(R.id.content_warning, 9);
    }
    /**
     * Every bit is set until invalidateAll replaces the flags with 0x8.
     */
    private long dirtyFlags = -1L;
    // views
    private final LinearLayout rootLayout;

    public NativeAdBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 10 is the array size: the root plus the nine ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, views));
    }
    private NativeAdBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is taken by its table index. For example, bindings[5] is content_age and
        // becomes contentAge, the second argument, because the parameters are in alphabetical
        // order.
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[1]
                , (TextView) bindings[5]
                , (TextView) bindings[8]
                , (ImageView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[9]
                , (ProgressBar) bindings[2]
                , (NativeContentAdView) bindings[3]
                );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // The first pass starts from 0x8. executeBindings() clears every bit, so afterwards hasPendingBindings() reports
                // no pending work.
                dirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, because no variable can be set on this binding.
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
     * Only fieldId 0 sets bit 0x1 and returns true to ask for a rebind; any other id returns
     * false.
     */
    private boolean onChangeItem(ClassifierItem Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Holding the lock makes the cleared value visible to hasPendingBindings, which reads the
        // flags under the same lock.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
