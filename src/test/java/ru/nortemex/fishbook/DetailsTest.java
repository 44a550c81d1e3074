/*
 * Robolectric tests of the details screen in one pane (DetailsActivity) and in two panes (the
 * "large" qualifiers put the details fragment beside the list). They cover which source the item
 * comes from, favorites, share and site links, the gallery, the video player and recreation. The
 * helpers act as a user would: main starts MainActivity over a filled database, tapRow touches and
 * clicks a list row, and shown waits until the details fragment has filled its source line.
 * withServer points the app at another server through the fishbook.server property. Replacing the
 * io scheduler with a TestScheduler freezes loads to test recreation.
 */
package ru.nortemex.fishbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import fishbookserver.FishbookServer;
import ru.nortemex.fishbook.databinding.DetailsFragmentBinding;
import ru.nortemex.fishbook.databinding.SwipeItemBinding;
import ru.nortemex.fishbook.models.ClassifierItem;
import ru.nortemex.fishbook.ui.text.LinkTouchMethod;
import ru.nortemex.fishbook.util.AppPrefs;
import ru.nortemex.fishbook.util.UrlUtils;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * Source link of Амур, item 1. The share, site and recreation checks compare against it.
     */
    private static final String AMUR = "https://angling-portal.example/fish/1";

    @Test
    public void onePaneShowsTheMonthTappedInTheCalendarFromTheServer() throws Exception {
        String data = new String(Files.readAllBytes(Paths.get(FishbookServer.DEFAULT_DATA)), StandardCharsets.UTF_8);
        Path changed = Files.createTempFile("fishbook", ".json");
        // Only one description is changed, so text from the server can be told apart from the text
        // in the database.
        Files.write(changed, data.replace("Январь: подробное", "Январь: серверное").getBytes(StandardCharsets.UTF_8));
        FishbookServer server = FishbookServer.start(0, changed.toString());
        try {
            withServer(server.getUrl(), () -> {
                // Makes the next MainActivity open the months catalog.
                AppPrefs.saveLastCatalog(RuntimeEnvironment.getApplication(), "fishingMonths").subscribe();
                MainActivity main = main();
                tapRow(main, "Январь");
                // started returns the intent MainActivity sent, and the activity is built from it
                // as the system would do.
                DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class,
                        TestSupport.started(main, DetailsActivity.class)).setup().get();
                DetailsFragmentBinding b = shown(activity);
                // The server's text, 2 photos and no videos.
                assertShows(b, "Январь", "Январь: серверное описание.", "https://angling-portal.example/fishingMonths/4", 2, 0);
                TestSupport.await(() -> b.mainPhoto.getDrawable() instanceof RippleDrawable);
                // Up from details leads back to MainActivity.
                assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
            });
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = "large-land")
    public void detailPaneFallsBackToTheDatabaseWhenTheServerFails() {
        // Port 1 on the loopback address refuses connections, so the details must come from the
        // database.
        withServer("http://127.0.0.1:1/", () -> {
            MainActivity activity = main();
            List<String> rows = TestSupport.titles(list(activity));
            tapRow(activity, "Жерех");
            // Жерех from the database: 3 photos, 1 video, and id 4 in its source link.
            assertShows(shown(activity), "Жерех", "Жерех: подробное описание.", "https://angling-portal.example/fish/4", 3, 1);
            // A failed detail load must leave the list rows unchanged.
            assertEquals(rows, TestSupport.titles(list(activity)));
        });
    }

    @Test
    @Config(qualifiers = "large")
    public void buttonAndMenuToggleTheFavorite() throws Exception {
        MainActivity activity = main();
        tapRow(activity, "Амур");
        DetailsFragmentBinding b = shown(activity);
        Drawer drawer = (Drawer) field(activity, "drawer");
        // An empty badge means there are no favorites yet.
        TestSupport.await(() -> "".equals(favoritesBadge(drawer)));
        // The fab adds Амур. The badge becomes 1 and the first menu icon becomes the filled star.
        b.fab.performClick();
        TestSupport.await(() -> "1".equals(favoritesBadge(drawer)));
        assertEquals(R.drawable.ic_star_24dp, shadowOf(b.toolbar.getMenu().getItem(0).getIcon()).getCreatedFromResId());
        // Item 8 lists the favorites. True fires the click as a tap would, and the list must hold
        // only Амур.
        drawer.setSelection(8, true);
        TestSupport.await(() -> TestSupport.titles(list(activity)).equals(Arrays.asList("Амур")));
        // The menu action removes the favorite again: the badge empties and the icon goes back to
        // the outlined star.
        b.toolbar.getMenu().performIdentifierAction(R.id.action_favorites, 0);
        TestSupport.await(() -> "".equals(favoritesBadge(drawer)));
        assertEquals(R.drawable.ic_star_border_24dp, shadowOf(b.toolbar.getMenu().getItem(0).getIcon()).getCreatedFromResId());
    }

    @Test
    public void shareSendsTitleAndLinkAndGoToSiteOpensTheUtmLink() {
        DetailsActivity activity = amur();
        shown(activity);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The plain text is "title: link". The HTML text starts with the bold title and a link to
        // the same address.
        assertEquals("Амур: " + AMUR, share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.getStringExtra(Intent.EXTRA_HTML_TEXT).startsWith("<b>Амур</b><br/><a href=\"" + AMUR + "\">"));
        shadowOf(activity).clickMenuItem(R.id.action_gotosite);
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // The site action appends utm_source to the link. The source link in the details line
        // opens it unchanged.
        assertEquals(AMUR + "?utm_source=fishbook_app", site.getDataString());
        TextView source = shown(activity).details;
        ((Spanned) source.getText()).getSpans(0, source.length(), URLSpan.class)[0].onClick(source);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(AMUR, page.getDataString());
    }

    @Test
    public void galleryOpensAtTheTappedPhotoSwipesAndTogglesFullScreen() throws Exception {
        DetailsActivity activity = amur();
        DetailsFragmentBinding b = shown(activity);
        b.mainPhoto.performClick();
        // The main photo opens the gallery at 0 with only its own photo. The strip's second
        // preview opens at 1 with both photos.
        assertGallery(activity, 0, "/img/pike.png");
        b.photoGallery.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.previewImageView).performClick();
        Intent strip = assertGallery(activity, 1, "/img/pike.png", "/img/perch.png");
        // Drawing the strip once gives the decoration's divider its bounds.
        b.photoGallery.draw(new Canvas(Bitmap.createBitmap(b.photoGallery.getWidth(), b.photoGallery.getHeight(), Bitmap.Config.ARGB_8888)));
        // mItemDecorations is RecyclerView's private list; its first entry holds the divider
        // drawable.
        Rect divider = ((Drawable) field(((List<?>) field(b.photoGallery, "mItemDecorations")).get(0), "divider")).getBounds();
        assertEquals(b.photoGallery.getChildAt(1).getRight(), divider.left); // in the gap beside the last photo
        // Opening a second details screen for item 4 must not redirect the first screen's links:
        // the link below still opens the first item's gallery.
        shown(Robolectric.buildActivity(DetailsActivity.class, new Intent(activity, DetailsActivity.class)
                .putExtra("item_id", 4).putExtra("item_type", "fish")).setup().get()); // a second details screen
        // Robolectric's legacy text layout maps taps on this text to offset 0: the link goes to the method's listener.
        Spanned text = (Spanned) b.description.getText();
        String link = text.getSpans(0, text.length(), URLSpan.class)[0].getURL();
        ((LinkTouchMethod.LinkClickListener) field(b.description.getMovementMethod(), "listener")).onLinkClick(UrlUtils.stripAppPrefix(link));
        assertGallery(activity, 1, "/img/pike.png", "/img/perch.png");

        // strip is the intent from the strip tap, so the pager starts at 1.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, strip).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        pager.beginFakeDrag();
        // A drag to the right by 80% of the width moves back one page, to 0.
        pager.fakeDragBy(pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        // Runs the settling scroll and any pending main-loop work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        View image = pager.getChildAt(0).findViewById(R.id.img);
        TestSupport.await(() -> image.getVisibility() == View.VISIBLE);
        image.performClick();
        // The first tap sets the fullscreen flag.
        assertTrue((pager.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // Reports the flags back, as the system does after a change, before the second tap.
        pager.dispatchSystemUiVisibilityChanged(pager.getSystemUiVisibility());
        image.performClick();
        // The second tap leaves only the two layout flags.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION, pager.getSystemUiVisibility());
    }

    @Test
    public void videoOpensThePlayerCuedWithTheLinksIdAndTheToolbarHides() {
        DetailsActivity activity = amur();
        View preview = shown(activity).videoList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.previewImageView);
        TestSupport.await(() -> preview.getVisibility() == View.VISIBLE); // the thumbnail came from the image host's stand-in
        preview.performClick();
        YouTubeActivity video = Robolectric.buildActivity(YouTubeActivity.class,
                TestSupport.started(activity, YouTubeActivity.class)).setup().recreate().get(); // the device turns
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Амур", video.getSupportActionBar().getTitle());
        // The player is cued with the id taken from the item's video link.
        assertEquals("aQ3xPz9LmKw", ((YouTubePlayerSupportFragment) video.getSupportFragmentManager()
                .findFragmentById(R.id.youtTubeFragment)).getCuedVideoId());
        View toolbar = video.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // After 3000 ms idle the toolbar hides by itself. A tap on the player shows it again
        // within 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, toolbar.getVisibility());
        video.findViewById(R.id.youtTubeFragment).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    @Test
    @Config(qualifiers = "large")
    public void recreationKeepsTheItemWithoutLoadingAndTheListItsFilter() throws Exception {
        TestSupport.server();
        TestSupport.awaitCatalog();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Two panes: the tap puts Амур into the detail container. The "К" filter is applied next.
        tapRow(controller.get(), "Амур");
        shown(controller.get());
        RecyclerView bar = (RecyclerView) controller.get().findViewById(R.id.alphaRV);
        bar.findViewHolderForAdapterPosition(4).itemView.performClick();
        List<String> filtered = Arrays.asList("Карась", "Карп", "Красноперка");
        TestSupport.await(() -> TestSupport.titles(list(controller.get())).equals(filtered));
        assertEquals("Амур", shown(controller.get()).titleText.getText().toString());

        MainActivity activity;
        // Any load started during recreation would leave the loading indicator showing.
        RxJavaHooks.setOnIOScheduler(io -> new TestScheduler()); // a load started now would never finish
        try {
            activity = controller.recreate().get();
        } finally {
            // reset brings back the real io scheduler for later steps and tests.
            RxJavaHooks.reset();
        }
        DetailsFragmentBinding b = DataBindingUtil.getBinding(
                activity.getSupportFragmentManager().findFragmentById(R.id.item_detail_container).getView());
        // A hidden indicator and a full binding show the details came back without a new load.
        assertEquals(View.GONE, b.loadingIndicator.getVisibility());
        assertShows(b, "Амур", "Амур: подробное описание.", AMUR, 2, 1);
        assertEquals(filtered, TestSupport.titles(list(activity)));
        View listView = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        assertEquals("Рыбы", ((Toolbar) listView.findViewById(R.id.toolbar)).getTitle());
        // selectedPosition 4 is "К", kept across recreation.
        assertEquals(4, field(((RecyclerView) activity.findViewById(R.id.alphaRV)).getAdapter(), "selectedPosition"));
    }

    @Test
    public void recreatedBeforeTheItemLoadsItLoadsTheRequestedItem() {
        TestSupport.server();
        ActivityController<DetailsActivity> controller;
        // After recreate, with real io back, the new activity must load the requested item 4,
        // Жерех.
        RxJavaHooks.setOnIOScheduler(io -> new TestScheduler()); // the first load never finishes
        try {
            controller = Robolectric.buildActivity(DetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    DetailsActivity.class).putExtra("item_id", 4).putExtra("item_type", "fish")).setup();
        } finally {
            RxJavaHooks.reset();
        }
        assertEquals("Жерех", shown(controller.recreate().get()).titleText.getText().toString());
    }

    private static void withServer(String url, Runnable test) {
        // server() makes sure the default server runs and gives its url back. finally restores it
        // even when the test fails.
        String server = TestSupport.server().getUrl();
        System.setProperty("fishbook.server", url);
        try {
            test.run();
        } finally {
            System.setProperty("fishbook.server", server);
        }
    }

    private static MainActivity main() {
        TestSupport.server();
        TestSupport.awaitCatalog();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    private static RecyclerView list(MainActivity activity) {
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getView().findViewById(R.id.classifier_list);
    }

    private static void tapRow(MainActivity activity, String title) {
        RecyclerView list = list(activity);
        // Waits until the title is listed, so the loop below always finds its position.
        TestSupport.await(() -> TestSupport.titles(list).contains(title));
        int position = 0;
        for (BaseObservable row : TestSupport.rows(list)) {
            // Rows of other kinds are counted but never matched.
            if (row instanceof ClassifierItem && ((ClassifierItem) row).getTitle().equals(title)) {
                break;
            }
            position++;
        }
        list.scrollToPosition(position);
        // Scrolling and idling give the row a view holder before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SwipeItemBinding row = DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(position).itemView);
        // The ACTION_DOWN at (10, 20) records the touch point before the click. amur checks that
        // it arrives as TOUCH_Y 20.
        row.contentLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        row.contentLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The details screen that a tap on the row of Амур (id 1) opens in one pane. */
    private static DetailsActivity amur() {
        MainActivity main = main();
        tapRow(main, "Амур");
        Intent intent = TestSupport.started(main, DetailsActivity.class);
        assertEquals(1, intent.getIntExtra("item_id", 0));
        assertEquals(20f, intent.getFloatExtra("TOUCH_Y", 0), 0); // the reveal starts where the row was touched
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    /** The binding of the details fragment, once it shows an item. */
    private static DetailsFragmentBinding shown(FragmentActivity activity) {
        // A one-element array lets the lambda pass the binding out.
        DetailsFragmentBinding[] binding = new DetailsFragmentBinding[1];
        TestSupport.await(() -> {
            binding[0] = DataBindingUtil.getBinding(
                    activity.getSupportFragmentManager().findFragmentById(R.id.item_detail_container).getView());
            // The fragment can exist before its item is bound. A non-empty source line means the
            // item is shown.
            return binding[0].details.getText().length() > 0;
        });
        return binding[0];
    }

    private static void assertShows(DetailsFragmentBinding b, String title, String text, String url, int photos, int videos) {
        assertEquals(title, b.titleText.getText().toString());
        Spanned description = (Spanned) b.description.getText();
        assertTrue(description.toString().startsWith(text));
        // The first description link points to a bundled image under the app's own scheme.
        assertTrue(description.getSpans(0, description.length(), URLSpan.class)[0].getURL().startsWith("ru.nortemex.fishbook:///img/"));
        ImageSpan image = description.getSpans(0, description.length(), ImageSpan.class)[0];
        // Waits until the image span's drawable has something in its wrapped field.
        TestSupport.await(() -> field(image.getDrawable(), "wrapped") != null);
        assertEquals("Источник: " + url, b.details.getText().toString());
        assertEquals(View.VISIBLE, b.photoGallery.getVisibility());
        assertEquals(photos, b.photoGallery.getAdapter().getItemCount());
        // With no videos the list is hidden.
        assertEquals(videos > 0 ? View.VISIBLE : View.GONE, b.videoList.getVisibility());
        assertEquals(videos, b.videoList.getAdapter().getItemCount());
    }

    private static Intent assertGallery(FragmentActivity from, int position, String... photos) {
        Intent intent = TestSupport.started(from, GalleryActivity.class);
        assertNotNull(intent);
        assertEquals(Arrays.asList(photos), intent.getStringArrayListExtra("PHOTOS"));
        // The default of -1 fails the check when POSITION is missing.
        assertEquals(position, intent.getIntExtra("POSITION", -1));
        return intent;
    }

    private static String favoritesBadge(Drawer drawer) {
        return ((AbstractBadgeableDrawerItem<?>) drawer.getDrawerItem(8)).getBadge().getText().toString();
    }

    private static Object field(Object target, String name) throws Exception {
        // The field is looked up on the target's runtime class, so it must be declared there and
        // not in a superclass.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
