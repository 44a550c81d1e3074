/*
 * Declares the details screen binding: fourteen final view references, the variables that drive
 * the screen, and abstract setters for those variables. The static bind methods attach a binding
 * to a view already inflated from R.layout.fragment_details. DetailsFragmentBindingImpl supplies
 * the setters and the logic that turns the variables into view texts and visibilities.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.models.ClassifierItem;

public abstract class DetailsFragmentBinding extends ViewDataBinding {

    // views
    public final AppBarLayout appBar;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final TextView description;
    public final FloatingActionButton fab;
    public final ImageView mainPhoto;
    public final TextView titleText;
    public final RecyclerView photoGallery;
    public final ProgressBar loadingIndicator;
    public final NestedScrollView scrollView;
    public final TextView details;
    public final FrameLayout titleContainer;
    public final TextView headerText;
    public final Toolbar toolbar;
    public final RecyclerView videoList;

    // other fields
    protected ClassifierItem item;
    /**
     * The favorite and hasRating flags are ObservableBoolean, so changes made later through their
     * own get/set calls reach the binding without going through a setter here.
     */
    protected ObservableBoolean favorite;
    protected ObservableBoolean hasRating;
    protected boolean loading;
    protected boolean expanded;
    /**
     * In DetailsFragmentBindingImpl a count above zero shows photoGallery for ratingCount or
     * videoList for errorCount, and zero or less hides that list with GONE.
     */
    protected int ratingCount;
    protected int errorCount;
    /**
     * This string goes to setHtmlTextWithImages for description; the details text uses the item's
     * own URL instead.
     */
    protected String url;

    /**
     * The fourteen views must arrive in this order; four are TextViews and two are RecyclerViews,
     * so swapping two of the same type compiles but binds the wrong view.
     */
    protected DetailsFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, TextView description, FloatingActionButton fab, ImageView mainPhoto, TextView titleText, RecyclerView photoGallery, ProgressBar loadingIndicator, NestedScrollView scrollView, TextView details, FrameLayout titleContainer, TextView headerText, Toolbar toolbar, RecyclerView videoList) {
        super(bindingComponent, root, localFieldCount);

        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.description = description;
        this.fab = fab;
        this.mainPhoto = mainPhoto;
        this.titleText = titleText;
        this.photoGallery = photoGallery;
        this.loadingIndicator = loadingIndicator;
        this.scrollView = scrollView;
        this.details = details;
        this.titleContainer = titleContainer;
        this.headerText = headerText;
        this.toolbar = toolbar;
        this.videoList = videoList;
    }

    public abstract void setItem(ClassifierItem item);

    public abstract void setLoading(boolean loading);

    public abstract void setExpanded(boolean expanded);

    public abstract void setUrl(String url);

    /**
     * Sets the favorite field, whose value controls the loading frame, the loading indicator and
     * the coordinator in DetailsFragmentBindingImpl.
     */
    public abstract void setFavoriteVisible(ObservableBoolean favorite);

    public abstract void setRatingCount(int count);

    public abstract void setErrorCount(int count);

    public abstract void setHasRating(ObservableBoolean hasRating);

    public static DetailsFragmentBinding bind(View view) {
        // Uses the process-wide default DataBindingComponent held by DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DetailsFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Binds with R.layout.fragment_details as the layout id; the cast assumes the binding
        // produced for that layout is a DetailsFragmentBinding.
        return (DetailsFragmentBinding)bind(bindingComponent, view, R.layout.fragment_details);
    }
}
