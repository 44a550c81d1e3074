/*
 * Shows a paged list of classifier items of one type, fed by a shared repository that this
 * fragment registers with only between onResume and onPause. Requests go out through requestPage
 * or a filtered load. Results come back through onItemAdded, onCountChanged and onLoaded, which
 * fill the FeedAdapter and settle the paging flags. Scrolling to the end loads the next page,
 * while a swipe, the header or the new-items indicator reloads page one. Text search and the
 * alphabet strip switch into filter mode, which blocks paging and refresh until resetFilter. Page,
 * filter and scroll state are written in onSaveInstanceState and read back in onCreate.
 */
package ru.nortemex.fishbook;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.nortemex.fishbook.adapters.FeedAdapter;
import ru.nortemex.fishbook.adapters.FilterAdapter;
import ru.nortemex.fishbook.lists.ClassifierAdapter;
import ru.nortemex.fishbook.lists.RateAdapter;
import ru.nortemex.fishbook.ads.AdManager;
import ru.nortemex.fishbook.classifier.ClassifierRepository;
import ru.nortemex.fishbook.classifier.ClassifierRequest;
import ru.nortemex.fishbook.events.BooleanFlag;
import ru.nortemex.fishbook.events.MapMarker;
import ru.nortemex.fishbook.events.Placeholder;
import ru.nortemex.fishbook.models.ClassifierItem;
import ru.nortemex.fishbook.ui.DrawerItems;
import ru.nortemex.fishbook.ui.FishBookActivity;
import ru.nortemex.fishbook.ui.FishBookFragment;
import ru.nortemex.fishbook.ui.SimpleDividerItemDecoration;
import ru.nortemex.fishbook.util.AppPrefs;
import ru.nortemex.fishbook.util.CrashReporter;
import ru.nortemex.fishbook.util.RateDialog;

/**
 * The flags refreshing, loadingMore and filterMode gate one another: while any is set, scroll
 * paging is blocked, and a first-page reload is refused while loading more or filtering.
 */
public class ClassifierListFragment extends FishBookFragment implements SwipeRefreshLayout.OnRefreshListener, AdManager.AdManagerListener, ClassifierRepository.ClassifierListener {
    private static final String TAG = ClassifierListFragment.class.getSimpleName();
    /**
     * Maps an item type key to the string resource of its toolbar title; onResume unboxes the
     * entry for itemType, so every type this fragment is given must have a key here.
     */
    private static final Map<String, Integer> titleResIds = new HashMap<>();
    private View splitterView;
    private FrameLayout emptyView;

    static {
        DrawerItems.fillDrawerIds(titleResIds);
    }

    private Menu menu;
    private SearchView searchView;
    private SwipeRefreshLayout swipeContainer;

    private Subscription loadSubscription;
    private Subscription favoriteSubscription;

    private RecyclerView classifierList;
    private RecyclerView.LayoutManager listLayoutManager;
    private FeedAdapter classifierAdapter;

    private RecyclerView alphaRecycler;
    private LinearLayoutManager alphaLayoutManager;
    private FilterAdapter alphaAdapter;

    private SearchView.OnQueryTextListener queryListener;
    private MenuItem searchMenuItem; //expandable search widget

    private View rootView;
    private Toolbar toolbar;
    /**
     * Starts empty and is set from the arguments or the saved state; onResume swaps an empty value
     * for the default drawer key, and the values "fish" and "favorites" change layout, menu and
     * empty-state handling.
     */
    private String itemType = "";
    private FrameLayout newItemsIndicator;

    private List<ClassifierItem> items = null;

    /**
     * Scroll and alphabet positions are written in onSaveInstanceState, read in onCreate and
     * applied in onResume.
     */
    private int scrollPosition = 0;
    private int alphaSelectedPosition = 0;
    private Parcelable listState;
    private int alphaScrollPosition = 0;
    private boolean filterMode = false;
    private String filterString = "";
    private boolean refreshing = false;
    private boolean loadingMore = false;

