/*
 * Robolectric tests of the first-start tutorial, the start counter that triggers a rate prompt,
 * the rate dialogs and the choices they store, feedback sent from the negative dialog, and the
 * push switch in settings. setUp starts the stub server and redirects RxJava's new-thread
 * scheduler to run work on the calling thread; tearDown resets the hooks. The test object
 * subscribes to the activity's bus and records each BooleanFlag prompt in `prompts`. start()
 * simulates one app start, and stored preferences carry over between starts within a test, which
 * the counters depend on.
 */
package ru.nortemex.fishbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.google.firebase.iid.FirebaseInstanceId;
import com.mikepenz.materialdrawer.Drawer;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import ru.nortemex.fishbook.events.BooleanFlag;
import ru.nortemex.fishbook.models.RateItem;
import ru.nortemex.fishbook.ui.FishBookActivity;
import ru.nortemex.fishbook.util.AppPrefs;
import ru.nortemex.fishbook.util.RateDialog;

@RunWith(RobolectricTestRunner.class)
public class OnboardingRateSettingsTest {
    /**
     * One entry per BooleanFlag received, holding its enabled value, in the order they were
     * posted.
     */
    private final List<Boolean> prompts = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The controller of the current main screen; null until the first start().
     */
    private ActivityController<MainActivity> last;

    @Before
    public void setUp() {
        TestSupport.server();
        // Schedulers.immediate runs each action on the caller's thread, so work that would go to a
        // new thread finishes before the call returns.
        RxJavaHooks.setOnNewThreadScheduler(s -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        // reset() clears every RxJava hook, so later tests get normal schedulers again.
        RxJavaHooks.reset();
    }

    /**
     * Otto calls this only after the test registers itself on a bus, which the tests do
     * explicitly.
     */
    @Subscribe
    public void onPrompt(BooleanFlag flag) {
        prompts.add(flag.getEnabled());
    }

    /** A start of the app: the previous main screen is closed first, as only one lives at a time. */
    private MainActivity start() {
        // Pause, stop and destroy run in lifecycle order before the next activity is built.
        if (last != null) {
            last.pause().stop().destroy();
        }
        last = Robolectric.buildActivity(MainActivity.class).setup();
        // With an always-true condition the wait returns at its first check.
        TestSupport.await(() -> true);
        return last.get();
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static Bus bus(MainActivity main) throws Exception {
        return (Bus) field(main, FishBookActivity.class, "bus");
    }

    /**
     * The tests read the RATE_TOTAL and RATE_COUNTER values from this preferences file.
     */
    private SharedPreferences ratePrefs() {
        return app.getSharedPreferences("gk_rate_prefs", Context.MODE_PRIVATE);
    }

    /**
     * `button` is a Dialog.BUTTON_* constant; the cast fails for dialogs that are not support
     * AlertDialogs.
     */
    private static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        TestSupport.await(() -> true);
    }

    /**
     * Walks all three pages. The dot at the current page uses the selected drawable, Next shows on
     * pages 0 and 1, and Finish shows only on page 2. A second start opens no tutorial.
     */
    @Test
    public void tutorialShowsOnTheFirstStartOfTheVersionOnly() {
        MainActivity main = start();
        Intent intent = TestSupport.started(main, TutorialActivity.class);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        LinearLayout dots = (LinearLayout) tutorial.findViewById(R.id.viewPagerCountDots);
        View next = tutorial.findViewById(R.id.btn_next);
        View finish = tutorial.findViewById(R.id.btn_finish);
        assertEquals(3, dots.getChildCount());
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            for (int d = 0; d < 3; d++) {
                assertEquals(d == page ? R.drawable.selecteditem_dot : R.drawable.nonselecteditem_dot,
                        shadowOf(((ImageView) dots.getChildAt(d)).getDrawable()).getCreatedFromResId());
            }
            assertEquals(page == 2, finish.getVisibility() == View.VISIBLE);
            assertEquals(page < 2, next.getVisibility() == View.VISIBLE);
            if (page < 2) {
                next.performClick();
            }
        }
        finish.performClick();
        TestSupport.await(tutorial::isFinishing);
        assertNull(TestSupport.started(start(), TutorialActivity.class));
    }

