/*
 * Abstract binding that holds the native ad layout's views as public final fields so callers can
 * fill and show them directly. The subclass looks each view up by id and passes it to this
 * constructor. No variable is declared, so nothing is bound through data binding.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yandex.mobile.ads.nativeads.NativeContentAdView;

/**
 * Binding for the native ad layout: the wrapping frame, the loading indicator, the ad container
 * and its content views. executeBindings() writes nothing to them.
 */
public abstract class NativeAdBinding extends ViewDataBinding {
    public final FrameLayout adLayout;
    public final TextView contentAge;
    public final TextView contentBody;
    public final ImageView contentImage;
    public final TextView contentSponsored;
    public final TextView contentTitle;
    public final TextView contentWarning;
    public final ProgressBar loadingProgress;
    /**
     * Ad container view from the imported ads library.
     */
    public final NativeContentAdView nativeAdContainer;


    /**
     * Parameters follow the alphabetical order of the field names, while NativeAdBindingImpl takes
     * each view from a different index of its bindings array, so both sides must change together.
     */
    protected NativeAdBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                              FrameLayout adLayout, TextView contentAge, TextView contentBody, ImageView contentImage,
                              TextView contentSponsored, TextView contentTitle, TextView contentWarning,
                              ProgressBar loadingProgress, NativeContentAdView nativeAdContainer) {
        super(bindingComponent, root, localFieldCount);
        this.adLayout = adLayout;
        this.contentAge = contentAge;
        this.contentBody = contentBody;
        this.contentImage = contentImage;
        this.contentSponsored = contentSponsored;
        this.contentTitle = contentTitle;
        this.contentWarning = contentWarning;
        this.loadingProgress = loadingProgress;
        this.nativeAdContainer = nativeAdContainer;
    }
}
