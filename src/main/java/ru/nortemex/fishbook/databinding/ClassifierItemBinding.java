/*
 * Abstract binding for a classifier list item. It exposes the image and title views and holds the
 * ClassifierItem that the subclass shows in them and observes for changes.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.nortemex.fishbook.models.ClassifierItem;

public abstract class ClassifierItemBinding extends ViewDataBinding {
    public final ImageView image;
    public final TextView title;

    /**
     * Item whose main photo and title are shown; a null item makes the subclass pass null for
     * both.
     */
    protected ClassifierItem item;

    protected ClassifierItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                                    ImageView image, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.title = title;
    }

    public abstract void setItem(ClassifierItem item);

}