    /**
     * The test registers on the first start's bus yet receives the prompt from the fourth start,
     * so all starts share one Bus. Starts 1 to 3 record nothing; start 4 records one prompt.
     */
    @Test
    public void ratePromptFiresOnceTheStartCountReachesTheTotal() throws Exception {
        for (int i = 1; i <= 4; i++) {
            MainActivity main = start();
            if (i == 1) {
                bus(main).register(this);
            }
            assertEquals(i == 4 ? 1 : 0, prompts.size());
        }
        RecyclerView list = (RecyclerView) last.get().findViewById(R.id.classifier_list);
        // A true flag means the prompt appears as a RateItem row in the list; a false flag means a
        // showing AlertDialog.
        TestSupport.await(() -> prompts.get(0) ? TestSupport.rows(list).stream().anyMatch(r -> r instanceof RateItem)
                : ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Choosing Negative in the positive dialog stores a RATE_TOTAL of 2 and resets RATE_COUNTER to
     * 0, after which three checks yield exactly one prompt. Choosing Positive opens the store
     * page, and five further checks then add no prompt.
     */
    @Test
    public void rateDialogsStoreTheOutcome() throws Exception {
        MainActivity main = start();
        bus(main).register(this);
        RateDialog.showPositiveRateDialog(main);
        click(ShadowDialog.getLatestDialog(), Dialog.BUTTON_NEGATIVE);
        assertEquals(2, ratePrefs().getInt("RATE_TOTAL", 0));
        assertEquals(0, ratePrefs().getInt("RATE_COUNTER", -1));
        for (int i = 0; i < 3; i++) {
            RateDialog.maybeShowRateDialog(main, bus(main));
            TestSupport.await(() -> true);
        }
        assertEquals(1, prompts.size());

        RateDialog.showPositiveRateDialog(main);
        click(ShadowDialog.getLatestDialog(), Dialog.BUTTON_POSITIVE);
        // The store is opened as an ACTION_VIEW intent whose data ends with the application id.
        Intent store = TestSupport.started(main, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertTrue(store.getDataString().endsWith("?id=ru.nortemex.fishbook"));
        for (int i = 0; i < 5; i++) {
            RateDialog.maybeShowRateDialog(main, bus(main));
        }
        TestSupport.await(() -> true);
        assertEquals(1, prompts.size());
    }

    /**
     * The nanoTime suffix keeps this comment distinct from feedback that earlier tests left on the
     * same server. Counting from `before`, the test waits for exactly two new entries: one empty
     * and one with text.
     */
    @Test
    public void feedbackFromTheNegativeDialogReachesTheServerEvenEmpty() throws Exception {
        MainActivity main = start();
        String text = "Мало фото " + System.nanoTime();
        int before = TestSupport.server().getFeedback().size();
        for (String comment : new String[]{"", text}) {
            RateDialog.showNegativeRateDialog(main);
            click(ShadowDialog.getLatestDialog(), Dialog.BUTTON_POSITIVE);
            // The positive button of the negative dialog stores a RATE_TOTAL of 3 and then opens
            // the feedback dialog.
            assertEquals(3, ratePrefs().getInt("RATE_TOTAL", 0));
            Dialog feedback = ShadowDialog.getLatestDialog();
            TestSupport.find(feedback.getWindow().getDecorView(), EditText.class).setText(comment);
            click(feedback, Dialog.BUTTON_POSITIVE);
        }
        TestSupport.await(() -> TestSupport.server().getFeedback().size() == before + 2);
        List<String> comments = new ArrayList<>();
        TestSupport.server().getFeedback().forEach(f -> comments.add(f.get("comment")));
        assertTrue(comments.contains("") && comments.contains(text));
    }

    @Test
    public void settingsSwitchShowsAndStoresThePushSetting() throws Exception {
        // Storing false before the start makes the switch open unchecked.
        AppPrefs.setPushNotificationEnabled(app, false).subscribe();
        MainActivity main = start();
        TestSupport.await(() -> field(main, MainActivity.class, "drawer") != null);
        ((Drawer) field(main, MainActivity.class, "drawer")).setSelection(11, true);
        // The drawer selection above must lead to SettingsActivity; started() returns the intent
        // that launched it.
        Intent intent = TestSupport.started(main, SettingsActivity.class);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        Switch push = (Switch) settings.findViewById(R.id.switchPush);
        assertFalse(push.isChecked());
        int before = TestSupport.server().getRegistrations().size();
        push.setChecked(true);
        // Turning the switch on sends a new registration; index `before` is the first one added
        // after the test began.
        TestSupport.await(() -> TestSupport.server().getRegistrations().size() > before);
        Map<String, String> sent = TestSupport.server().getRegistrations().get(before);
        assertTrue(AppPrefs.isPushNotificationEnabled(app).toBlocking().first());
        // The id that was sent is also the one stored as the registration id.
        TestSupport.await(() -> sent.get("id").equals(AppPrefs.readGcmRegistrationId(app)));
        push.setChecked(false);
        assertFalse(AppPrefs.isPushNotificationEnabled(app).toBlocking().first());
        // After switching off, the current token for the sender id no longer equals the registered
        // id.
        TestSupport.await(() -> !sent.get("id").equals(FirebaseInstanceId.getInstance()
                .getToken(app.getString(R.string.gcm_defaultSenderId), "FCM")));
    }
}
