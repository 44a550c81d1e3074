/*
 * Holds eleven final view references and three protected variables for a details layout with an
 * app bar, a header image, a gallery, a scroll view and two progress bars. The constructor stores
 * each view once and passes the root and the observable slot count on to ViewDataBinding. No
 * setters, bind method or binding logic are declared here, so subclasses own the variables and
 * decide how they reach the views.
 */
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

public abstract class DetailsContentBinding extends ViewDataBinding {

    public final AppBarLayout appBar;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final TextView description;
    public final FloatingActionButton fab;
    public final ImageView headerImage;
    public final RecyclerView gallery;
    public final ProgressBar loadingIndicator;
    public final ProgressBar progressBar;
    public final NestedScrollView scrollView;
    public final TextView titleText;
    public final Toolbar toolbar;

    /**
     * The item and the two observable flags can only be assigned by subclasses, since no setter
     * for them is declared in this class.
     */
    protected ClassifierItem item;
    protected ObservableBoolean favorite;
    protected ObservableBoolean hasRating;

    /**
     * loadingIndicator and progressBar are both ProgressBars, so swapping them compiles but binds
     * the wrong views.
     */
    protected DetailsContentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, TextView description, FloatingActionButton fab, ImageView headerImage, RecyclerView gallery, ProgressBar loadingIndicator, ProgressBar progressBar, NestedScrollView scrollView, TextView titleText, Toolbar toolbar) {
        // localFieldCount sizes the observer slots that ViewDataBinding keeps for observable
        // variables, so it must cover every slot a subclass registers.
        super(bindingComponent, root, localFieldCount);

        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.description = description;
        this.fab = fab;
        this.headerImage = headerImage;
        this.gallery = gallery;
        this.loadingIndicator = loadingIndicator;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }
}
