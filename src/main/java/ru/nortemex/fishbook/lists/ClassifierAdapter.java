/*
 * An adapter delegate for swipeable ClassifierItem rows in a mixed list. Each bind sets the item,
 * restores the row's open or closed state from openedItems, and reports clicks with the last touch
 * point. When a row opens it is recorded, and onItemOpened is posted three seconds later through a
 * shared Handler. Pressing the action button within that window cancels the callback, forgets the
 * item and closes the row. openedItems and pendingRunnables are keyed by item and shared by all
 * view holders, so the state follows the item when rows are recycled.
 */
package ru.nortemex.fishbook.lists;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.databinding.SwipeItemBinding;
import ru.nortemex.fishbook.models.ClassifierItem;
import com.daimajia.swipe.SwipeLayout;

public class ClassifierAdapter extends com.hannesdorfmann.adapterdelegates3.AdapterDelegate<List<android.databinding.BaseObservable>> {

    private static final String TAG = ClassifierAdapter.class.getSimpleName();

    private final LayoutInflater inflater;
    private final boolean swipeEnabled;

    private ClassifierListener listener;

    /**
     * contains and remove use ClassifierItem's equals, so two equal items count as the same open
     * row.
     */
    List<ClassifierItem> openedItems = new ArrayList<>();
    /**
     * Created with no looper, so it uses the looper of the thread that builds the adapter,
     * normally the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Maps each opened item to its delayed onItemOpened callback so the action button can cancel
     * it. The map uses ClassifierItem's hashCode and equals.
     */
    HashMap<ClassifierItem, Runnable> pendingRunnables = new HashMap<>();

    public interface ClassifierListener {
        void onItemClick(ClassifierItem item,
                         View v, float x, float y);
        void onItemOpened(ClassifierItem item);
        void onHeaderClick(int count);
    }

    public class ClassifierViewHolder extends RecyclerView.ViewHolder {

        private final SwipeItemBinding binding;
        private float downX;
        private float downY;
        /**
         * Kept so the next bind can remove it. Without that, a recycled row would collect
         * listeners, each still calling markOpened for an item it no longer shows.
         */
        private SwipeLayout.SwipeListener swipeListener;

        public ClassifierViewHolder(final View v) {
            super(v);
            v.setClickable(true);
            binding = DataBindingUtil.bind(v);
            // Both swipe directions follow the single swipeEnabled flag.
            binding.swipeLayout.setLeftSwipeEnabled(swipeEnabled);
            binding.swipeLayout.setRightSwipeEnabled(swipeEnabled);

        }
        public void bind(final ClassifierItem item, int position) {
            Log.d(TAG, "setItem:"+item.getTitle());
            binding.setItem(item);
            binding.setPosition(position);
            // Reset on every bind so a recycled row does not carry the swiped flag of its previous
            // item.
            binding.setSwiped(false);

            if (isOpened(item)) {
                Log.d(TAG, "need open: "+item.getTitle());
                // Both flags are false, so the row snaps to the saved state with no animation and
                // no listener calls. This also runs before the old listener is swapped out, so
                // that listener does not fire for the wrong item.
                binding.swipeLayout.open(false, false);
            } else {
                binding.swipeLayout.close(false, false);
            }

            binding.swipeLayout.removeSwipeListener(swipeListener);
            binding.swipeLayout.addSwipeListener(swipeListener = new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {}

                @Override
                public void onOpen(SwipeLayout layout) {
                    Log.d(TAG, "onOpen:"+item.getTitle());
                    // Called when the row is fully open. markOpened ignores items already
                    // recorded, so reopening does not schedule a second callback.
                    markOpened(item);
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float leftOffset, float topOffset) {
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                }

                @Override
                public void onUpdate(SwipeLayout layout, int locationX, int locationY) {
                }

                @Override
                public void onClose(SwipeLayout layout) {

                }
            });

            binding.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the whole row view, with the touch point taken from
                        // contentLayout.
                        listener.onItemClick(item, itemView, downX, downY);
                    }
                }
            });

            // Returns false so the touch still reaches the click listener. getX and getY are
            // relative to contentLayout.
            binding.contentLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    downX = event.getX();
                    downY = event.getY();
                    return false;
                }
            });

            binding.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the pending callback so onItemOpened never fires when the button is
                    // pressed within 3 seconds. If the callback already ran, removeCallbacks finds
                    // nothing and only the map entry is dropped.
                    Runnable pendingRunnable = pendingRunnables.get(item);
                    pendingRunnables.remove(item);
                    if (pendingRunnable != null) handler.removeCallbacks(pendingRunnable);
                    // The item is forgotten before the row closes, so a later rebind keeps it
                    // closed.
                    openedItems.remove(item);
                    binding.swipeLayout.close(false);
                }
            });
        }
    }

    /**
     *
     * @param activity parent activity
     * @param swipeEnabled enables swiping of the list items to both sides
     * @param l the listener for row on click
     */
    public ClassifierAdapter(Activity activity, boolean swipeEnabled, ClassifierListener l) {
        this.swipeEnabled = swipeEnabled;
        this.inflater = activity.getLayoutInflater();
        this.listener = l;
    }

    @Override
    public boolean isForViewType(List<android.databinding.BaseObservable> items, int position) {
        // Takes every position that holds a ClassifierItem.
        return items.get(position) instanceof ClassifierItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ClassifierViewHolder(inflater.inflate(R.layout.classifier_row, parent, false));
    }

    @Override
    public void onBindViewHolder(List<android.databinding.BaseObservable> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ClassifierViewHolder vh = (ClassifierViewHolder) holder;
        ClassifierItem item = (ClassifierItem) items.get(position);
        // Payloads are ignored, so every update is a full bind.
        vh.bind(item, position);
    }

    /**
     * Example: opening row A at 0 ms posts onItemOpened for 3000 ms. Opening A again before the
     * action button is pressed changes nothing, because A is still in openedItems.
     */
    public void markOpened(final ClassifierItem item) {
        if (!openedItems.contains(item)) {
            openedItems.add(item);

            Runnable pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onItemOpened(item);
                    }
                }
            };

            handler.postDelayed(pendingRunnable, 3000);
            pendingRunnables.put(item, pendingRunnable);
        }
    }

    /**
     * Only removes the item from openedItems. A callback already posted for it still runs.
     */
    public void removeOpened(ClassifierItem item) {
        if (openedItems.contains(item)) {
            openedItems.remove(item);
        }
    }

    public boolean isOpened(ClassifierItem item) {
        return openedItems.contains(item);
    }

}
