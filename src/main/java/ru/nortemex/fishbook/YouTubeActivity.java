/*
 * Plays one video, given by a URL in the intent, full screen, with a toolbar that hides itself.
 * start packs the URL, the title and the caller's class name into extras. onCreate reads them and
 * initializes the player fragment, which cues the video once ready. Control visibility hangs on
 * controlsVisible: taps toggle it, and hide and show work is posted to a Handler with delays so
 * pending transitions can be cancelled. After creation and after each show, the controls hide
 * themselves after AUTO_HIDE_DELAY_MILLIS.
 */
package ru.nortemex.fishbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import ru.nortemex.fishbook.ui.FishBookActivity;
import ru.nortemex.fishbook.util.CrashReporter;
import ru.nortemex.fishbook.util.VideoIdParser;

public class YouTubeActivity extends FishBookActivity
        implements YouTubePlayer.OnInitializedListener {
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, YouTubeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("YOUTUBE_URL", url);
        bundle.putString("YOUTUBE_TITLE", title);
        // getParentActivityIntent later uses this class name for Up navigation, so whatever
        // Context is passed here becomes the Up target.
        bundle.putString("PARENT_CLASS_NAME", context.getClass().getName());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public Intent getParentActivityIntent() {
        String className = getIntent().getStringExtra("PARENT_CLASS_NAME");
        Intent intent = null;
        // Rebuilds the parent intent by loading the stored class name. If the class cannot be
        // found, the error is reported and null is returned.
        try {
            intent = new Intent(this, Class.forName(className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CrashReporter.report(e);
        }
        return intent;
    }

    /**
     * The number of milliseconds to wait after user interaction before
     * hiding the controls.
     */
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

    private Toolbar toolbar;
    private View playerContainer;
    private View controlsView;

    private String videoUrl;
    private String videoTitle;

    /**
     * Created along with the activity on the main thread, so every runnable posted below runs on
     * the UI thread and can touch views.
     */
    private final Handler handler = new Handler();

    private final Runnable hideUiRunnable = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            // Delayed removal of status and navigation bar
            playerContainer.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        }
    };

    private int toolbarHeight = 0;
    private boolean pendingHide = false;
    private boolean controlsVisible;

    private final Runnable showUiRunnable = new Runnable() {
        @Override
        public void run() {
            // Delayed display of UI elements
            updateToolbarVisibility();
            // Restarts the auto-hide countdown each time the controls are shown.
            if (controlsVisible) {
                scheduleHide(AUTO_HIDE_DELAY_MILLIS);
            }
        }
    };

    private void updateToolbarVisibility() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // The toolbar height is 0 until layout, so the first non-zero height is cached. When
            // hidden, the toolbar slides up by exactly that height.
            if (toolbarHeight == 0) {
                toolbarHeight = toolbar.getHeight();
            }
            toolbar.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
            toolbar.animate()
                    .translationY(controlsVisible ? 0 : -toolbarHeight)
                    .setDuration(300);
        } else {
            toolbar.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        }
    }

    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // user is interacting with the activity
            scheduleHide(AUTO_HIDE_DELAY_MILLIS);
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_you_tube);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupActionBar(toolbar);

        controlsVisible = true;
        controlsView = findViewById(R.id.fullscreen_content_controls);
        playerContainer = findViewById(R.id.youtTubeFragment);

        ((YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(
                R.id.youtTubeFragment)).initialize("YOUR_YOUTUBE_API_KEY", this);

        playerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControls();
            }
        });

        // Extras are read on every creation, so a recreated screen keeps its title.
        Bundle b = getIntent().getExtras();
        // Requires the extras set by start(); without them b is null and this line throws.
        videoUrl = b.getString("YOUTUBE_URL");
        videoTitle = b.getString("YOUTUBE_TITLE");

        getSupportActionBar().setTitle(videoTitle);

        logViewItem(getClass().getName(), "YouTube Screen");
    }

    /**
     * A NullPointerException from a missing action bar is reported instead of crashing the screen.
     */
    private void setupActionBar(Toolbar toolbar) {
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            CrashReporter.report(e);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Starts the first countdown once creation is done, so the controls hide 3000 ms after the
        // screen appears unless a hide comes first.
        scheduleHide(AUTO_HIDE_DELAY_MILLIS);
    }

    private void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Hides the action bar at once, and hideUiRunnable applies the immersive flags 300 ms later. A
     * pending show is cancelled so it cannot undo this hide.
     */
    private void hideControls() {
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }

        controlsVisible = false;
        handler.removeCallbacks(showUiRunnable);
        handler.postDelayed(hideUiRunnable, 300);
    }

    @SuppressLint("InlinedApi")
    private void showControls() {
        // Keeps the layout flags but drops the fullscreen and hide-navigation flags, so the bars
        // return while the content stays laid out as if they were hidden.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        playerContainer.setSystemUiVisibility(flags);

        controlsVisible = true;
        handler.removeCallbacks(hideUiRunnable);
        // The toolbar update and the new auto-hide follow after 300 ms. A pending hideUiRunnable
        // is cancelled first so it cannot re-enter immersive mode afterwards.
        handler.postDelayed(showUiRunnable, 300);
    }

    /**
     * Schedules a call to hideControls() in delay milliseconds, canceling any
     * previously scheduled calls.
     */
    private void scheduleHide(int delayMillis) {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, delayMillis);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
            boolean wasRestored) {
        if (!wasRestored) {
            // When wasRestored is true the player keeps its restored video, so a video is cued
            // only on a fresh start. Cueing loads the video without starting playback.
            player.cueVideo(VideoIdParser.getVideoId(videoUrl));
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Recoverable errors show no message here; only the others reach the user, as a long
        // toast.
        if (!result.isUserRecoverableError()) {
            Toast.makeText(this, "YouTubePlayer.onInitializationFailure(): " + result.toString(),
                    Toast.LENGTH_LONG).show();
        }
    }
}
