/*
 * An adapter delegate for the RateItem row, whose like and dislike buttons forward to
 * RateListener. The buttons do not depend on item data, so their listeners are set once when the
 * view holder is created and binding does nothing.
 */
package ru.nortemex.fishbook.lists;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.databinding.ItemBindingBase;
import ru.nortemex.fishbook.models.RateItem;

public class RateAdapter extends com.hannesdorfmann.adapterdelegates3.AdapterDelegate<List<android.databinding.BaseObservable>> {

    public interface RateListener {
        void onRateLiked();
        void onRateDisliked();
    }

    public class RateViewHolder extends RecyclerView.ViewHolder {

        private final ItemBindingBase binding;

        public RateViewHolder(View v) {
            super(v);
            // Binds to itemView, which is the same view passed in as v.
            binding = DataBindingUtil.bind(this.itemView);

            binding.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the buttons do nothing instead of throwing.
                    if (listener != null) {
                        listener.onRateLiked();
                    }
                }
            });
            binding.dislikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRateDisliked();
                    }
                }
            });
        }
    }

    private final LayoutInflater inflater;
    private final RateListener listener;

    public RateAdapter(Activity activity, RateListener listener) {
        this.inflater = activity.getLayoutInflater();
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<android.databinding.BaseObservable> items, int position) {
        // Takes every position that holds a RateItem.
        return items.get(position) instanceof RateItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new RateViewHolder(inflater.inflate(R.layout.classifier_row_rate, parent, false));
    }

    @Override
    public void onBindViewHolder(List<android.databinding.BaseObservable> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        // There is no per-item state to set; the cast only checks the holder type.
        RateViewHolder vh = (RateViewHolder) holder;
    }

}
