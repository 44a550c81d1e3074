/*
 * Fills drawer badges with counts: each method runs its count query on the io scheduler and sets
 * the badge text on the main thread. Errors are swallowed, so a failed query leaves the badge as
 * it was.
 */
package ru.nortemex.fishbook.ui;

import android.content.Context;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.holder.StringHolder;

import ru.nortemex.fishbook.db.ClassifierDao;
import ru.nortemex.fishbook.util.AppPrefs;

public class DrawerBadgeLoader {
	// adds badgets with numbers
	protected static void loadBadgeCount(Context context, final Drawer drawer, String key, final int id) {
		ClassifierDao.rxCountByType(key)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<Long>() {
				@Override
				public void onCompleted() { }

				@Override
				public void onError(Throwable e) { }

				@Override
				public void onNext(Long val) { setBadge(val); }

				// The count becomes its decimal text, so 42 shows as "42".
				private void setBadge(Long val) { drawer.updateBadge(id, new StringHolder(val + "")); }
		});
	}

  protected static void loadFavoritesCount(Context context, final Drawer drawer, final int id) {
    AppPrefs.getFavoritesCount(context)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Subscriber<Integer>() {
        @Override
        public void onCompleted() { }

        @Override
        public void onError(Throwable e) { }

        @Override
        public void onNext(Integer val) { setCount(val); }

        // A favorites count of zero clears the badge text, unlike the classifier counts, which
        // show "0".
        private void setCount(Integer val) { drawer.updateBadge(id, new StringHolder(val == 0 ? "" : val + "")); }
      });
  }
}
