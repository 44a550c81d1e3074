/*
 * Finds the required item_detail_container view and stores it in the activity's container field;
 * unbind clears that field and throws if it is called twice.
 */
package ru.nortemex.fishbook;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DetailsActivity_ViewBinding implements Unbinder {
    private DetailsActivity target;

    public DetailsActivity_ViewBinding(DetailsActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a FrameLayout.
        target.container = Utils.findRequiredViewAsType(source, R.id.item_detail_container, "field 'container'", FrameLayout.class);
    }

    public void unbind() {
        DetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
    }
}
