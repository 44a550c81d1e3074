package ru.nortemex.fishbook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.nortemex.fishbook.ui.FishBookActivity;

/**
 * Full-screen host for DetailsActivityFragment. Its container is revealed from the point the user
 * touched.
 */
public class DetailsActivity extends FishBookActivity {

    @BindView(R.id.item_detail_container)
    FrameLayout container;
    private float touchX;
    private DetailsActivityFragment detailsFragment;
    private float touchY;

    /**
     * Started for result with request code 11100. Disabling the window transition leaves the
     * container reveal as the only visible animation.
     */
    public static void start(Activity from, int itemId, String type, View starView, float touchX, float touchY) {
        Intent intent = new Intent(from, DetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("item_id", itemId);
        bundle.putString("item_type", type);
        bundle.putFloat("TOUCH_X", touchX);
        bundle.putFloat("TOUCH_Y", touchY);
        intent.putExtras(bundle);
        from.startActivityForResult(intent, 11100);
        from.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a tablet in landscape this screen closes at once. It returns before setContentView,
        // so no layout or fragment is created.
        if(getResources().getBoolean(R.bool.tablet))
        {
            int orientation = getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_details);
        ButterKnife.bind(this);

        // Result code 11101 is set up front, so the caller gets it however the screen is closed.
        setResult(11101);

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        Bundle incoming = getIntent().getExtras();
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            // Uses the same keys the fragment reads in its onCreate. A missing float extra reads
            // as 0.
            Bundle args = new Bundle();
            args.putInt("item_id", incoming.getInt("item_id"));
            args.putString("item_type", incoming.getString("item_type"));
            args.putFloat("TOUCH_X", incoming.getFloat("TOUCH_X"));
            args.putFloat("TOUCH_Y", incoming.getFloat("TOUCH_Y"));

            detailsFragment = new DetailsActivityFragment();
            detailsFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.item_detail_container, detailsFragment).commit();
        }
        // Read on every creation, so a recreated screen reveals from the touch point too.
        touchX = incoming.getFloat("TOUCH_X");
        touchY = incoming.getFloat("TOUCH_Y");
        logViewItem(this.getClass().getName(), "Details Screen");
        setupContainerListener();
    }

    /**
     * The listener removes itself on the first layout. The reveal then runs once, after the
     * container has a real size.
     */
    private void setupContainerListener() {
        container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                container.removeOnLayoutChangeListener(this);
                revealView(container, (int) touchX, (int) touchY);
            }
        });
    }
}
