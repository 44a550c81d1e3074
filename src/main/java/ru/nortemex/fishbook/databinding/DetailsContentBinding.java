package ru.nortemex.fishbook.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.nortemex.fishbook.models.ClassifierItem;

/**
 * Abstract binding for a details content layout. It declares the views and the item plus two
 * observable flags; setting them is left to subclasses.
 */
public abstract class DetailsContentBinding extends ViewDataBinding {

    public final AppBarLayout appBar;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final TextView description;
    public final FloatingActionButton fab;
    public final ImageView headerImage;
    public final RecyclerView ratingList;
    public final ProgressBar loadingIndicator;
    public final ProgressBar progressBar;
    public final NestedScrollView scrollView;
    public final TextView sourceText;
    public final Toolbar toolbar;

    protected ClassifierItem item;
    protected ObservableBoolean favorite;
    protected ObservableBoolean hasRating;

    /**
     * loadingIndicator and progress are both ProgressBars, so swapping them compiles but binds the
     * wrong views. Note that progress is stored in progressBar.
     */
    protected DetailsContentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, TextView description, FloatingActionButton fab, ImageView headerImage, RecyclerView ratingList, ProgressBar loadingIndicator, ProgressBar progress, NestedScrollView scrollView, TextView sourceText, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);

        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.description = description;
        this.fab = fab;
        this.headerImage = headerImage;
        this.ratingList = ratingList;
        this.loadingIndicator = loadingIndicator;
        this.progressBar = progress;
        this.scrollView = scrollView;
        this.sourceText = sourceText;
        this.toolbar = toolbar;
    }
}
