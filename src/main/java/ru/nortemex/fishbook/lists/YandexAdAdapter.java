/*
 * An adapter delegate for YandexAdvItem rows showing a native content ad. Each bind asks
 * NativeAdManager for an ad by adapter position. With an ad, the progress bar hides and the ad's
 * subviews are registered with the container and bound. Without one, the row shows a spinner until
 * it is bound again. Errors from binding the ad are reported to CrashReporter instead of thrown.
 */
package ru.nortemex.fishbook.lists;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeContentAd;
import com.yandex.mobile.ads.nativeads.NativeContentAdView;

import java.util.Date;
import java.util.List;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.databinding.NativeAdBinding;
import ru.nortemex.fishbook.di.NativeAdManager;
import ru.nortemex.fishbook.models.YandexAdvItem;
import ru.nortemex.fishbook.util.CrashReporter;

public class YandexAdAdapter extends com.hannesdorfmann.adapterdelegates3.AdapterDelegate<List<android.databinding.BaseObservable>> {


    private class YandexAdViewHolder extends RecyclerView.ViewHolder {

        private final NativeAdBinding binding;
        private final ProgressBar progressBar;
        private final NativeContentAdView adView;
        private NativeContentAd nativeAd;
        /**
         * Milliseconds since the epoch at the latest loadAd call.
         */
        private long loadStartTime = 0;

        public YandexAdViewHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
            // Looked up by id rather than through the binding; both ids must exist in the row
            // layout.
            progressBar = (ProgressBar) v.findViewById(R.id.loading_yandexadv);
            adView = (NativeContentAdView) v.findViewById(R.id.native_content_ad_container);
        }

        /**
         * Runs on every bind. With a null ad, the progress bar shows and the ad container hides.
         */
        public void loadAd() {
            loadStartTime = new Date().getTime();

            // Looked up by getAdapterPosition, so the ad depends on where the row currently sits
            // in the adapter.
            nativeAd = NativeAdManager.getInstance().getAd(getAdapterPosition());

            if (nativeAd != null) {
                progressBar.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);
                bindAdViews();
            } else {
                progressBar.setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);
            }

        }

        private void bindAdViews() {
            // A guard for direct calls; loadAd calls this only with a non-null ad.
            if (nativeAd == null) {
                adView.setVisibility(View.GONE);
                return;
            }

            // All six subviews are registered before bindContentAd so the library can fill them.
            // The ids come from the classifier_row_adv_yandex layout.
            adView.setAgeView((TextView) itemView.findViewById(R.id.content_age));
            adView.setBodyView((TextView) itemView.findViewById(R.id.content_body));
            adView.setImageView((ImageView) itemView.findViewById(R.id.content_image));
            adView.setSponsoredView((TextView) itemView.findViewById(R.id.content_sponsored));
            adView.setTitleView((TextView) itemView.findViewById(R.id.content_title));
            adView.setWarningView((TextView) itemView.findViewById(R.id.content_warning));

            try {
                // On NativeAdException the error is reported and the container stays visible, as
                // loadAd left it.
                nativeAd.bindContentAd(adView);
            } catch (NativeAdException e) {
                CrashReporter.report(e);
            }
        }

    }

    private final LayoutInflater inflater;

    /**
     *
     * @param activity parent activity
     */
    public YandexAdAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(List<android.databinding.BaseObservable> items, int position) {
        return items.get(position) instanceof YandexAdvItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new YandexAdViewHolder(inflater.inflate(R.layout.classifier_row_adv_yandex, parent, false));
    }

    @Override
    public void onBindViewHolder(List<android.databinding.BaseObservable> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        YandexAdViewHolder vh = (YandexAdViewHolder) holder;
        // Every bind repeats the lookup, so a row that showed a spinner gets an ad once one is
        // available and the row is bound again.
        vh.loadAd();
    }

}
