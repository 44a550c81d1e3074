/*
 * Shows a full-screen, swipeable tutorial with a row of dot indicators and Next/Finish buttons.
 * onCreate sets up the window and binds the layout. It then builds the dots from the adapter's
 * page count and listens for page changes, which move the selected dot and swap Next for Finish on
 * the last page. setupDots and the listeners share pageCount and dots, so setupDots must run
 * before the pager reports a page. Finish records that the first startup is done and then closes
 * the screen.
 */
package ru.nortemex.fishbook;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ru.nortemex.fishbook.databinding.OnboardingBinding;
import ru.nortemex.fishbook.adapters.TutorialPagerAdapter;
import ru.nortemex.fishbook.ui.FishBookActivity;
import ru.nortemex.fishbook.util.AppPrefs;

public class TutorialActivity extends FishBookActivity {

    private TutorialPagerAdapter adapter;
    private ImageView[] dots;
    private int pageCount = 0;
    private OnboardingBinding binding;

    public static void start(Context context) {
        Intent intent = new Intent(context, TutorialActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Window features must be requested before content is set, so this stays ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(bundle);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tutorial);

        final ViewPager pager = binding.pager;
        // Finish runs the skip handler, which marks the first startup done before closing.
        binding.btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipBtnClick(v);
            }
        });

        binding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page forward; it wraps to page 0 only when the current index is not
                // below pageCount. Next is hidden on the last page, so the forward branch is the
                // usual one.
                int page = pager.getCurrentItem() < pageCount ? pager.getCurrentItem() + 1 : 0;
                pager.setCurrentItem(page);
            }
        });

        adapter = new TutorialPagerAdapter();
        // Must run after the adapter exists, since it sizes dots and pageCount from
        // adapter.getCount(), and before any page-change callback reads them.
        setupDots();

        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Every dot is reset first, so exactly one dot ends up selected. With 3 pages,
            // selecting index 2 gives 2 + 1 == 3, which hides Next and shows Finish; any earlier
            // page reverses that.
            @Override
            public void onPageSelected(int position) {
                for (int j = 0; j < pageCount; j++) {
                    dots[j].setImageDrawable(ContextCompat.getDrawable(TutorialActivity.this,
                            R.drawable.nonselecteditem_dot));
                }

                // position indexes dots directly, which works because dots holds one entry per
                // adapter page.
                dots[position]
                        .setImageDrawable(ContextCompat.getDrawable(TutorialActivity.this, R.drawable.selecteditem_dot));

                if (position + 1 == pageCount) {
                    binding.btnNext.setVisibility(View.GONE);
                    binding.btnFinish.setVisibility(View.VISIBLE);
                } else {
                    binding.btnNext.setVisibility(View.VISIBLE);
                    binding.btnFinish.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Adds one unselected indicator per page to viewPagerCountDots, then selects the first. It
     * needs at least one page, or dots[0] throws. Margins are in pixels, so adjacent dots sit 24
     * px apart.
     */
    private void setupDots() {
        pageCount = adapter.getCount();
        dots = new ImageView[pageCount];

        for (int i = 0; i < pageCount; i++) {

            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                  LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(12, 0, 12, 0);
            binding.viewPagerCountDots.addView(dots[i], params);
        }

        dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selecteditem_dot));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tutorial, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed without doing anything; other items go to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onSkipBtnClick(View v) {
        final TutorialActivity activity = this;

        // The preference write runs on a new thread, and its result arrives on the main thread,
        // where finishing is allowed. The screen closes only in onCompleted. By the Rx contract an
        // error ends the stream without onCompleted, so a failed write leaves the tutorial open.
        AppPrefs.markFirstStartupDone(this)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        activity.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // errors are ignored
                    }

                    @Override
                    public void onNext(Boolean response) {
                        // The Boolean result goes to onSkipped, which does nothing with it.
                        onSkipped(response);
                    }

                    public void onSkipped(Boolean response) {
                    }
                });
    }

}
