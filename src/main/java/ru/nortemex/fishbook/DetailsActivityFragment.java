/*
 * Shows one classifier item, chosen by id and type from the fragment arguments or restored from
 * saved state, in a collapsing app bar layout with a main photo, HTML text, a horizontal photo
 * gallery and a vertical video list. Loading goes through the inherited repository: loadItem
 * raises loadingState and sends a request, onItemAdded keeps the arriving item while that flag is
 * up, and onLoaded binds it and lowers the flag. Favorite state is read and toggled through
 * AppPrefs observables whose results set the star icon in whichever menu the fragment owns. Two
 * static fields, the current item type and the HTML image getter, are shared by the static text
 * helpers and cleared in onDestroy.
 */
package ru.nortemex.fishbook;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.databinding.ObservableBoolean;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.MovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.Subscriber;
import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ru.nortemex.fishbook.ads.AdManager;
import ru.nortemex.fishbook.adapters.PreviewAdapter;
import ru.nortemex.fishbook.classifier.ClassifierRepository;
import ru.nortemex.fishbook.classifier.ClassifierRequest;
import ru.nortemex.fishbook.databinding.DetailsFragmentBinding;
import ru.nortemex.fishbook.events.FavoritesChangedEvent;
import ru.nortemex.fishbook.models.ClassifierItem;
import ru.nortemex.fishbook.ui.AssetImageUtils;
import ru.nortemex.fishbook.ui.DividerItemDecoration;
import ru.nortemex.fishbook.ui.FishBookActivity;
import ru.nortemex.fishbook.ui.FishBookFragment;
import ru.nortemex.fishbook.ui.text.HtmlImageGetter;
import ru.nortemex.fishbook.ui.text.LinkTouchMethod;
import ru.nortemex.fishbook.util.AppPrefs;
import ru.nortemex.fishbook.util.CrashReporter;
import ru.nortemex.fishbook.util.ListUtils;
import ru.nortemex.fishbook.util.UrlOpener;
import ru.nortemex.fishbook.util.UrlUtils;
import ru.nortemex.fishbook.util.parser.DescriptionParser;
import ru.nortemex.fishbook.share.ShareHelper;

/**
 * Serves as the app bar offset listener for the header fades, as the toolbar menu listener in
 * two-pane layouts, and as the repository listener while started.
 */
public class DetailsActivityFragment extends FishBookFragment implements AppBarLayout.OnOffsetChangedListener, Toolbar.OnMenuItemClickListener, ClassifierRepository.ClassifierListener {

    /**
     * Static so the static text setters can read it; it holds the type of the last bound item, and
     * it is null after any instance is destroyed.
     */
    private static String currentItemType = "";
    private static HtmlImageGetter imageGetter;
    private DetailsFragmentBinding binding;
    /**
     * True from a load request until onLoaded or onLoadError; it decides which repository items
     * onItemAdded keeps, and it is bound to the layout as favoriteVisible.
     */
    private final ObservableBoolean loadingState = new ObservableBoolean();
    /**
     * Set only while the portrait main photo is being fetched; it is bound to the layout as
     * hasRating.
     */
    private final ObservableBoolean imageLoading = new ObservableBoolean();
    private ClassifierItem item;

    private CollapsingToolbarLayout collapsingToolbar;
    private FloatingActionButton fab;

    private Subscription loadSubscription;

    private float touchX;

    /**
     * Stays 0 unless the arguments or the saved state supply an id.
     */
    private int itemId = 0;
    private View rootView;
    private float touchY;
    private Subscription favoriteSubscription;

    private String itemType;
    private FrameLayout titleContainer;
    private boolean hasTitleOverlay = false;
    private int titleHeight = 0;
    private Subscription itemSubscription;
    private Toolbar toolbar;
    /**
     * Boxed Boolean; it is unboxed when passed to updateFavoriteIcon.
     */
    private Boolean isFavorite = false;
    /**
     * Set in onActivityCreated when the fragment's own toolbar carries the menu;
     * onCreateOptionsMenu then inflates nothing.
     */
    private boolean hasActivityToolbar = false;
    /**
     * Holds either the fragment toolbar's menu or the activity's options menu; while it is null,
     * updateFavoriteIcon does nothing.
     */
    private Menu menu;
    private MovementMethod linkMethod;
    private boolean isPortrait = false;
    private boolean headerShown = false;
    private TextView headerText;
    private AppBarLayout appBar;
    private boolean overlayShown = true;
    private PreviewAdapter adapter;
    private PreviewAdapter videoAdapter;
    private int iconColor = R.color.icons;

