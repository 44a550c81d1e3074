/*
 * Shows an item's photos in a ViewPager. start packs the photo list, start index and base URL into
 * the intent, and onCreate reads them back to build a GalleryPagerAdapter. Every page gets the
 * same click listener, which toggles the FullscreenController kept in the field.
 */
package ru.nortemex.fishbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.nortemex.fishbook.adapters.GalleryPagerAdapter;
import ru.nortemex.fishbook.ui.FishBookActivity;
import ru.nortemex.fishbook.util.FullscreenController;

/**
 * Full-screen pager of an item's photos. A tap on a photo toggles full screen.
 */
public class GalleryActivity extends FishBookActivity {

    /**
     * Assigned before the adapter is built. The page listener reads it only when tapped.
     */
    private FullscreenController fullscreenController;

    /**
     * Each photo is loaded from the bundled images, or else from baseUrl followed by its path.
     */
    public static void start(Activity activity, List<String> photos, int position, String baseUrl) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        // The extra needs an ArrayList, so any List is copied into one. A null photos list throws
        // here.
        intent.putStringArrayListExtra("PHOTOS", new ArrayList<>(photos));
        // The keys PHOTOS, POSITION and BASE_URL must match those read in onCreate.
        intent.putExtra("POSITION", position);
        intent.putExtra("BASE_URL", baseUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // Flag 2 hides the status and navigation bars as well.
        fullscreenController = FullscreenController.create(this, pager, 2);
        fullscreenController.applyInitialState();

        Intent intent = getIntent();
        pager.setAdapter(new GalleryPagerAdapter(intent.getStringExtra("BASE_URL"),
                intent.getStringArrayListExtra("PHOTOS"), R.layout.gallery_item, this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fullscreenController.toggle();
                    }
                }));
        // Called after setAdapter, because ViewPager ignores setCurrentItem while it has no
        // adapter. A missing POSITION opens page 0.
        pager.setCurrentItem(intent.getIntExtra("POSITION", 0));
    }
}
