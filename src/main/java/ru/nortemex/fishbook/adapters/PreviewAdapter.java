/*
 * Keeps a flat, ordered list of previews of two kinds, video previews and ad banners, and gives
 * each kind its own layout through the view type. The add methods append, and prependPreview puts
 * an ad entry at the front; each one is followed by a full refresh. Binding turns the stored URL
 * into an image address by kind: a site URL for ads, a thumbnail URL for videos, or an asset URI
 * when the name is in the assets. The image is then loaded with Picasso. A click on the image
 * sends the current row's stored URL to the outer listener.
 */
package ru.nortemex.fishbook.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.ui.AssetImageUtils;
import ru.nortemex.fishbook.util.UrlUtils;
import ru.nortemex.fishbook.youtube.ThumbnailUrls;

/**
 * Создает список превью.
 */
public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {

    private final int firstLayoutRes;
    private final int secondLayoutRes;
    private final Activity activity;
    private final LayoutInflater inflater;
    private final OnPreviewClickListener listener;

    /**
     * List order is display order, and getItemViewType reads each entry's kind from it.
     */
    private List<PreviewItem> previews = new ArrayList<PreviewItem>();

    public PreviewAdapter(Activity activity, int firstLayoutRes, int secondLayoutRes,
                          OnPreviewClickListener listener) {
        this.firstLayoutRes = firstLayoutRes;
        this.secondLayoutRes = secondLayoutRes;
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        this.listener = listener;
    }


    /**
     * Добавляет превью первого типа.
     * @param previews Список URL картинки.
     */
    public void addPreviews(List<String> previews) {
        for (String s : previews) {
            this.previews.add(new PreviewItem(s, PreviewItem.KIND_VIDEO_PREVIEW));
        }
        // A full refresh is sent rather than a range insert, so every visible row is rebound.
        notifyDataSetChanged();
    }

    /**
     * Добавляет превью второго типа.
     * @param previews Список URL баннеров.
     */
    public void addAdPreviews(List<String> previews) {
        for (String s : previews) {
            this.previews.add(new PreviewItem(s, PreviewItem.KIND_AD_PREVIEW));
        }
        notifyDataSetChanged();
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the video kind gets the second layout.
        int res = viewType == PreviewItem.KIND_VIDEO_PREVIEW ? firstLayoutRes : secondLayoutRes;
        View v = inflater.inflate(res, parent, false);
        // The wrapper checks the outer listener for null at click time, so a null listener simply
        // makes clicks do nothing.
        return new PreviewViewHolder(v, viewType, new OnPreviewClickListener() {
            @Override
            public void onPreviewClick(String url) {
                if (listener != null) {
                    listener.onPreviewClick(url);
                }
            }
        });
    }

    /**
     * Загружает картинку превью в ImageView держателя.
     * @param holder Держатель.
     * @param position Позиция в списке.
     */
    @Override
    public void onBindViewHolder(final PreviewViewHolder holder, int position) {
        PreviewItem item = previews.get(position);

        // Holders are recycled, so the item is reassigned on every bind; the click handler reads
        // it at click time and reports the current row's URL.
        holder.item = item;
        // A recycled holder may still show the previous image, so it is hidden again and the
        // spinner is shown until this load succeeds.
        holder.image.setVisibility(View.GONE);
        holder.progress.setVisibility(View.VISIBLE);

        String imgUrl = item.getKind() == PreviewItem.KIND_AD_PREVIEW
                ? UrlUtils.toSiteUrl(item.getUrl())
                : ThumbnailUrls.toThumbnailUrl(item.getUrl());
        // The asset check uses the raw stored URL, and a match replaces whichever address the kind
        // produced.
        if (AssetImageUtils.isInAssets(holder.image.getContext(), item.getUrl())) {
            imgUrl = AssetImageUtils.getAssetUri(item.getUrl());
        }
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory, at
        // the cost of transparency.
        Picasso.with(activity).load(imgUrl).config(Bitmap.Config.RGB_565).into(holder.image, new Callback() {
            @Override
            public void onSuccess() {
                holder.image.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.GONE);
            }
            @Override
            public void onError() {

            }
        });
    }

    @Override
    public int getItemCount() {
        return previews.size();
    }

    @Override
    public int getItemViewType(int position) {
        return previews.get(position).getKind();
    }

    public void prependPreview(String url) {
        // Prepended entries are always of the ad kind and shift every existing position by one.
        previews.add(0, new PreviewItem(url, PreviewItem.KIND_AD_PREVIEW));
        notifyDataSetChanged();
    }

    public void clearPreviews() {
        previews.clear();
        notifyDataSetChanged();
    }

    /**
     * Держатель превью.
     */
    class PreviewViewHolder extends RecyclerView.ViewHolder {

        private OnPreviewClickListener clickListener;
        public ImageView image;
        public ProgressBar progress;
        public PreviewItem item;

        public PreviewViewHolder(View v, int viewType, final OnPreviewClickListener listener) {
            super(v);
            //Для превью первого типа сами задаем размер
            if (viewType == PreviewItem.KIND_VIDEO_PREVIEW) {
                // The cast requires the row's context to be an Activity.
                Display display = ((Activity) v.getContext()).getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // The params are not null here because onCreateViewHolder inflates with a parent
                // and attachToRoot false.
                ViewGroup.LayoutParams params = v.getLayoutParams();
                // Width is the screen width minus two horizontal margins minus the list width, and
                // height keeps a 1.62 ratio. For example, 1080 - 2*48 - 300 = 684, and 684 / 1.62
                // = 422.2, truncated to 422.
                params.width = size.x
                        - 2 * v.getContext()
                        .getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)
                        - v.getContext().getResources().getDimensionPixelSize(R.dimen.ma_list_width);
                params.height = (int) (params.width / 1.62f);
                v.setLayoutParams(params);
            }

            clickListener = listener;

            image = (ImageView) v.findViewById(R.id.previewImageView);
            progress = (ProgressBar) v.findViewById(R.id.previewLoadingIndicator);
            // The listener captured here is the wrapper built in onCreateViewHolder.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPreviewClick(item.getUrl());
                    }
                }
            });
        }
    }

    private class PreviewItem {

        /**
         * These values double as RecyclerView view types, so the two must stay distinct.
         */
        public static final int KIND_VIDEO_PREVIEW = 1;
        public static final int KIND_AD_PREVIEW = 2;

        private final String url;
        private final int kind;

        public PreviewItem(String url, int kind) {
            this.url = url;
            this.kind = kind;
        }

        public String getUrl() {
            return url;
        }

        public int getKind() {
            return kind;
        }
    }

    public static interface OnPreviewClickListener {
        void onPreviewClick(String url);
    }
}