    public DetailsActivityFragment() {
        loadingState.set(false);
    }

    /**
     * Passes no touch coordinates, so onCreate reads them as 0.
     */
    public static DetailsActivityFragment newInstance(int itemId, String type) {
        DetailsActivityFragment fragment = new DetailsActivityFragment();
        Bundle args = new Bundle();
        args.putInt("item_id", itemId);
        args.putString("item_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Only a fresh start loads here; after recreation, onCreateView rebinds or reloads from
        // the saved bundle instead.
        if (getArguments() != null
                && getArguments().containsKey("item_id")
                && savedInstanceState == null) {
            itemId = getArguments().getInt("item_id");
            itemType = getArguments().getString("item_type");
            touchX = getArguments().getFloat("TOUCH_X");
            touchY = getArguments().getFloat("TOUCH_Y");
            loadItem(itemType, itemId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_details, container, false);
        binding = DetailsFragmentBinding.bind(rootView);
        ButterKnife.bind(this, rootView);
        // favoriteVisible follows loadingState and hasRating follows imageLoading, so setting
        // these flags updates the layout directly.
        binding.setFavoriteVisible(loadingState);
        binding.setHasRating(imageLoading);
        bindViews();
        // This value is provisional: bindItem overwrites isPortrait from the display size before
        // using it.
        if (getActivity() instanceof MainActivity) {
            isPortrait = ((MainActivity) getActivity()).isTwoPane();
        }
        binding.mainPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

        // The shared-element name is the transition_classfier string followed by the item id, so
        // id 42 gives that string plus "42"; View.setTransitionName exists only from Lollipop.
        String transitionName = getResources().getString(R.string.transition_classfier) + itemId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.mainPhoto.setTransitionName(transitionName);
        }

        // A link tapped in the description or details text opens the gallery at that link's index
        // in the item's photos; a link that is not in the list opens at index 0.
        linkMethod = LinkTouchMethod.getInstance(getContext(), new LinkTouchMethod.LinkClickListener() {
            @Override
            public void onLinkClick(String link) {
                int position = item.getPhotos().indexOf(link);
                if (position < 0) position = 0;
                GalleryActivity.start(getActivity(), item.getPhotos(), position, "https://fishguide.example");
            }
        });

        //noinspection AndroidLintClickableViewAccessibility
        binding.description.setMovementMethod(linkMethod);
        binding.details.setMovementMethod(linkMethod);

        binding.photoGallery.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.photoGallery.setClickable(true);

        binding.photoGallery.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, getActivity().getResources().getDimensionPixelSize(R.dimen.detail_gallery_spacer)));
        binding.photoGallery.setNestedScrollingEnabled(false);

        // Photo previews open the gallery on a list built in the adapter's order. In landscape,
        // bindItem prepends the main photo to the previews, so it is added first here too and the
        // indexes line up. A link that is not found opens nothing.
        adapter = new PreviewAdapter(getActivity(), R.layout.video_item, R.layout.photo_item, new PreviewAdapter.OnPreviewClickListener() {
            @Override
            public void onPreviewClick(String link) {
                List<String> photos = new ArrayList<>();
                if (!isPortraitScreen()) {
                    photos.add(item.getMainPhoto());
                }
                photos.addAll(item.getPhotos());
                int position = photos.indexOf(link);
                if (position != -1) {
                    GalleryActivity.start(getActivity(), photos, position, "https://fishguide.example");
                }
            }
        });

        // Video previews start YouTubeActivity with the tapped link, but only when that link is
        // one of the item's videos.
        videoAdapter = new PreviewAdapter(getActivity(), R.layout.video_item, R.layout.photo_item, new PreviewAdapter.OnPreviewClickListener() {
            @Override
            public void onPreviewClick(String link) {
                List<String> videos = item.getVideos();
                int position = videos.indexOf(link);
                if (position != -1) {
                    YouTubeActivity.start(getActivity(), link, item.getTitle());
                }
            }
        });

        binding.photoGallery.setAdapter(adapter);

        binding.videoList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.videoList.setNestedScrollingEnabled(false);
        binding.videoList.setHasFixedSize(false);
        binding.videoList.setAdapter(videoAdapter);
        AdManager.loadBanner(rootView, R.id.adView, R.id.fishbookBanner);

