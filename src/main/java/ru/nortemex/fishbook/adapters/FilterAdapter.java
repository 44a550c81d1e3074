package ru.nortemex.fishbook.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.databinding.AlphaRowBinding;
import ru.nortemex.fishbook.db.ClassifierDao;
import ru.nortemex.fishbook.retry.RetryWithDelay;
import ru.nortemex.fishbook.util.CrashReporter;

/**
 * Адаптер фильтра по начальным буквам.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /**
     * Тип, по которому из базы загружаются начальные буквы.
     */
    private final String type;
    /**
     * Координатор.
     */
    private final LinearLayoutManager layoutManager;
    /**
     * Текущая выбранная позиция.
     */
    private int selectedPosition = -1;
    /**
     * Позиция, которая обновляется при установке начальной позиции.
     */
    private int previousPosition = -1;
    /**
     * Для доступа к ресурсам.
     */
    private final Context context;
    /**
     * Слушатель для уведомления о выборе в фильтре букв.
     */
    private final OnFilterSelectedListener listener;
    /**
     * Список записей.
     */
    private ArrayList<String> items = new ArrayList<String>();

    /**
     * Инициализация обязательных полей.
     * @param context Контекст для доступа к ресурсам.
     * @param type Тип рыбы для которой создается список.
     * @param layoutManager Координатор.
     * @param listener Слушатель выбора фильтра.
     */
    public FilterAdapter(Context context, String type, LinearLayoutManager layoutManager,
                         OnFilterSelectedListener listener) {
        // The listener is assigned after loadItems() starts, so any code that runs before this
        // line sees it as null.
        this.context = context;
        this.type = type;
        this.layoutManager = layoutManager;
        loadItems();
        this.listener = listener;
    }

    /**
     * Загрузка из базы происходит прямо в адаптере.
     * Приязка к активности происходит через слушатель выбранного фильтра.
     */
    public void loadItems() {
        ClassifierDao.rxInitialLetters(type)
                .retryWhen(new RetryWithDelay(3, 20000))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<List<String>>() {

                    @Override
                    public void onCompleted() {
                        // -1 means nothing is selected. After a reload, an earlier selection is
                        // applied again and its position is passed to the layout manager.
                        if (selectedPosition != -1) {
                            selectPosition(selectedPosition);
                            layoutManager.scrollToPosition(selectedPosition);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error is reported and the list is only refreshed. Items
                        // keep whatever the last successful load put there, or stay empty.
                        CrashReporter.report(e);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(final List<String> strings) {
                        updateItems(strings);
                    }

                    // Each load replaces the whole list rather than appending to it, so repeated
                    // calls do not duplicate letters.
                    public void updateItems(List<String> strings) {
                        items.clear();
                        Resources res = context.getResources();
                        // The "all" entry always takes position 0, so loaded letters start at
                        // position 1. For example, letters [А, Б] become positions 1 and 2.
                        items.add(res.getString(R.string.alpha_all));
                        items.addAll(strings);
                        notifyDataSetChanged();
                    }
                });
    }

    /**
         * Инфлейтим строку, которая одна-единственная для всех позиций.
         */
        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AlphaRowBinding binding = AlphaRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new FilterViewHolder(binding.getRoot());
        }

    /**
     * Связываем данные с информацией.
     * @param holder Холдер.
     * @param position Позиция в списке.
     */
    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        final String text = items.get(position);
        holder.bindText(text);
        // Holders are reused, so the selected state has to be set on every bind, including
        // resetting it to false.
        holder.getItemView().setSelected(selectedPosition == position);
           holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old row is notified before selectedPosition changes so that it redraws
                    // unselected. The new row is then notified so that it redraws selected.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = position;
                    notifyItemChanged(selectedPosition);
                    if (listener != null) {
                        // The position passed here is the one captured when this row was bound.
                        listener.onFilterSelected(text, position);
                    }
                }
            });
    }

    /**
     * Итемы.
     * @return Размер массива.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Установка начальной позиции.
     * @param position Номер.
     */
    public void selectPosition(final int position) {
        // The previously selected row redraws unselected and the new one selected.
        previousPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
    }

    /**
     * Интерфейс для передачи выбраного фильтра в активити.
     */
    public interface OnFilterSelectedListener {

        void onFilterSelected(String filter, int pos);
    }

    /**
     * Холдер нашего адаптера.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder {

        private final AlphaRowBinding binding;
        private String text;

        public FilterViewHolder(View v) {
            super(v);
            this.binding = android.databinding.DataBindingUtil.bind(v);
        }

        public void bindText(String text) {
            this.text = text;
            binding.setText(text);
        }

        public View getItemView() {
            return itemView;
        }
    }
}
