/*
 * Gives subclasses injected dependencies, event bus registration tied to the resumed state,
 * toolbar hosting for fragments, a circular reveal helper and a view-item analytics event.
 * Injection happens in onCreate through the application component, so bus and firebaseAnalytics
 * are usable from then until onDestroy clears them. On devices below API 14, the YandexMetrica
 * session is paused and resumed by hand in the same callbacks that unregister and register the
 * bus.
 */
package ru.nortemex.fishbook.ui;

import android.animation.Animator;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;

import ru.nortemex.fishbook.ClassifierListFragment;
import ru.nortemex.fishbook.FishBookApplication;
import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.classifier.ClassifierRepository;

public class FishBookActivity extends android.support.v7.app.AppCompatActivity
		implements ClassifierListFragment.ToolbarHost {

	protected com.squareup.otto.Bus bus;

  protected ClassifierRepository repository;

  protected FirebaseAnalytics firebaseAnalytics;

	protected org.solovyev.android.checkout.Checkout refWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FishBookApplication.getComponent(this).inject(this);
  }

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The fields are cleared before super.onDestroy, and the activity is handed to the
		// application's watcher only after it has been destroyed.
		bus = null;
    firebaseAnalytics = null;
		refWatcher = null;
		super.onDestroy();

		FishBookApplication.getWatcher(this).watch(this);
	}

	@Override
	protected void onPause() {
		// Unregistering before super.onPause mirrors onResume, which registers after
		// super.onResume, so bus events reach this activity only while it is resumed.
		bus.unregister(this);
		super.onPause();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			YandexMetrica.pauseSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		bus.register(this);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			YandexMetrica.resumeSession(this);
	}

  // A fragment's toolbar becomes this activity's action bar.
  public void setupToolbar(Toolbar toolbar) {
    setSupportActionBar(toolbar);
  }

  // MainActivity overrides this to keep the toolbar for its navigation drawer (onToolbarReady).
  @Override
  public void attachToolbar(Toolbar toolbar) {
    setupToolbar(toolbar);
  }

  protected void revealView(View view, int centerX, int centerY) {
    // The larger side becomes the final radius, so a 300 by 500 view is revealed out to a radius
    // of 500 from the given center. Below Lollipop nothing happens, and the view's visibility is
    // left as it was.
    int radius = Math.max(view.getWidth(), view.getHeight());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Animator anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, radius);
      view.setVisibility(View.VISIBLE);
      anim.setDuration(getResources().getInteger(R.integer.anim_duration_long));
      anim.setInterpolator(new AccelerateInterpolator());
      anim.start();
    }
  }

  // common analytics event for an item viewed in FishbookActivity
  protected void logViewItem(String itemId, String itemName) {
    Bundle eventProps = new Bundle();
    eventProps.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
    eventProps.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, eventProps);
  }
}
