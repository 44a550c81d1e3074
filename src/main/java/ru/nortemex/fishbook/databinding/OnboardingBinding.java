/*
 * Abstract binding for the onboarding screen that exposes its pager, page indicator views and
 * navigation buttons as public final fields. It declares no variables, so callers drive the views
 * directly; the subclass finds each view and passes it in.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class OnboardingBinding extends ViewDataBinding {
    public final ImageButton btnFinish;
    public final ImageButton btnNext;
    public final ViewPager pager;
    public final LinearLayout viewPagerCountDots;
    public final RelativeLayout viewPagerIndicator;

    /**
     * Parameters are in alphabetical order of field name, and the subclass must pass the views in
     * this order.
     */
    protected OnboardingBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                                ImageButton btnFinish, ImageButton btnNext, ViewPager pager,
                                LinearLayout viewPagerCountDots, RelativeLayout viewPagerIndicator) {
        super(bindingComponent, root, localFieldCount);
        this.btnFinish = btnFinish;
        this.btnNext = btnNext;
        this.pager = pager;
        this.viewPagerCountDots = viewPagerCountDots;
        this.viewPagerIndicator = viewPagerIndicator;
    }
}
