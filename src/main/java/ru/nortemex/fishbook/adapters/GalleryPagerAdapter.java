/*
 * Builds one ViewPager page per image name. Each page inflates the given layout, hides its
 * zoomable image and shows a progress bar until Picasso reports a successful load. The image comes
 * from the app's assets when the name is found there, and otherwise from the base URL joined with
 * the name. Pages are added to and removed from the container directly, and the inflated page view
 * itself serves as the page's key object.
 */
package ru.nortemex.fishbook.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.ui.AssetImageUtils;
import ru.nortemex.fishbook.ui.gallery.TouchImageView;

/**
 * Пейджер галереи изображений.
 */
public class GalleryPagerAdapter extends PagerAdapter {

    private final String baseUrl;
    private final ArrayList<String> items = new ArrayList<String>();
    private final LayoutInflater inflater;
    private final int layoutRes;
    private final Activity activity;
    private final View.OnClickListener clickListener;

    public GalleryPagerAdapter(String baseUrl, Collection<String> items, int layoutRes,
                               Activity activity, View.OnClickListener clickListener) {
        this.baseUrl = baseUrl;
        this.clickListener = clickListener;
        // The names are copied into the adapter's own list, so later changes to the caller's
        // collection do not change the page count.
        this.items.addAll(items);
        this.layoutRes = layoutRes;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(layoutRes, container, false);
        final String name = items.get(position);
        final TouchImageView imageView = (TouchImageView) view.findViewById(R.id.img);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The click listener is optional; with null the image gets no click handler.
        if (clickListener != null) {
            imageView.setOnClickListener(clickListener);
        }

        // Each new page starts with the image hidden and the spinner shown; only onSuccess swaps
        // them.
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The base URL is joined to the name with no separator, so it must already end with one,
        // e.g. a base ending in "/img/" and "pike.jpg" give ".../img/pike.jpg".
        String url = AssetImageUtils.isInAssets(activity, name) ? AssetImageUtils.getAssetUri(name) : baseUrl + name;
        Picasso.with(activity).load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                imageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        });
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of layoutRes to be a RelativeLayout; any other root type
        // throws a ClassCastException here and in destroyItem.
        return view == (RelativeLayout) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
