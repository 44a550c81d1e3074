package ru.nortemex.fishbook.adapters;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.lists.ClassifierAdapter;
import ru.nortemex.fishbook.lists.HeaderAdapter;
import ru.nortemex.fishbook.lists.LoadingAdapter;
import ru.nortemex.fishbook.lists.RateAdapter;
import ru.nortemex.fishbook.lists.YandexAdAdapter;
import ru.nortemex.fishbook.models.ClassifierItem;
import ru.nortemex.fishbook.models.HeaderItem;
import ru.nortemex.fishbook.models.RateItem;
import ru.nortemex.fishbook.models.YandexAdvItem;

/**
 * Адаптер ленты показа рыб.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds header, content, rate and ad rows. The loading row is not stored here; getItemCount
     * adds it.
     */
    private final List<android.databinding.BaseObservable> items = new ArrayList<android.databinding.BaseObservable>();
    private boolean rateVisible = false;
    private boolean advVisible = false;

    private final com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager<List<android.databinding.BaseObservable>> delegateManager =
            new com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager<List<android.databinding.BaseObservable>>();

    private final LoadingAdapter loadingDelegate;
    private final HeaderAdapter headerDelegate;
    private final ClassifierAdapter classifierDelegate;
    private final YandexAdAdapter adDelegate;
    private final int rateIndex;
    private final int advIndex;

    /**
     * @param activity Контекст.
     * @param swipeEnabled Включает смахивание строк в обе стороны.
     * @param handler Обработчик изменения рейтинга.
     * @param deleteHandler Обработчик удаления.
     */
    public FeedAdapter(Activity activity, boolean swipeEnabled, final RateAdapter.RateListener handler,
                       ClassifierAdapter.ClassifierListener deleteHandler) {
        loadingDelegate = new LoadingAdapter(activity);
        headerDelegate = new HeaderAdapter(activity, deleteHandler);
        classifierDelegate = new ClassifierAdapter(activity, swipeEnabled, deleteHandler);
        adDelegate = new YandexAdAdapter(activity);

        // The ad delegate is not registered here. Only rebindAd registers it.
        delegateManager
                .addDelegate(loadingDelegate)
                .addDelegate(headerDelegate)
                .addDelegate(classifierDelegate)
                .addDelegate(new RateAdapter(activity, handler));

        // These positions come from integer resources. advIndex is a divisor in setAdvVisible and
        // addItem, so it must not be zero.
        rateIndex = activity.getResources().getInteger(R.integer.rate_element_pos);
        advIndex = activity.getResources().getInteger(R.integer.adv_element_pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegateManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegateManager.onBindViewHolder(items, position, holder);
    }

    @Override
    public int getItemCount() {
        // While loading, one extra row follows the content, at index items.size().
        return contentCount() + (loadingDelegate.isLoading() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getItemViewType(items, position);
    }

    public void clear() {
        items.clear();
        headerDelegate.setCount(0);
        notifyDataSetChanged();
    }

    /**
     * Обновляет количество в заголовке. Заголовок показывается в начале списка,
     * пока количество больше нуля.
     * @param count Общее количество.
     */
    public void setHeaderCount(int count) {
        int current = headerDelegate.getCount();
        headerDelegate.setCount(count);
        // The header row is inserted or removed only when the count crosses zero. For example, 0→5
        // inserts it at 0, 5→3 only stores the count, and 3→0 removes it.
        if (current == 0 && count > 0) {
            items.add(0, new HeaderItem());
            notifyItemInserted(0);
        } else if (current > 0 && count == 0) {
            items.remove(0);
            notifyItemRemoved(0);
        }
    }

    /**
     * Если загрузка идет, в самый конец добавится вьюха с индикатором загрузки.
     * @param loading Состояние.
     */
    public void setLoading(boolean loading) {
        boolean current = loadingDelegate.isLoading();
        loadingDelegate.setLoading(loading);
        Handler handler = new Handler();
        // Taken after the state change, this is always the index of the trailing loading row,
        // because that row follows all items.
        int position = contentCount();
        if (!current && loading) {
            notifyItemInserted(position);
        } else if (current && !loading) {
            notifyItemRemoved(position);
        }
    }

    private int contentCount() {
        return items.size();
    }

    public void setRateVisible(boolean visible) {
        boolean current = rateVisible;
        // When the list holds rateIndex items or fewer, the call is ignored and rateVisible keeps
        // its old value. For example, with rateIndex 5 and 5 items, nothing happens.
        if (contentCount() > rateIndex) {
            rateVisible = visible;
            if (!current && visible) {
                items.add(rateIndex, new RateItem());
                notifyItemInserted(rateIndex);
            } else if (current && !visible) {
                removeRows(RateItem.class);
            }
        }
    }

    public void setAdvVisible(boolean visible) {
        boolean current = advVisible;
        advVisible = visible;
        // Integer division; for example, 10 items with advIndex 4 give times 2.
        int times = contentCount() / advIndex;
        int position = advIndex;
        if (!current && visible) {
            // With advIndex 4, ads are inserted at 4, then 8. Each insertion shifts the later
            // items.
            for (int i = 0; i < times; i++) {
                items.add(position, new YandexAdvItem());
                notifyItemInserted(position);
                position += advIndex;
            }
        } else if (current && !visible) {
            removeRows(YandexAdvItem.class);
        }
    }

    /** Removes the rows of this type where they stand: header, rate and ad rows shift each other. */
    private void removeRows(Class<?> type) {
        for (int i = contentCount() - 1; i >= 0; i--) {
            if (type.isInstance(items.get(i))) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Добавить в конец списка один элемент. Если видимость рейтинга включена и размер списка
     * достиг позиции рейтинга, следом добавляется элемент рейтинга. Если включена реклама,
     * после каждого кратного её позиции элемента добавляется рекламный элемент.
     * @param item Ложится в основу создваемой в конце строки.
     */
    public void addItem(ClassifierItem item) {
        int start = contentCount();
        //Добавляем в список
        items.add(item);

        //Добавляем RateItem, если включена видимость рейтинга и очередной итем как раз RATE
        if (rateVisible && contentCount() == rateIndex) {
            // The size already equals rateIndex here, so the RateItem lands at index rateIndex.
            // For example, with rateIndex 3, the third added item is followed by a RateItem at
            // index 3.
            items.add(new RateItem());
        }

        // The size is checked after a possible RateItem, so that row counts toward the multiple of
        // advIndex.
        if (advVisible && contentCount() % advIndex == 0) {
            items.add(new YandexAdvItem());
        }

        //Делаем вставку в конец линейного контейнера
        notifyItemRangeInserted(start, contentCount() - start);
    }

    public void addItems(List<ClassifierItem> items) {
        // Rate and ad rows are not inserted here, unlike in addItem.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(ClassifierItem item) {
        // indexOf matches by equals and finds the first match. An item that is not in the list is
        // ignored.
        int pos = items.indexOf(item);
        if (pos != -1) {
            items.remove(pos);
            classifierDelegate.removeOpened(item);
            notifyItemRemoved(pos);
        }
    }

    /**
     * Отключает делегат рекламы.
     */
    public void unbindAd() {
        delegateManager.removeDelegate(adDelegate);
    }

    public void rebindAd() {
        unbindAd();
        delegateManager.addDelegate(adDelegate);
    }
}
