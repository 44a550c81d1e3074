/*
 * Keeps a layout's views in step with three observed values held by the superclass: a
 * ClassifierItem and two ObservableBooleans, read here as loading and error. Change callbacks and
 * invalidateAll OR bits into mDirtyFlags, and executeBindings takes and clears them under the
 * lock. It then refreshes only the views whose mask matches: text, gallery and title for item
 * bits, header image, bottom bar and indicator for error, and coordinator and progress bar for
 * loading. The 0x10 bit set by invalidateAll matches every mask, so the first pass after
 * construction sets every view.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ru.nortemex.fishbook.DetailsActivityFragment;
import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.models.ClassifierItem;

public class FragmentDetailsBinding extends DetailsContentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 9 to 13 come from this id table. Slots 0 to 8 are the other views mapBindings fills,
     * and the constructor clears their tags.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    private final RelativeLayout bottomBar;
    private final CoordinatorLayout coordinator;

    /**
     * Bits: 0x1 item with fieldId 0, 0x2 loading, 0x4 error, 0x8 item field 15, 0x10 full
     * invalidation. The field starts as all ones, so bindings are pending from the start.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 9);
        sViewsWithIds.put(R.id.collapsing_toolbar, 10);
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.scrollView, 12);
        sViewsWithIds.put(R.id.detail_fab, 13);
    }

    public FragmentDetailsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields, matching cases 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
                , (AppBarLayout) bindings[9]
                , (CollapsingToolbarLayout) bindings[10]
                , (TextView) bindings[8]
                , (FloatingActionButton) bindings[13]
                , (ImageView) bindings[3]
                , (RecyclerView) bindings[7]
                , (ProgressBar) bindings[1]
                , (ProgressBar) bindings[5]
                , (NestedScrollView) bindings[12]
                , (TextView) bindings[6]
                , (Toolbar) bindings[11]
        );
        this.description.setTag(null);
        this.headerImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coordinator = (CoordinatorLayout) bindings[2];
        this.coordinator.setTag(null);
        this.bottomBar = (RelativeLayout) bindings[4];
        this.bottomBar.setTag(null);
        this.gallery.setTag(null);
        this.progressBar.setTag(null);
        this.loadingIndicator.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies inside every mask tested in executeBindings (0x19, 0x11, 0x12, 0x14), so
            // the next pass refreshes every bound view.
            mDirtyFlags = 0x10L;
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
        // localFieldId picks the observed object: 0 item, 1 loading, 2 error. Each handler returns
        // true only when it has set a dirty bit.
        switch (localFieldId) {
            case 0:
                return onChangeItem((ClassifierItem) object, fieldId);
            case 1:
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeError((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(ClassifierItem Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Field 15 sets only 0x8, which falls inside mask 0x19 but not 0x11, so only the title is
        // refreshed while the text and gallery keep their values.
        if (fieldId == 15) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeError(ObservableBoolean Error, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and gets its own later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClassifierItem item = this.item;
        // The superclass fields favorite and hasRating are read here as the loading and error
        // flags.
        ObservableBoolean loading = favorite;
        ObservableBoolean error = hasRating;
        List itemPhotos = null;
        String itemText = null;
        String itemTitle = null;
        boolean hasVideos = false;
        boolean hasPhotos = false;
        boolean hasMedia = false;
        boolean loadingValue = false;
        boolean errorValue = false;
        int coordinatorVisibility = 0;
        int progressBarVisibility = 0;
        int imageVisibility = 0;
        int loadingIndicatorVisibility = 0;
        int galleryVisibility = 0;

        if ((dirtyFlags & 0x19L) != 0) {
            if ((dirtyFlags & 0x11L) != 0) {
                List<String> itemVideos = null;
                if (item != null) {
                    itemVideos = item.getVideos();
                    itemText = item.getText();
                }

                // A null item or a null video list counts as zero videos. The 0x200 bit set on the
                // no-video path is what lets the photo lookup below run.
                hasVideos = ((itemVideos != null) ? itemVideos.size() : 0) > 0;
                if ((dirtyFlags & 0x11L) != 0) {
                    if (hasVideos) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
            }
            // This line is also reached when only 0x8 is set, so a field-15 change reloads the
            // title without touching videos or text.
            if (item != null) {
                itemTitle = item.getTitle();
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            if (loading != null) {
                loadingValue = loading.get();
            }
            if ((dirtyFlags & 0x12L) != 0) {
                if (loadingValue) {
                    dirtyFlags |= 0x4000L;
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x8000L;
                }
            }

            // Example: loading true gives progressBar VISIBLE and coordinator INVISIBLE, and false
            // gives GONE and VISIBLE. A null loading object reads as false.
            progressBarVisibility = loadingValue ? View.VISIBLE : View.GONE;
            coordinatorVisibility = loadingValue ? View.INVISIBLE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x14L) != 0) {
            if (error != null) {
                // A null error object leaves errorValue false, so the header image and bottom bar
                // stay visible.
                errorValue = error.get();
            }
            if ((dirtyFlags & 0x14L) != 0) {
                if (errorValue) {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x80L;
                }
            }

            // headerImage and bottomBar share imageVisibility. An error hides both and shows
            // loadingIndicator.
            imageVisibility = errorValue ? View.GONE : View.VISIBLE;
            loadingIndicatorVisibility = errorValue ? View.VISIBLE : View.GONE;
        }
        // photos are only looked at when the item has no videos
        if ((dirtyFlags & 0x200L) != 0) {
            if (item != null) {
                itemPhotos = item.getPhotos();
            }
            // Trace: an item with 0 videos and 2 photos gives hasPhotos true, hasMedia true and a
            // visible gallery. When videos are present, hasPhotos stays false and is not needed.
            hasPhotos = ((itemPhotos != null) ? itemPhotos.size() : 0) > 0;
        }
        if ((dirtyFlags & 0x11L) != 0) {
            hasMedia = hasVideos ? true : hasPhotos;
            if ((dirtyFlags & 0x11L) != 0) {
                if (hasMedia) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            galleryVisibility = hasMedia ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x11L) != 0) {
            // The text goes through DetailsActivityFragment.setHtmlTextWithImages rather than a
            // plain setText, and a null item passes null text.
            DetailsActivityFragment.setHtmlTextWithImages(this.description, itemText);
            this.gallery.setVisibility(galleryVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.headerImage.setVisibility(imageVisibility);
            this.bottomBar.setVisibility(imageVisibility);
            this.loadingIndicator.setVisibility(loadingIndicatorVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.coordinator.setVisibility(coordinatorVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Mask 0x19 includes 0x8, so the title is also rewritten on a field-15 change.
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
        }
    }
}
