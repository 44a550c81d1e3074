/*
 * Drives the details screen views from an item, a URL, two observable flags and two counts. Each
 * setter stores its value, sets one bit in mDirtyFlags and requests a rebind, while changes inside
 * the registered observables arrive through onFieldChange and set the same bits. executeBindings
 * then takes and clears the bits under the lock and recomputes only the texts and visibilities
 * whose bits are set, before pushing them to the views. invalidateAll sets bit 0x200, which every
 * mask in executeBindings includes, so a full pass rebinds everything.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.models.ClassifierItem;

public class DetailsFragmentBindingImpl extends DetailsFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to binding slots 11 to 16, which are exposed views that executeBindings
     * never writes to; slots 0 to 10 hold the eleven views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 11);
        sViewsWithIds.put(R.id.collapsing_toolbar, 12);
        sViewsWithIds.put(R.id.title_container, 13);
        sViewsWithIds.put(R.id.scrollView, 14);
        sViewsWithIds.put(R.id.toolbar, 15);
        sViewsWithIds.put(R.id.detail_fab, 16);
    }

    /**
     * Bits: 0x1 item, 0x2 favorite, 0x4 hasRating, 0x8 url, 0x10 errorCount, 0x20 ratingCount,
     * 0x100 an item field change with id 15, and 0x200 full invalidation. The value starts as all
     * ones, and the constructor's invalidateAll replaces it with 0x200.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mDetailsContent;
    private final View mLoadingFrame;
    private final CoordinatorLayout mCoordinator;

    public DetailsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills seventeen slots from the tagged views and the id table above, and the
        // private constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private DetailsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots, which matches registrations 0, 1 and 2 in
        // setItem, setFavoriteVisible and setHasRating and the three cases in onFieldChange.
        super(bindingComponent, root, 3
                , (android.support.design.widget.AppBarLayout) bindings[11]
                , (android.support.design.widget.CollapsingToolbarLayout) bindings[12]
                , (android.widget.TextView) bindings[7]
                , (android.support.design.widget.FloatingActionButton) bindings[16]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[10]
                , (android.support.v7.widget.RecyclerView) bindings[6]
                , (android.widget.ProgressBar) bindings[2]
                , (android.support.v4.widget.NestedScrollView) bindings[14]
                , (android.widget.TextView) bindings[9]
                , (android.widget.FrameLayout) bindings[13]
                , (android.widget.TextView) bindings[5]
                , (android.support.v7.widget.Toolbar) bindings[15]
                , (android.support.v7.widget.RecyclerView) bindings[8]
        );
        // The bound views' tags are cleared once mapBindings has used them to find the views, and
        // setRootTag then ties the root view to this binding.
        this.description.setTag(null);
        this.mainPhoto.setTag(null);
        this.titleText.setTag(null);
        this.mDetailsContent = (android.widget.LinearLayout) bindings[0];
        this.mDetailsContent.setTag(null);
        this.mLoadingFrame = (android.view.View) bindings[1];
        this.mLoadingFrame.setTag(null);
        this.mCoordinator = (android.support.design.widget.CoordinatorLayout) bindings[3];
        this.mCoordinator.setTag(null);
        this.photoGallery.setTag(null);
        this.loadingIndicator.setTag(null);
        this.details.setTag(null);
        this.headerText.setTag(null);
        this.videoList.setTag(null);
        setRootTag(root);
        // This call must come last, because it schedules the first full pass, which reads every
        // view field assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed, so any pending bits are replaced; that
                // is enough because 0x200 alone selects every block in executeBindings.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit remains set, because executeBindings clears all of them
            // at its start.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(ClassifierItem item) {
        // Registers the item in slot 0, replacing whatever was registered there, so its property
        // changes reach onItemChanged.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            // Bit 0x1 selects both the title block and the details block in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setUrl(String url) {
        this.url = url;
        // Bit 0x8 reruns only the setHtmlTextWithImages call on description with this string.
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setFavoriteVisible(ObservableBoolean favorite) {
        // Slot 1 means later changes to this ObservableBoolean reach onFavoriteChanged and set 0x2
        // again without calling this setter.
        updateRegistration(1, favorite);
        this.favorite = favorite;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setHasRating(ObservableBoolean hasRating) {
        // Slot 2 routes later changes of the flag to onHasRatingChanged, which sets 0x4 again.
        updateRegistration(2, hasRating);
        this.hasRating = hasRating;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setRatingCount(int count) {
        this.ratingCount = count;
        synchronized(this) {
            // ratingCount only drives the visibility of photoGallery.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setErrorCount(int count) {
        // Unlike the other setters, this one sends no property-change notification and only
        // requests a rebind.
        this.errorCount = count;
        synchronized(this) {
            // errorCount only drives the visibility of videoList.
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the registration slot, 0 for item, 1 for favorite and 2 for hasRating; a
        // true result asks ViewDataBinding for a rebind, and any other slot gives false.
        switch (localFieldId) {
            case 0 :
                return onItemChanged((ClassifierItem) object, fieldId);
            case 1 :
                return onFavoriteChanged((ObservableBoolean) object, fieldId);
            case 2 :
                return onHasRatingChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onItemChanged(ClassifierItem Item, int fieldId) {
        // Field id 0 sets 0x1, the same bit as replacing the item, so both the title and details
        // texts refresh. Id 15 sets 0x100, which the 0x301 mask covers but 0x201 does not, so only
        // the two title views refresh; other ids are ignored.
        switch (fieldId) {
            case 0:
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
            case 15:
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x100L;
                    }
                    return true;
                }
        }
        return false;
    }
    private boolean onFavoriteChanged(ObservableBoolean Favorite, int fieldId) {
        // Only field id 0 sets the favorite bit; any other id leaves the flags alone and returns
        // false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onHasRatingChanged(ObservableBoolean HasRating, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared inside the lock, so a setter that runs during this pass
        // sets fresh bits and requests another pass instead of losing its change.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;

        }
        // Each field is read into a local once, so every block below works from the same snapshot
        // even if a setter runs meanwhile.
        ru.nortemex.fishbook.models.ClassifierItem item = this.item;
        java.lang.String androidJavaLangStringSource = null;
        java.lang.String url = this.url;
        android.databinding.ObservableBoolean favorite = this.favorite;
        java.lang.String androidStringSourceItemsUrl = null;
        java.lang.String itemTitle = null;
        int favoriteVisibleVISIBLEGONE = 0;
        android.databinding.ObservableBoolean hasRating = this.hasRating;
        int errorCount = this.errorCount;
        int hasRatingVISIBLEGONE = 0;
        int ratingCount = this.ratingCount;
        int countInt0VISIBLEGONE = 0;
        boolean favoriteVisibleGet = false;
        android.content.res.Resources detailsResources = null;
        boolean hasRatingGet = false;

        // 0x301 covers the item (0x1), an item field-15 change (0x100) and full invalidation
        // (0x200); a null item leaves itemTitle null, and that null is still passed to both title
        // views.
        if ((dirtyFlags & 0x301L) != 0) {
            if (item != null) {
                        itemTitle = item.getTitle();
            }
        }
        // A null favorite counts as false, so the loading frame and indicator are GONE and the
        // coordinator is VISIBLE.
        if ((dirtyFlags & 0x202L) != 0) {
                    favoriteVisibleGet = (favorite != null) ? favorite.get() : false;
            if ((dirtyFlags & 0x202L) != 0) {
                    if(favoriteVisibleGet) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                }
            }
            // Favorite true shows the loading frame and loading indicator and makes the
            // coordinator INVISIBLE, keeping its space. False hides both with GONE and shows the
            // coordinator.
            favoriteVisibleVISIBLEGONE = (favoriteVisibleGet) ? View.VISIBLE : View.GONE;
                    countInt0VISIBLEGONE = (favoriteVisibleGet) ? View.INVISIBLE : View.VISIBLE;
        }
        // The details text is formatted from R.string.fd_source with the item's URL, or with null
        // when there is no item; 0x201 leaves out 0x100, so a field-15 change alone keeps the old
        // details text.
        if ((dirtyFlags & 0x201L) != 0) {
            if(item != null) {
                        androidJavaLangStringSource = item.getUrl();
            }
                    detailsResources = this.details.getResources();
            androidStringSourceItemsUrl = detailsResources.getString(R.string.fd_source, androidJavaLangStringSource);
        }
        if ((dirtyFlags & 0x204L) != 0) {
                    hasRatingGet = (hasRating != null) ? hasRating.get() : false;
            if ((dirtyFlags & 0x204L) != 0) {
                    if(hasRatingGet) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // The mapping is inverted compared with favorite: hasRating true gives GONE and false,
            // including a null flag, gives VISIBLE, and the result is applied to mainPhoto.
            hasRatingVISIBLEGONE = (hasRatingGet) ? View.GONE : View.VISIBLE;
        }
        boolean errorCount_0 = false;
        if ((dirtyFlags & 0x210L) != 0) {
                    // Strictly greater than zero, so a zero or negative count hides the video
                    // list.
                    errorCount_0 = errorCount > 0;
            if ((dirtyFlags & 0x210L) != 0) {
                    if(errorCount_0) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
        }
        boolean ratingCount_0 = false;
        if ((dirtyFlags & 0x220L) != 0) {
                    // For example, a ratingCount of 3 gives true and VISIBLE, while 0 gives false
                    // and GONE.
                    ratingCount_0 = ratingCount > 0;
            if ((dirtyFlags & 0x220L) != 0) {
                    if(ratingCount_0) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        // Both values are computed outside the guarded blocks, but each is applied only under the
        // same mask that set its boolean, so a default false is never written to a view.
        int countInt0VISIBLEGone = (ratingCount_0) ? View.VISIBLE : View.GONE;
        int errorCountVISIBLEGone = (errorCount_0) ? View.VISIBLE : View.GONE;

        // Views are written only for the groups whose bits are set, so a change to url alone
        // touches description and no other view.
        if ((dirtyFlags & 0x208L) != 0) {
                    ru.nortemex.fishbook.DetailsActivityFragment.setHtmlTextWithImages(this.description, url);
        }
        if ((dirtyFlags & 0x204L) != 0) {
                    this.mainPhoto.setVisibility(hasRatingVISIBLEGONE);
        }
        if ((dirtyFlags & 0x301L) != 0) {
                    ru.nortemex.fishbook.DetailsActivityFragment.setPlainHtml(this.titleText, itemTitle);
                    ru.nortemex.fishbook.DetailsActivityFragment.setPlainHtml(this.headerText, itemTitle);
        }
        if ((dirtyFlags & 0x202L) != 0) {
                    // mLoadingFrame and loadingIndicator always receive the same visibility, and
                    // the coordinator receives INVISIBLE or VISIBLE opposite to them.
                    this.mLoadingFrame.setVisibility(favoriteVisibleVISIBLEGONE);
                    this.mCoordinator.setVisibility(countInt0VISIBLEGONE);
                    this.loadingIndicator.setVisibility(favoriteVisibleVISIBLEGONE);
        }
        if ((dirtyFlags & 0x220L) != 0) {
                    this.photoGallery.setVisibility(countInt0VISIBLEGone);
        }
        if ((dirtyFlags & 0x201L) != 0) {
                    ru.nortemex.fishbook.DetailsActivityFragment.setHtmlWithImageGetter(this.details, androidStringSourceItemsUrl);
        }
        if ((dirtyFlags & 0x210L) != 0) {
                    this.videoList.setVisibility(errorCountVISIBLEGone);
        }
    }
   
}
