/*
 * Gives the Robolectric tests one shared server replacement and a polling wait. The server is
 * started lazily on a free port and handed to the app through system properties, and the wait
 * drives the main looper so that results posted by background threads get delivered. The other
 * helpers read test state out of the app: the adapter's private row list by reflection, the first
 * view of a type in a hierarchy, and the intents an activity has started. Tests call server()
 * before building any activity that needs it.
 */
package ru.nortemex.fishbook;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import fishbookserver.FishbookServer;
import ru.nortemex.fishbook.adapters.FeedAdapter;
import ru.nortemex.fishbook.db.DatabaseHolder;
import ru.nortemex.fishbook.models.ClassifierItem;

/** Shared by the tests: the server replacement on this machine, and waiting for the app's threads. */
public final class TestSupport {
    /**
     * Null until the first server() call, then kept for the rest of the JVM; nothing here stops
     * it, so every test class shares one instance.
     */
    private static FishbookServer server;

    private TestSupport() {
    }

    /**
     * Starts the server replacement once and points the app's clients at it, and plain HTTP to
     * outside hosts (YouTube's thumbnails, which Picasso loads through HttpURLConnection) too.
     */
    public static synchronized FishbookServer server() {
        // The method is synchronized and the null check sits inside it, so only one server is ever
        // started even if several threads call at once.
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port; getUrl() and getPort() then report the
                // chosen one.
                server = FishbookServer.start(0);
            } catch (Exception e) {
                // A failed start becomes an AssertionError, so the calling test fails instead of
                // running without a server.
                throw new AssertionError(e);
            }
            System.setProperty("fishbook.server", server.getUrl());
            // These two properties route plain HTTP through the local server as a proxy; they do
            // not cover HTTPS.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
        return server;
    }

    /** Runs the main looper until the condition holds, while the app's background threads work. */
    public static void await(Callable<Boolean> condition) {
        // Fifteen-second wall-clock deadline. Each round idles the main looper, tests the
        // condition, then sleeps 20 ms so worker threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Idling first delivers whatever background threads have posted to the main thread
                // before the condition looks at the state.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by the condition, or an interrupt during the sleep, fails the
            // test at once instead of being retried.
            throw new AssertionError(e);
        }
        // Reached only after the deadline passes with the condition false on every round.
        fail("condition not met in time");
    }

    /** Waits until the bundled catalog is in the database. */
    public static void awaitCatalog() {
        // countOf() > 0 shows only that some catalog row exists, not that the whole catalog has
        // been stored.
        await(() -> DatabaseHolder.getInstance().getClassifierDao().countOf() > 0);
    }

    /** The catalog rows that a list shows, in order, without header, rate and ad rows. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // rows() is the adapter's live list. The ClassifierItem check keeps catalog rows, in
        // order, and drops every other row kind.
        for (BaseObservable row : rows(list)) {
            if (row instanceof ClassifierItem) {
                titles.add(((ClassifierItem) row).getTitle());
            }
        }
        return titles;
    }

    /**
     * Reads FeedAdapter's private items field by reflection and returns that list itself, not a
     * copy, so later adapter changes show through it.
     */
    @SuppressWarnings("unchecked")
    public static List<BaseObservable> rows(RecyclerView list) {
        try {
            Field items = FeedAdapter.class.getDeclaredField("items");
            items.setAccessible(true);
            return (List<BaseObservable>) items.get(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view of this type in the tree, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        // Depth-first pre-order search: the root is tested before its children, and children are
        // searched in index order. A deeper match in an earlier child therefore wins over a
        // shallower one in a later child.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // Because the instanceof check is part of the loop condition, a plain view ends the loop
        // at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Takes the activity's started intents up to the first that matches, or null. */
    public static Intent started(Activity from, Predicate<Intent> match) {
        // Each getNextStartedActivity call takes that intent off the shadow's queue. Intents
        // skipped before a match are therefore gone for later calls, and a null ends the search.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (match.test(i)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Matches on the component's class name. Intents without an explicit component never match,
     * but they are still consumed.
     */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        return started(from, i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
    }
}
