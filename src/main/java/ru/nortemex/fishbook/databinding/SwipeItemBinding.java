/*
 * Abstract binding for a swipeable list row. It exposes the swipe container, its content and
 * delete panels, the text and photo views and an action button. It also holds three variables: the
 * item, whether the row is swiped, and the row position. Subclasses implement the setters, and
 * only the values live here.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.nortemex.fishbook.models.ClassifierItem;
import com.daimajia.swipe.SwipeLayout;

public abstract class SwipeItemBinding extends ViewDataBinding {
    public final Button actionButton;
    public final LinearLayout contentLayout;
    public final LinearLayout deleteLayout;
    public final TextView titleView;
    public final TextView nameView;
    public final ImageView photo;
    public final TextView descriptionView;
    public final SwipeLayout swipeLayout;

    protected ClassifierItem item;
    /**
     * Stays false until setSwiped is called.
     */
    protected boolean swiped;
    /**
     * Stays 0 until setPosition is called.
     */
    protected int position;

    /**
     * Parameter order differs from the field declaration order, so a subclass must pass the views
     * in exactly this sequence.
     */
    protected SwipeItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                               TextView titleView, ImageView photo, LinearLayout contentLayout,
                               SwipeLayout swipeLayout, LinearLayout deleteLayout, TextView nameView,
                               TextView descriptionView, Button actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.photo = photo;
        this.contentLayout = contentLayout;
        this.swipeLayout = swipeLayout;
        this.deleteLayout = deleteLayout;
        this.nameView = nameView;
        this.descriptionView = descriptionView;
        this.actionButton = actionButton;
    }
    public abstract void setItem(ClassifierItem item);

    public abstract void setSwiped(boolean swiped);

    public abstract void setPosition(int position);

}
