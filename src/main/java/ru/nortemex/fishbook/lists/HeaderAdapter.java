/*
 * An adapter delegate for the HeaderItem row. The row shows a count stored in this adapter, not in
 * the item. setCount changes only the field, so the header shows the new value only when it is
 * bound again. A click forwards the count to ClassifierListener.onHeaderClick only when the count
 * was positive at bind time.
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
import ru.nortemex.fishbook.databinding.HeaderBinding;
import ru.nortemex.fishbook.models.HeaderItem;

public class HeaderAdapter extends com.hannesdorfmann.adapterdelegates3.AdapterDelegate<List<android.databinding.BaseObservable>> {

    private final LayoutInflater inflater;
    private final ClassifierAdapter.ClassifierListener listener;

    /**
     * Shared by every header row bound through this delegate. At its starting value of 0 the
     * header is not clickable.
     */
    private int count = 0;

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final HeaderBinding binding;

        public HeaderViewHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
        }

        public void bind(final int count) {
            binding.setCount(count);

            // A count of zero or less clears the click listener of an earlier bind.
            binding.getRoot().setOnClickListener(null);
            // The listener captures the count at bind time. After count 3 is bound, a click
            // reports 3 even if setCount later stores 5, until the row is bound again.
            if (count > 0) {
                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onHeaderClick(count);
                        }
                    }
                });
            }
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     *
     * @param activity parent activity
     * @param l the listener for row on click
     */
    public HeaderAdapter(Activity activity, ClassifierAdapter.ClassifierListener l) {
        this.inflater = activity.getLayoutInflater();
        this.listener = l;
    }

    @Override
    public boolean isForViewType(List<android.databinding.BaseObservable> items, int position) {
        return (items.get(position) instanceof HeaderItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(R.layout.ma_new_content_header, parent, false));
    }

    @Override
    public void onBindViewHolder(List<android.databinding.BaseObservable> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        HeaderViewHolder vh = (HeaderViewHolder) holder;
        // The item at this position is ignored; the count comes from the adapter field.
        vh.bind(count);
    }
}
