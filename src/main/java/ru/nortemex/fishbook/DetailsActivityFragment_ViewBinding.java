/*
 * Wires the fragment's favorite button: the constructor finds the required detail_fab view and
 * forwards its clicks, through a debouncing listener, to onFavoriteFabClick; unbind drops the
 * target and the listener.
 */
package ru.nortemex.fishbook;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife injations for DetailsActivityFragment
 */
public class DetailsActivityFragment_ViewBinding implements Unbinder {

    private DetailsActivityFragment target;

    private View fabView;


    public DetailsActivityFragment_ViewBinding(final DetailsActivityFragment target, View source) {
        this.target = target;

        fabView = Utils.findRequiredView(source, R.id.detail_fab, "method 'onFavoriteFabClick'");
        fabView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onFavoriteFabClick(p0);
            }
        });


    }

    /**
     * Unbinding all injected values from View
     */
    public void unbind() {
        // A second call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        fabView.setOnClickListener(null);
        fabView = null;
    }

}
