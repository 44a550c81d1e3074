/*
 * An adapter delegate for a progress row that sits after the last data item while loading is true;
 * the row binds no data.
 */
package ru.nortemex.fishbook.lists;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.nortemex.fishbook.R;

public class LoadingAdapter extends com.hannesdorfmann.adapterdelegates3.AdapterDelegate<List<android.databinding.BaseObservable>> {

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View v) {
            super(v);
        }

    }

    private final LayoutInflater inflater;
    private boolean loading = false;

    public LoadingAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(List<android.databinding.BaseObservable> items, int position) {
        // Matches only the slot one past the last index: with 20 items, only position 20, and only
        // while loading. items.get is never called here, so that slot is never read from the list.
        return loading && (position == items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new LoadingViewHolder(inflater.inflate(R.layout.classifier_loading, parent, false));
    }

    @Override
    public void onBindViewHolder(List<android.databinding.BaseObservable> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        // Nothing is bound; the layout is static.
        LoadingViewHolder vh = (LoadingViewHolder) holder;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Only sets the flag. The row appears or disappears when item types are next checked.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

}
