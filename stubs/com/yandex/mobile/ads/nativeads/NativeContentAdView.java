// Stand-in for the Yandex Mobile Ads SDK (not served by any registry): the container of a content
// ad's views, a plain FrameLayout usable in layouts. No ad loads, so it is never filled.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class NativeContentAdView extends FrameLayout {

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeContentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These setters keep nothing, unlike the Yandex SDK, which registers each view to fill it with
     * the bound ad's assets.
     */
    public void setAgeView(TextView view) {
    }

    public void setBodyView(TextView view) {
    }

    public void setImageView(ImageView view) {
    }

    public void setSponsoredView(TextView view) {
    }

    public void setTitleView(TextView view) {
    }

    public void setWarningView(TextView view) {
    }
}