        // A saved item is rebound without loading. Otherwise the requested item is reloaded by id
        // and type.
        if (savedInstanceState != null){
            item = savedInstanceState.getParcelable("CURRENT_ITEM");
            // getBoolean returns false when the key is missing, as it is when the item had not
            // loaded before saving.
            isFavorite = savedInstanceState.getBoolean("CURRENT_ITEM_IN_FAVORITES");
            if (item != null) {
                binding.setItem(item);
                bindItem();
                updateFavoriteIcon(isFavorite);
            } else {
                // With no saved item, the id and type written by onSaveInstanceState are used;
                // onCreate skipped loading in this case.
                itemId = savedInstanceState.getInt("CURRENT_ITEM_ID");
                itemType = savedInstanceState.getString("CURRENT_ITEM_TYPE");
                loadItem(itemType, itemId);
            }
        }

        return rootView;
    }

    /**
     * Opens the gallery on the main photo alone, at index 0.
     */
    private void openGallery() {
        List<String> photos = new ArrayList<>();
        photos.add(item.getMainPhoto());
        GalleryActivity.start(getActivity(), photos, 0, "https://fishguide.example");
    }

    private void bindViews() {
        collapsingToolbar = binding.collapsingToolbar;
        appBar = binding.appBar;
        toolbar = binding.toolbar;
        fab = binding.fab;
        titleContainer = binding.titleContainer;
        titleHeight = binding.titleContainer.getHeight();
        headerText = binding.headerText;
        // A duration of 0 hides the header at once.
        fadeView(headerText, 0, View.INVISIBLE);
        // Registers onOffsetChanged, which fades the header and the title overlay as the bar
        // collapses.
        appBar.addOnOffsetChangedListener(this);
        CollapsingToolbarLayout.LayoutParams photoParams = (CollapsingToolbarLayout.LayoutParams) binding.mainPhoto.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams containerParams = (CollapsingToolbarLayout.LayoutParams) titleContainer.getLayoutParams();
        // For children whose collapse mode is parallax, the photo at 0.9 is pushed back by 90% of
        // the scroll, so it appears to move at a tenth of the scroll speed; the title container at
        // 0.3 moves with most of the scroll.
        photoParams.setParallaxMultiplier(0.9F);
        containerParams.setParallaxMultiplier(0.3F);
        binding.mainPhoto.setLayoutParams(photoParams);
        titleContainer.setLayoutParams(containerParams);

    }

    /**
     * Static so it can be called with only a view and a string; a null value leaves the label's
     * text unchanged.
     */
    public static void setHtmlTextWithImages(TextView label, String value) {
        if (value == null) {
            return;
        }
        // Replaces the shared static getter on every call. The type comes from currentItemType, which
        // bindItem sets.
        imageGetter = new HtmlImageGetter(label, label.getContext(), currentItemType == null ? "fish" : currentItemType);
        //noinspection deprecation
        label.setText(Html.fromHtml(value, imageGetter, null));
    }

    /**
     * Renders the HTML without an image getter; a null value leaves the label's text unchanged.
     */
    public static void setPlainHtml(TextView label, String value) {
        if (value == null) {
            return;
        }
        //noinspection deprecation
        label.setText(Html.fromHtml(value));
    }

    /**
     * Renders like setHtmlTextWithImages and uses "fish" as the type when currentItemType has been
     * cleared.
     */
    public static void setHtmlWithImageGetter(TextView label, String value) {
        imageGetter = new HtmlImageGetter(label, label.getContext(), currentItemType == null ? "fish" : currentItemType);
        //noinspection deprecation
        label.setText(Html.fromHtml(value, imageGetter, null));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // The layout counts as two-pane when the activity holds both a detail container and a
        // fragment container. In that case the fragment's own toolbar gets the details menu and
        // its clicks reach onMenuItemClick. Otherwise the toolbar becomes the activity's action
        // bar with an up arrow and an empty title, and the menu arrives through
        // onCreateOptionsMenu.
        boolean isTwoPane = getActivity().findViewById(R.id.item_detail_container) != null && getActivity().findViewById(R.id.fragment_container) != null;
        if (isTwoPane) {
            hasActivityToolbar = true;
            toolbar.inflateMenu(R.menu.menu_details);
            toolbar.setOnMenuItemClickListener(this);
            menu = toolbar.getMenu();
        } else {
            ((FishBookActivity) getActivity()).attachToolbar(toolbar);
            ((FishBookActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((FishBookActivity) getActivity()).getSupportActionBar().setTitle("");
        }
    }


    @Override
    public void onDestroy() {
        // Runs before super; the checks in unsubscribeAll skip subscriptions that are already
        // unsubscribed.
        unsubscribeAll();
        super.onDestroy();
    }

    /**
     * Clearing currentItemType makes the static helpers fall back to "fish"; the shared image getter,
     * which holds the label and its activity, is released.
     */
    private void unsubscribeAll() {
        currentItemType = null;
        imageGetter = null;
        linkMethod = null;
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }

        if (itemSubscription != null && !itemSubscription.isUnsubscribed()) {
            itemSubscription.unsubscribe();
        }

        if (favoriteSubscription != null && !favoriteSubscription.isUnsubscribed()) {
            favoriteSubscription.unsubscribe();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Repository callbacks reach this fragment only between onStart and onStop.
        repository.addListener(this);
    }

    @Override
    public void onStop() {
        repository.removeListener(this);
        super.onStop();
    }

    /**
     * loadingState must be raised before the request is sent, or onItemAdded would not keep the
     * result.
     */
    private void loadItem(String type, int id) {
        loadingState.set(true);
        repository.load(new ClassifierRequest(id, type));
    }

    private Point getDisplaySize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Compares the display size, not the configuration: a 1080 by 1920 display counts as portrait,
     * and a square display counts as landscape.
     */
    private boolean isPortraitScreen() {
        Point size = getDisplaySize();
        return size.x < size.y;
    }

    private void bindItem() {
        // Must be set before the binding renders the HTML, because the static image getter reads
        // it.
        currentItemType = item.getType();
        adapter.clearPreviews();
        videoAdapter.clearPreviews();
        Point size = getDisplaySize();
        isPortrait = isPortraitScreen();
        String type = item.getType();
        // compareTo returning 0 serves as string equality; only "fishingMonths" sets the expanded
        // flag.
        boolean isExpanded = type.compareTo("fishingMonths") == 0;
        hasTitleOverlay = !(
                type.compareTo("fish") == 0 ||
                        type.compareTo("fishingMonths") == 0 ||
                        type.compareTo("wayOfFishing") == 0 ||
                        type.compareTo("vendor") == 0
        );

        // Binds isPortrait as the layout's loading variable.
        binding.setLoading(isPortrait);
        binding.setExpanded(isExpanded);
        // Builds the HTML passed as url. For an overlay type, the title is prepended as a heading,
        // so "<h1>Pike</h1>" comes before the text; for the four listed types, the text is used
        // alone.
        binding.setUrl((hasTitleOverlay ? "<h1>" + item.getTitle() + "</h1>" : "") + item.getText());
        // the title overlay is kept hidden for every item type
        hasTitleOverlay = false;
        ViewGroup.LayoutParams params = binding.mainPhoto.getLayoutParams();
        // The photo height is the display width divided by 1.62, so 1080 / 1.62 = 666.7, truncated
        // to 666 pixels. In landscape the height becomes 0, because hasTitleOverlay is false at
        // this point.
        params.height = (int) (size.x / 1.62f);
        if (!isPortrait) {
            params.height = hasTitleOverlay ? getActionBarSize() / 2 : 0;
        }
        ViewGroup.LayoutParams containerParams = binding.collapsingToolbar.getLayoutParams();
        // The collapsing area is the photo height plus padding: one details_collapsable_16dp in
        // portrait and two in landscape. Since hasTitleOverlay is false here, the title-container
        // branch is not taken.
        containerParams.height = params.height +
                (hasTitleOverlay ?
                        getActivity().getResources().getDimensionPixelSize(R.dimen.details_title_container_height) :
                        (isPortrait ? 1 : 2) * getActivity().getResources().getDimensionPixelSize(R.dimen.details_collapsable_16dp));
        binding.mainPhoto.setLayoutParams(params);
        binding.collapsingToolbar.setLayoutParams(containerParams);
        binding.titleContainer.setVisibility(hasTitleOverlay ? View.VISIBLE : View.GONE);
        DescriptionParser parser = new DescriptionParser();
        // Image links that DescriptionParser finds in the text are stripped of prefixes and
        // passed, with the item's own photo list, to ListUtils.addUnique before previews are built
        // from that list.
        ListUtils.addUnique(item.getPhotos(), UrlUtils.stripAllPrefixes(parser.parse(item.getText())));
        if (item.getPhotos().size() > 0) {
            adapter.addAdPreviews(item.getPhotos());
        }
        if (!isPortrait) {
            // place main photo to gallery
            adapter.prependPreview(item.getMainPhoto());
        }
        // ratingCount receives the number of previews in the gallery adapter, which includes the
        // main photo in landscape.
        binding.setRatingCount(adapter.getItemCount());
        if (isPortrait) {
            // Only onSuccess() clears the flag and applies the ripple. onError() does nothing, so
            // the flag stays set.
            this.imageLoading.set(true);
            final ImageView mainPhoto = binding.mainPhoto;
            // Photo paths are relative: a bundled asset is loaded from its asset URI, and anything
            // else from the site. RGB_565 uses two bytes per pixel instead of four for ARGB_8888,
            // which halves the bitmap's memory and drops alpha.
            String photoUrl = "https://fishguide.example" + item.getMainPhoto();
            if (AssetImageUtils.isInAssets(getActivity(), item.getMainPhoto())) {
                photoUrl = AssetImageUtils.getAssetUri(item.getMainPhoto());
            }
            Picasso.with(getActivity())
                    .load(photoUrl)
                    .config(Bitmap.Config.RGB_565)
                    .into(mainPhoto, new Callback() {
                        @Override
                        public void onSuccess() {
                            DetailsActivityFragment.this.imageLoading.set(false);
                            applyRipple(mainPhoto);
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }

        // Reads the favorite flag on a new thread and delivers it on the main thread; when the
        // stream completes, the subscriber posts FavoritesChangedEvent.
        itemSubscription = AppPrefs.isFavorite(getActivity(), item)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createItemSubscriber());

        if (item.getVideos().size() > 0) {
            videoAdapter.addPreviews(item.getVideos());
        }
        // The binding's later passes keep the video list's visibility through this count.
        binding.setErrorCount(item.getVideos().size());
        binding.videoList.setVisibility(item.getVideos().size() > 0 ? View.VISIBLE : View.GONE);
    }

    private int getActionBarSize() {
        int[] abSzAttr = new int[] { android.R.attr.actionBarSize };
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(abSzAttr);
        // Falls back to 0 if the theme lacks actionBarSize; recycle must follow the read so the
        // array is released.
        int actionBarSize = (int) ta.getDimension(0, 0);
        ta.recycle();
        return actionBarSize;
    }

    private void applyRipple(ImageView v) {
        // The activity check covers a Picasso callback that arrives after detach. The loaded
        // bitmap becomes the ripple's content, with no mask, so taps on the photo show the accent
        // ripple over it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null){
            final BitmapDrawable originalDrawable = ((BitmapDrawable)binding.mainPhoto.getDrawable());
            RippleDrawable rippleDrawable = new RippleDrawable(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.accentWithAlpha)), originalDrawable, null);
            v.setImageDrawable(rippleDrawable);
        }
    }

    /**
     * RxJava subscribers are single-use, so each favorite query and each toggle gets a fresh one.
     * Every emitted value updates isFavorite and the icon, and every completion posts
     * FavoritesChangedEvent on the bus.
     */
    private Subscriber<Boolean> createItemSubscriber() {
        return new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                DetailsActivityFragment.this.bus.post(new FavoritesChangedEvent());
            }

            @Override
            public void onError(Throwable e) {
                // Errors go only to the crash reporter, and the icon stays as it was.
                CrashReporter.report(e);
            }

            @Override
            public void onNext(Boolean isFavorite) {
                onFavoriteLoaded(isFavorite);
            }

            public void onFavoriteLoaded(Boolean isFavorite) {
                DetailsActivityFragment.this.isFavorite = isFavorite;
                updateFavoriteIcon(DetailsActivityFragment.this.isFavorite);
            }
        };
    }

    private void updateFavoriteIcon(boolean isFavorite) {
        if (menu == null) {
            return;
        }
        // Relies on the favorite action being the first item in menu_details.
        MenuItem favoriteItem = menu.getItem(0);
        favoriteItem.setIcon(isFavorite ?
                R.drawable.ic_star_24dp : R.drawable.ic_star_border_24dp);
    }

    @OnClick(R.id.detail_fab)
    public void onFavoriteFabClick(View view) {
        toggleFavorite();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Skipped in two-pane mode, where onActivityCreated gave the menu to the fragment's
        // toolbar. Otherwise the star is set at once from the stored flag, which may already have
        // been restored or loaded.
        if (!hasActivityToolbar && getActivity() != null) {
            getActivity().getMenuInflater().inflate(R.menu.menu_details, menu);
            this.menu = menu;
            updateFavoriteIcon(isFavorite);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    private boolean handleMenuItem(MenuItem item){
        int id = item.getItemId();
        // With no item loaded, every action is ignored and reported as unhandled.
        if (this.item == null) return false;
        if (id == R.id.action_favorites) {
            toggleFavorite();
            return true;
        }
        if (id == R.id.action_gotosite) {
            UrlOpener.openUrl(getActivity(), this.item.getUrl());
        }
        if (id == R.id.action_share) {
            // Shares the title, the page url and the main photo's address on the site.
            ShareHelper.share(
                    getActivity(),
                    this.item.getTitle(),
                    this.item.getUrl(), "https://fishguide.example" + this.item.getMainPhoto());
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (handleMenuItem(item)){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void toggleFavorite() {
        // Replaces favoriteSubscription; the result updates isFavorite and the icon through the
        // same kind of subscriber as the initial query.
        favoriteSubscription = AppPrefs.toggleFavorite(getActivity(), item)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createItemSubscriber());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return handleMenuItem(item);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before the item loads, only the requested id and type are saved, so it loads again.
        if (item == null) {
            outState.putInt("CURRENT_ITEM_ID", itemId);
            outState.putString("CURRENT_ITEM_TYPE", itemType);
            return;
        }
        // The whole item is saved, so recreation rebinds it without another repository load.
        outState.putParcelable("CURRENT_ITEM", item);
        outState.putInt("CURRENT_ITEM_ID", item.getId());
        outState.putString("CURRENT_ITEM_TYPE", item.getType());
        outState.putBoolean("CURRENT_ITEM_IN_FAVORITES", isFavorite);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // perc is the collapsed fraction: a range of 300 and an offset of -270 give 0.9, which
        // fades the header in.
        int range = appBarLayout.getTotalScrollRange();
        float yscroll = (float)Math.abs(verticalOffset);
        float perc = yscroll / (float) range;
        updateOverlayVisibility(perc);
        updateHeaderVisibility(perc);
    }

    private void updateHeaderVisibility(float processRatio) {
        // headerShown limits each fade to one start per threshold crossing, because this listener
        // fires on every scroll step.
        if (processRatio >= .9f) {
            if (!headerShown) {
                fadeView(headerText, 200, View.VISIBLE);
                headerShown = true;
            }
        } else {
            if (headerShown) {
                fadeView(headerText, 200, View.INVISIBLE);
                headerShown = false;
            }
        }
    }

    private void updateOverlayVisibility(float processRatio) {
        // Only types with a title overlay fade it; the overlay hides from 30% collapse and returns
        // below that.
        if (!hasTitleOverlay) {
            return;
        }
        if (processRatio >= .3f) {
            if (overlayShown) {
                fadeView(titleContainer, 200L, View.INVISIBLE);
                overlayShown = false;
            }
        } else {
            if (!overlayShown) {
                fadeView(titleContainer, 200L, View.VISIBLE);
                overlayShown = true;
            }
        }
    }

    /**
     * View.VISIBLE fades in and any other state fades out. Fill-after keeps the end alpha.
     * Visibility is never changed, so a faded view still takes its space.
     */
    public static void fadeView(View v, long duration, int state) {
        // state at the end ot the animation
        AlphaAnimation animation = state == View.VISIBLE ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        // Starting an animation replaces any animation already set on the view.
        v.startAnimation(animation);
    }

    /**
     * This only stores the item, and binding waits for onLoaded. If several items arrive, the last
     * one wins. Items of list loads, which the shared repository reports too, pass by.
     */
    @Override
    public void onItemAdded(ClassifierItem item, int itemCount) {
        if (loadingState.get()) this.item = item;
    }

    @Override
    public void onCountChanged(int count) {

    }

    @Override
    public void onLoaded() {
        // The item must be set on the binding first; loadingState drops only after bindItem, so
        // favoriteVisible changes once the views are filled.
        binding.setItem(item);
        bindItem();
        loadingState.set(false);
    }

    @Override
    public void onLoadError(Throwable error) {
        // Lowering the flag stops onItemAdded from taking later repository items as this
        // fragment's item.
        CrashReporter.report(error);
        loadingState.set(false);
    }

    @Override
    public void onItemChanged(int position) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onCleared() {

    }

}
