package ru.nortemex.fishbook.ui;

import android.content.Context;

import c.i_2;

import com.mikepenz.materialdrawer.b.e;
import com.mikepenz.materialdrawer.c_2;

import ru.nortemex.fishbook.db.ClassifierDao;
import ru.nortemex.fishbook.util.AppPrefs;

public class DrawerBadgeLoader {
	// adds badgets with numbers
	protected static void loadBadgeCount(Context context, final c_2 drawer, String key, final int id) {
		// Errors are ignored, so a failed count leaves the badge as it was. The count is shown as
		// given, so zero appears as "0".
		ClassifierDao.rxCountByType(key)
			.b(c.g.a_2.b())
			.a(c.a.b.a_2.a())
			.b(new i_2<Long>() {
				@Override
				public void onCompleted() { }

				@Override
				public void onError(Throwable e) { }

				@Override
				public void onNext(Long val) { setBadge(val); }

				private void setBadge(Long val) { drawer.a(id, new e(val + "")); }
		});
	}

  protected static void loadCartCount(Context context, final c_2 drawer, final int id) {
    AppPrefs.getFavoritesCount(context)
      .b(c.g.a_2.b())
      .a(c.a.b.a_2.a())
      .b(new i_2<Integer>() {
        @Override
        public void onCompleted() { }

        @Override
        public void onError(Throwable e) { }

        @Override
        public void onNext(Integer val) { setCount(val); }

        // Unlike the classifier badges, a zero count shows an empty badge.
        private void setCount(Integer val) { drawer.a(id, new e(val == 0 ? "" : val + "")); }
      });
  }
}