    /**
     * One-based page number: loadNextPage raises it, refresh and filtering set it to 1, and
     * rollbackPageIfUnchanged lowers it again when a page brought nothing.
     */
    private int currentPage = 0;
    /**
     * Repository count taken just before each request, so that onLoaded can tell whether a page
     * added anything.
     */
    private int countBeforeRequest = 0;
    private TextView newItemsCountText;

    /**
     * Registered with RateDialog in onResume and removed in onPause; it forwards the feedback text
     * to the repository.
     */
    private RateDialog.FeedbackCallback messageListener = new RateDialog.FeedbackCallback() {
        @Override
        public void onFeedbackSubmitted(String message) {
            repository.sendFeedback(getContext(), message);
        }
    };
    private int loadedItemCount = 0;
    /**
     * Count reported by onCountChanged; it drives the header, the new-items indicator and the last
     * two arguments of first-page requests.
     */
    private int totalCount = 0;
    /**
     * Kept because each onLoaded sets the adapter's rate row again from this value.
     */
    private boolean showRateInList = false;
    /**
     * True when onResume must request currentPage instead of refilling the adapter from the
     * repository's current items.
     */
    private boolean firstLoad = false;

    /**
     * The item type is stored under "item_type", the key onCreate reads back.
     */
    public static ClassifierListFragment newInstance(String itemType, boolean favorites) {
        ClassifierListFragment fragment = new ClassifierListFragment();
        Bundle args = new Bundle();
        args.putString("item_type", itemType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null && getArguments().containsKey("item_type")) {
            itemType = getArguments().getString("item_type");
        }

        // Saved values override the arguments; these keys match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            itemType = savedInstanceState.getString("item_type");

            currentPage = savedInstanceState.getInt("CURRENT_PAGE");
            items = savedInstanceState.getParcelableArrayList("ITEM_LIST");
            listState = savedInstanceState.getParcelable("LIST_STATE");
            scrollPosition = savedInstanceState.getInt("SCROLL_POS");
            alphaScrollPosition = savedInstanceState.getInt("ALPHA_SCROLL_POS");
            alphaSelectedPosition = savedInstanceState.getInt("ALPHA_SELECTED");

            filterMode = savedInstanceState.getBoolean("FILTER_MODE");
            filterString = savedInstanceState.getString("FILTER_STRING");

            firstLoad = savedInstanceState.getBoolean("FIRSTTIME_LOADING");
        }
    }

    /**
     * Inflates the layout, hands the toolbar to the activity, builds the alphabet and feed
     * adapters with their callbacks, and decides whether onResume must start with a fresh load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        newItemsIndicator = (FrameLayout) rootView.findViewById(R.id.ma_new_items_indicator);
        newItemsCountText = (TextView) rootView.findViewById(R.id.new_items_count_textview);
        newItemsIndicator.setVisibility(View.GONE);

        ((FishBookActivity) getActivity()).setupToolbar(toolbar);

        //show Up button
        ((FishBookActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The activity casts around this check are unconditional, so the host must be a
        // FishBookActivity and a MainActivity; ToolbarHost is optional.
        if (getActivity() instanceof ToolbarHost) {
            ToolbarHost tb = (ToolbarHost) getActivity();
            tb.attachToolbar(toolbar);
        }

        ((MainActivity) getActivity()).onToolbarReady();

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeContainer.setColorSchemeResources(R.color.fb_colorPrimary);

        emptyView = (FrameLayout) rootView.findViewById(R.id.favorites_empty);
        classifierList = (RecyclerView) rootView.findViewById(R.id.classifier_list);
        alphaRecycler = (RecyclerView) rootView.findViewById(R.id.alphaRV);
        splitterView = rootView.findViewById(R.id.splitter);

        // The alphabet strip and its splitter exist only for the "fish" type.
        alphaRecycler.setVisibility("fish".equals(itemType) ? View.VISIBLE : View.GONE);
        splitterView.setVisibility("fish".equals(itemType) ? View.VISIBLE : View.GONE);

        classifierList.setClickable(true);

        classifierList.addItemDecoration(
                new SimpleDividerItemDecoration(getActivity()));
        classifierList.setHasFixedSize(true);
        listLayoutManager = new LinearLayoutManager(getContext());
        alphaLayoutManager = new LinearLayoutManager(getContext());

        alphaRecycler.setClickable(true);
        alphaRecycler.setLayoutManager(alphaLayoutManager);

        // Position 0 of the alphabet strip means no filter and goes through resetFilter; any other
        // position enters filter mode and loads page 1 with a non-search request, e.g. tapping
        // position 3 stores 3, empties the list and loads that letter's first page.
        alphaAdapter = new FilterAdapter(getActivity(), itemType, alphaLayoutManager,
                (String filter, int position) ->
                {
                    alphaSelectedPosition = position;
                    classifierAdapter.clear();
                    if (position == 0) {
                        resetFilter();
                    } else {
                        filterMode = true;

                        currentPage = 1;

                        repository.load(new ClassifierRequest(itemType, filter, currentPage, false, false, 0));
                    }
                }
        );

        alphaRecycler.setAdapter(alphaAdapter);

        classifierList.setLayoutManager(listLayoutManager);
        // The second argument marks the favorites list; the two listeners handle the rate row and
        // item actions.
        classifierAdapter = new FeedAdapter(getActivity(), itemType.compareTo("favorites") == 0,
                new RateAdapter.RateListener() {
                    @Override
                    public void onRateLiked() {
                        // After a like the rate row stays one second while the dialog opens; after
                        // a dislike it is hidden at once and again by the delayed call.
                        hideRateDelayed();
                        RateDialog.showPositiveRateDialog(getActivity());
                    }

                    @Override
                    public void onRateDisliked() {
                        classifierAdapter.setRateVisible(false);
                        hideRateDelayed();

                        RateDialog.showNegativeRateDialog(getActivity());
                    }
                }, new ClassifierAdapter.ClassifierListener() {
            @Override
            public void onHeaderClick(int count) {
                // A tap on the header runs the same reload as a swipe, so it is refused while
                // loading more or filtering.
                reloadFirstPage();
            }

            @Override
            public void onItemClick(ClassifierItem item, View v, float posX, float posY) {
                // Posts a MapMarker event on the bus, carrying the item, its type, the row view
                // and the touch coordinates.
                bus.post(new MapMarker(item, item.getType(), v, posX, posY));
            }

            @Override
            public void onItemOpened(ClassifierItem item) {
                // Toggles the favorite on the io scheduler and handles the results on the main
                // thread; the subscription is kept so releaseReferences can cancel it, and each
                // new toggle replaces the one stored before.
                favoriteSubscription = AppPrefs.toggleFavorite(getActivity(), item)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleResult((Boolean) o);
                            }

                            public void handleResult(Boolean o) {
                            }

                            @Override
                            public void onCompleted() {
                                // On completion the item leaves both the adapter and the
                                // repository list, so a later refill from the repository does not
                                // bring it back; the empty state is then updated and a Placeholder
                                // posted.
                                classifierAdapter.removeItem(item);
                                repository.getItems().remove(item);
                                updateEmptyState();
                                bus.post(new Placeholder());
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error the item stays in the list and the error is only
                                // reported.
                                CrashReporter.report(e);
                            }
                        });
            }
        });

        // Ad visibility is applied before the adapter is attached, and the listener set here lets
        // onAdsChanged update it later; onDestroy clears it.
        updateAdsState();
        AdManager.setListener(this);

        classifierList.setAdapter(classifierAdapter);

        swipeContainer.setOnRefreshListener(this);
        setupScrollPaging();
        initSearchListener();
        initFavoritesMode();

        // On a fresh start onResume requests page 1. On recreation the adapter is refilled from
        // the repository, and an empty repository still forces a first load.
        if (savedInstanceState == null) {
            currentPage = 1;
            firstLoad = true;

        } else {
            firstLoad = savedInstanceState.getBoolean("FIRSTTIME_LOADING");
            if (repository.getItems().size() == 0) {
                firstLoad = true;
            }

            classifierAdapter.clear();
            classifierAdapter.addItems(repository.getItems());
            repository.finish();
        }

        // Tapping the new-items indicator reloads the first page.
        newItemsIndicator.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reloadFirstPage();
                    }
                });
        return rootView;

    }

    /**
     * The Handler uses the calling thread's looper, which is the main thread for these rate
     * callbacks, and hides the rate row after 1000 ms.
     */
    private void hideRateDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                classifierAdapter.setRateVisible(false);
            }
        }, 1000L);
    }

    /**
     * On each scroll the indicator is shown only when totalCount is positive and the top row is
     * out of view. A next page is requested when the last visible row is the adapter's last row
     * with index above 10 and no filter, refresh or page load is running. With 25 rows, last
     * visible row 24 triggers it; with 8 rows, row 7 fails the above-10 test, so paging never
     * starts.
     */
    private void setupScrollPaging() {
        if (listLayoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) classifierList.getLayoutManager();

            classifierList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int itemCount = layoutManager.getItemCount();
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    int firstItem = layoutManager.findFirstVisibleItemPosition();

                    if (totalCount > 0) {
                        newItemsIndicator.setVisibility(firstItem == 0 ? View.GONE : View.VISIBLE);
                    } else {
                        newItemsIndicator.setVisibility(View.GONE);
                    }

                    if (!filterMode && !refreshing && !loadingMore && lastItem != -1 && lastItem == itemCount - 1 && lastItem > 10) {
                        loadNextPage();
                        // Shows the loading footer; onLoaded hides it.
                        classifierAdapter.setLoading(true);
                    }
                }
            });
        }
    }

    /**
     * The page number is raised before the request; if the page adds nothing, onLoaded rolls it
     * back.
     */
    private void loadNextPage() {
        if (refreshing || loadingMore) return;
        loadingMore = true;
        currentPage++;
        loadedItemCount = classifierAdapter.getItemCount();
        requestPage(currentPage);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides any soft keyboard left open when the view appears.
        hideKeyboard();
    }

    private void initFavoritesMode() {
        if (itemType.compareTo("favorites") != 0) return;

    }

    private void initSearchListener() {
        // Only a submit filters; text changes are consumed without a request.
        queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                hideKeyboard();

                // Submitting an empty query reloads the unfiltered first page.
                if (s.length() == 0) {

                    resetFilter();
                    return true;
                }

                filterMode = true;

                filterString = s;

                classifierAdapter.clear();

                currentPage = 1;

                // The fourth argument marks this as a text search, unlike the alphabet filter's
                // request.
                repository.load(new ClassifierRequest(itemType, s, currentPage, true, false, 0));

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return true;
            }
        };
    }

    /**
     * Any failure, such as having no focused view to take a window token from, is reported and not
     * thrown.
     */
    private void hideKeyboard() {
        try {

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }

    /**
     * Example: a count of 3 sets the header to 3, shows the indicator and formats the plural text
     * chosen for 3 with the number 3.
     */
    @Override
    public void onCountChanged(int count) {
        totalCount = count;

        classifierAdapter.setHeaderCount(count);
        if (totalCount > 0) {
            newItemsIndicator.setVisibility(View.VISIBLE);
        } else {
            newItemsIndicator.setVisibility(View.GONE);
        }
        newItemsCountText.setText(getContext().getResources().getQuantityString(R.plurals.ma_header_text, count, count));
    }

    /**
     * Registers for repository callbacks (undone in onPause), then either starts the first load or
     * shows the items the repository already holds, and restores the title, scroll positions and
     * alphabet selection.
     */
    @Override
    public void onResume() {
        super.onResume();

        RateDialog.setFeedbackCallback(messageListener);

        itemType = itemType.length() == 0 ? DrawerItems.getDefaultDrawerKey() : itemType;

        repository.addListener(this);

        if (firstLoad) {
            requestPage(currentPage);
            firstLoad = false;

        } else {

            classifierAdapter.clear();

            classifierAdapter.addItems(repository.getItems());
        }

        toolbar.setTitle(getActivity().getResources().getString(titleResIds.get(itemType)));
        // The saved layout state is applied first; a positive saved scroll position is applied
        // after it, so it wins.
        if (listState != null) {
            listLayoutManager.onRestoreInstanceState(listState);
        }
        if (scrollPosition > 0) {
            listLayoutManager.scrollToPosition(scrollPosition);
        }
        if (alphaScrollPosition > 0) {
            alphaLayoutManager.scrollToPosition(alphaScrollPosition);
        }

        // Marks the saved alphabet selection again, since this adapter was built anew in
        // onCreateView.
        alphaAdapter.selectPosition(alphaSelectedPosition);

        // Remove pesky autofocus
        rootView.requestFocus();
        if (searchView != null) searchView.clearFocus();
    }

    @Override
    public void onDestroy() {
        AdManager.setListener(null);
        releaseReferences();
        super.onDestroy();
    }

    /**
     * Drops the menu and search references and cancels any toggle or load subscription that is
     * still active.
     */
    void releaseReferences() {
        menu = null;
        queryListener = null;
        searchMenuItem = null;
        searchView = null;
        if (favoriteSubscription != null && !favoriteSubscription.isUnsubscribed()) {
            favoriteSubscription.unsubscribe();
        }
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

    /**
     * Makes the search field full width, routes submits to queryListener and resets the filter
     * when the field collapses or closes. If the fragment was filtering by text, the field is
     * expanded again with the saved query.
     */
    public void setupSearchView(final SearchView searchView, Menu menu) {
        searchView.setMaxWidth(Integer.MAX_VALUE);

        if (menu != null) {
            searchMenuItem = menu.findItem(R.id.action_search);
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    resetFilter();
                    return true;
                }
            });
        }
        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                resetFilter();
                return false;
            }
        });
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
        // The negative right margin moves the close button by the search_close_btn_margin_right
        // dimension.
        params.rightMargin = -getActivity().getResources().getDimensionPixelSize(R.dimen.search_close_btn_margin_right);
        closeButton.setLayoutParams(params);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button clears the query, collapses the field and reloads the
                // unfiltered list.
                filterString = "";
                searchView.setQuery(filterString, false);
                searchView.clearFocus();
                MenuItemCompat.collapseActionView(searchMenuItem);
                resetFilter();
            }
        });
        // A positive alphaSelectedPosition means the filter came from the alphabet strip, so the
        // search field stays collapsed; e.g. letter 2 with filterMode true leaves it closed.
        if (filterMode && alphaSelectedPosition <= 0) {
            MenuItemCompat.expandActionView(searchMenuItem);
            searchView.setQuery(filterString, false);
            searchView.clearFocus();
        }

    }

    /**
     * Always issues an unfiltered page 1 request, even when no filter was active.
     */
    private void resetFilter() {
        filterString = "";
        filterMode = false;
        classifierAdapter.clear();
        currentPage = 1;
        requestPage(currentPage);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The favorites list has no search menu.
        if (itemType.compareTo("favorites") == 0) {
            super.onCreateOptionsMenu(menu, inflater);
            return;
        }
        this.menu = menu;
        inflater.inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);

        if (getActivity() != null) {
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            // Reset so that a menu with no search item leaves searchView null and skips the setup.
            searchView = null;
            if (item != null) {
                searchView = (SearchView) item.getActionView();
                searchView.setNextFocusLeftId(searchView.getId());
                searchView.setNextFocusUpId(searchView.getId());
            }

            if (searchView != null) {
                EditText searchText = ((EditText) searchView.findViewById(R.id.search_src_text));
                searchText.setHint(getResources().getString(R.string.search_hint));
                searchText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.text_primary));
                searchText.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_primary));

                searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

                setupSearchView(searchView, menu);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPause() {
        // While paused, repository callbacks are not received; onResume makes up for it by
        // refilling from the repository.
        repository.removeListener(this);
        RateDialog.setFeedbackCallback(null);
        super.onPause();
    }

    @Override
    public void onRefresh() {
        reloadFirstPage();
    }

    /**
     * A refused reload still stops the swipe spinner. When accepted, refreshing blocks paging
     * until onLoaded clears it.
     */
    private void reloadFirstPage() {
        if (loadingMore || filterMode) {
            swipeContainer.setRefreshing(false);
            return;
        }
        refreshing = true;
        currentPage = 1;
        classifierAdapter.clear();
        requestPage(currentPage);
    }

    /**
     * The parameter shadows the field of the same name. The fifth argument is true only for page 1
     * while totalCount is positive: with totalCount 5 a refresh sends true and 5, while page 2
     * sends false and 5.
     */
    private void requestPage(int currentPage) {
        countBeforeRequest = repository.getCount();
        repository.load(
                new ClassifierRequest(
                        itemType,
                        "",
                        currentPage,
                        false,
                        currentPage == 1 && totalCount > 0,
                        totalCount
                ));
    }

    @Override
    public void onItemAdded(ClassifierItem item, final int index) {
        // The shared repository also reports the item a detail pane loads, which is no list row.
        if (repository.getItems().contains(item)) classifierAdapter.addItem(item);
    }

    /**
     * Ends the refresh spinner, hides the loading footer, sets the rate row again, settles the
     * paging state and updates the favorites empty view.
     */
    @Override
    public void onLoaded() {
        if (refreshing) {
            swipeContainer.setRefreshing(false);
            refreshing = false;
        }
        classifierAdapter.setLoading(false);
        classifierAdapter.setRateVisible(showRateInList);

        rollbackPageIfUnchanged();
        updateEmptyState();
    }

    /**
     * Acts only after a next-page request. If the repository count has not changed since
     * requestPage, the page number drops by one, to no less than 1. Example: page 4 requested with
     * 60 items, still 60 after load, so the page is back to 3 and the next scroll asks for 4
     * again.
     */
    private void rollbackPageIfUnchanged() {
        if (loadingMore) {
            loadingMore = false;
            loadedItemCount = classifierAdapter.getItemCount();
            if (countBeforeRequest == repository.getCount()) {
                currentPage -= 1;
                currentPage = currentPage < 1 ? 1 : currentPage;
            }
        }
    }

    /**
     * Only the favorites list switches between the list and the empty view, based on the
     * repository count.
     */
    private void updateEmptyState() {
        if (itemType.compareTo("favorites") == 0) {
            boolean hasFavorites = repository.getCount() > 0;
            classifierList.setVisibility(hasFavorites ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(hasFavorites ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onItemChanged(int index) {

    }

    @Override
    public void onReady() {

    }

    /**
     * Keeps the adapter in step when the repository empties its items.
     */
    @Override
    public void onCleared() {
        classifierAdapter.clear();
    }

    @Override
    public void onAdsChanged() {
        updateAdsState();
    }

    /**
     * When ads are disabled the slot is hidden before the ad is unbound; otherwise the ad is bound
     * again before the slot is shown.
     */
    private void updateAdsState() {
        if (AdManager.areAdsDisabled()) {
            classifierAdapter.setAdvVisible(false);
            classifierAdapter.unbindAd();
        } else {
            classifierAdapter.rebindAd();
            classifierAdapter.setAdvVisible(true);
        }
    }

    /**
     * Scroll positions are measured at save time; when no row is fully visible the value is -1,
     * which onResume skips because it applies only positive values.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("item_type", itemType);

        outState.putInt("CURRENT_PAGE", currentPage);

        outState.putBoolean("FIRSTTIME_LOADING", firstLoad);

        outState.putParcelable("LIST_STATE", listLayoutManager.onSaveInstanceState());
        scrollPosition = ((LinearLayoutManager) classifierList.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        alphaScrollPosition = ((LinearLayoutManager) alphaRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        outState.putInt("SCROLL_POS", scrollPosition);
        outState.putInt("ALPHA_SELECTED", alphaSelectedPosition);
        outState.putInt("ALPHA_SCROLL_POS", alphaScrollPosition);
        outState.putBoolean("FILTER_MODE", filterMode);
        outState.putString("FILTER_STRING", filterString);
    }
    /**
     * Applies the rate-row flag now and keeps it so each onLoaded can apply it again.
     */
    @Subscribe
    public void onShowRateInListEvent(BooleanFlag event) {
        showRateInList = event.getEnabled();
        classifierAdapter.setRateVisible(showRateInList);

    }


    @Override
    public void onLoadError(Throwable throwable) {

    }

    /**
     * Implemented by a host activity that needs the fragment's toolbar; onCreateView passes the
     * toolbar only when the activity implements it.
     */
    public interface ToolbarHost {
        void attachToolbar(Toolbar toolbar);
    }
}
