/*
 * Injects the bus, repository and analytics in onCreate through the activity's application
 * component, and stays registered on the bus from onStart to onStop. In onDestroy it clears the
 * bus and analytics before handing itself to the watcher.
 */
package ru.nortemex.fishbook.ui;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import ru.nortemex.fishbook.FishBookApplication;
import ru.nortemex.fishbook.classifier.ClassifierRepository;

public class FishBookFragment extends android.support.v4.app.Fragment {

	protected com.squareup.otto.Bus bus;

  protected ClassifierRepository repository;

  protected FirebaseAnalytics analytics;

  @Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		FishBookApplication.getComponent(getActivity()).inject(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		bus.register(this);
	}

	@Override
	public void onStop() {
		bus.unregister(this);

		super.onStop();
	}

	@Override
	public void onDestroy() {
		bus = null;
		analytics = null;

		super.onDestroy();

		FishBookApplication.getWatcher(getActivity()).watch(this);
	}
}
