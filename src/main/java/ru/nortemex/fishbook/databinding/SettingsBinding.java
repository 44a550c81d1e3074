/*
 * Abstract binding for the settings screen that exposes the app bar, toolbar, scroll view and push
 * switch as public final fields. It declares no variables; the subclass locates the views and
 * passes them in.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Switch;

public abstract class SettingsBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final NestedScrollView scrollView;
    public final Switch pushSwitch;
    public final Toolbar toolbar;

    /**
     * Views must be passed in this parameter order, which differs from their indexes in the
     * subclass's table.
     */
    protected SettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                              AppBarLayout appBar, NestedScrollView scrollView, Switch pushSwitch, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.scrollView = scrollView;
        this.pushSwitch = pushSwitch;
        this.toolbar = toolbar;
    }
}
