/*
 * Reads and writes the app's settings in the private SharedPreferences file "fishbook_prefs":
 * favourites, last catalog name and number, push toggle, a per-version first-start flag, a
 * registration id and an ad counter. Most methods return an Observable.create wrapper, so nothing
 * touches storage until subscription. The work then runs on the caller's chosen scheduler and
 * emits one value and completes, or logs and calls onError. Favourites live in one comma-joined
 * string under FAVORITES_IDS whose entries are "type_id"; toggleFavorite rewrites it, and
 * isFavorite, getFavoriteIds and getFavoritesCount split it the same way. Every write calls
 * commit(), which writes synchronously.
 */
package ru.nortemex.fishbook.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.nortemex.fishbook.models.ClassifierItem;

public class AppPrefs {
	private static final String TAG = AppPrefs.class.getSimpleName();

	/**
	 * Flips the item's membership in the favourites string and emits the new state: true if the
	 * item was added, false if removed. Example: stored "2_5,1_7" and an item of type 1 with id 7
	 * give nameId "1_7", which is found and removed, so "2_5" is stored and false is emitted.
	 */
	public static Observable<Boolean> toggleFavorite(final Context context, final ClassifierItem item) {
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				SharedPreferences preferences = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				try {
					String storedFavorites = preferences.getString("FAVORITES_IDS", "");
					List<String> favorites = null;
					// An empty string is special-cased because "".split(",") returns one empty
					// element, which would otherwise survive and be joined back with a leading
					// comma, e.g. ",1_7".
					if(storedFavorites.isEmpty()){
						favorites = new ArrayList<>();
					}else{
						String[] items = storedFavorites.split(",");
						// Copied into an ArrayList because the Arrays.asList view has a fixed
						// size, and add or remove on it throws UnsupportedOperationException.
						favorites = new ArrayList<>(Arrays.asList(items));
					}
					String nameId = item.getType() + "_" + item.getId();
					boolean isFavorite = false;
					if(favorites.contains(nameId)){
						// Removes only the first matching entry.
						favorites.remove(favorites.indexOf(nameId));
					}else{
						favorites.add(nameId);
						isFavorite = true;
					}
					// Removing the last favourite joins an empty list into "", which the readers
					// treat as no favourites.
					editor.putString("FAVORITES_IDS", TextUtils.join(",", favorites.toArray()));
					editor.commit();
					// Emitted only after commit() has written the value synchronously, so a
					// subscriber that reads favourites next sees the change.
					subscriber.onNext(isFavorite);
					subscriber.onCompleted();
				} catch (Exception e) {
					Log.d(TAG, e.getMessage());
					subscriber.onError(e);
				}
			}
		});
	}

	/**
	 * Stores the catalog name read back by getLastCatalog; emits true after the commit.
	 */
	public static Observable<Boolean> saveLastCatalog(final Context context, final String name){
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				SharedPreferences preferences = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				try {
					editor.putString("LAST_CATALOG", name);
					editor.commit();
					subscriber.onNext(true);
					subscriber.onCompleted();
				} catch (Exception e) {
					Log.d(TAG, e.getMessage());
					subscriber.onError(e);
				}
			}
		});
	}

	/**
	 * Stores the flag read by isPushNotificationEnabled; emits true after the commit.
	 */
	public static Observable<Boolean> setPushNotificationEnabled(final Context context, final Boolean enabled){
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				SharedPreferences preferences = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				try {
					editor.putBoolean("PUSH_NOTIFICATION", enabled);
					editor.commit();
					subscriber.onNext(true);
					subscriber.onCompleted();
				} catch (Exception e) {
					Log.d(TAG, e.getMessage());
					subscriber.onError(e);
				}
			}
		});
	}

    /**
     * The key carries AppInfo.getVersion(context) as a suffix, so the flag reads true (the
     * default) for each version until markFirstStartupDone writes false under the same key for
     * that version.
     */
    public static Observable<Boolean> isFirstStartup(final Context context){
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                SharedPreferences preferences = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);

                try {
                    subscriber.onNext(preferences.getBoolean("FIRST_STARTUP_" + AppInfo.getVersion(context), true));
                    subscriber.onCompleted();
                } catch(Exception e) {
                    Log.d(TAG, e.getMessage());
                    subscriber.onError(e);
                }
            }
        });
    }


    /**
     * Writes false under the current version's FIRST_STARTUP_ key; keys for other versions are
     * left as they were.
     */
    public static Observable<Boolean> markFirstStartupDone(final Context context){
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                SharedPreferences preferences = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                try {
                    editor.putBoolean("FIRST_STARTUP_" + AppInfo.getVersion(context), false);
                    editor.commit();
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                    subscriber.onError(e);
                }
            }
        });
    }

	/**
	 * Synchronous read; returns the stored name, the DefaultCatalog value "fish" when none is
	 * stored, or "" if the read throws.
	 */
	public static String getLastCatalog(final Context context){
		SharedPreferences preferences = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);
		String name = "";
		try {
			name = preferences.getString("LAST_CATALOG", DefaultCatalog.getDefaultCatalog());
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
		return name;
	}

	/**
	 * Emits true when the flag has never been set, so notifications count as enabled until
	 * setPushNotificationEnabled stores false.
	 */
	public static Observable<Boolean> isPushNotificationEnabled(final Context context){
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				SharedPreferences preferences = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);
				boolean enabled = true;
				try {
					enabled = preferences.getBoolean("PUSH_NOTIFICATION", true);
					subscriber.onNext(enabled);
					subscriber.onCompleted();
				} catch (Exception e) {
					Log.d(TAG, e.getMessage());
					subscriber.onError(e);
				}
			}
		});
	}

	/**
	 * Read-only membership test, so the fixed-size Arrays.asList view is enough. With nothing
	 * stored the split gives [""], and since nameId always contains "_" it never matches, so false
	 * is emitted.
	 */
	public static Observable<Boolean> isFavorite(final Context context, final ClassifierItem item) {
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				SharedPreferences preferences = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);
				try {
					String storedFavorites = preferences.getString("FAVORITES_IDS", "");
					List<String> favorites = Arrays.asList(storedFavorites.split(","));
					String nameId = item.getType() + "_" + item.getId();
					subscriber.onNext(favorites.contains(nameId));
					subscriber.onCompleted();
				} catch (Exception e) {
					Log.d(TAG, e.getMessage());
					subscriber.onError(e);
				}
			}
		});
	}

	/**
	 * Emits the stored ids: empty or blank storage gives a new empty ArrayList, otherwise a
	 * fixed-size Arrays.asList view on which add and remove throw.
	 */
	public static Observable<List<String>> getFavoriteIds(final Context context) {
		return Observable.create(new Observable.OnSubscribe<List<String>>() {
			@Override
			public void call(Subscriber<? super List<String>> subscriber) {
				SharedPreferences preferences = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);
				try {
					String storedFavorites = preferences.getString("FAVORITES_IDS", "");
					List<String> favorites = null;
					String[] items = storedFavorites.split(",");
					// Catches the single empty element that "".split(",") returns, so no stored
					// favourites means an empty list rather than [""].
					if(items.length == 1 && items[0].trim().isEmpty()){
						favorites = new ArrayList<String>();
					}else {
						favorites = Arrays.asList(items);
					}
					subscriber.onNext(favorites);
					subscriber.onCompleted();
				} catch (Exception e) {
					Log.d(TAG, e.getMessage());
					subscriber.onError(e);
				}
			}
		});
	}

    /**
     * Parses the string the same way as getFavoriteIds and emits the count, e.g. "2_5,1_7" gives 2
     * and "" gives 0.
     */
    public static Observable<Integer> getFavoritesCount(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                SharedPreferences preferences = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);
                try {
                    String storedFavorites = preferences.getString("FAVORITES_IDS", "");
                    List<String> favorites = null;
                    String[] items = storedFavorites.split(",");
                    if(items.length == 1 && items[0].trim().isEmpty()){
                        favorites = new ArrayList<String>();
                    }else {
                        favorites = Arrays.asList(items);
                    }
                    subscriber.onNext(favorites.size());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                    subscriber.onError(e);
                }
            }
        });
    }

	/**
	 * Wraps readGcmRegistrationId; emits "" when no id has been stored.
	 */
	public static Observable<String> getGcmRegistrationId(final Context context) {
		return Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				try{
					String gcmRegistrationId = readGcmRegistrationId(context);
					subscriber.onNext(gcmRegistrationId);
					subscriber.onCompleted();
				} catch(Exception e){
					Log.d(TAG, e.getMessage());
					subscriber.onError(e);
				}
			}
		});
	}

	/**
	 * Wraps writeGcmRegistrationId and emits true after the commit.
	 */
	public static Observable<Boolean> storeGcmRegistrationIdAsync(final Context context, final String registrationId){
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				try{
					writeGcmRegistrationId(context, registrationId);
					subscriber.onNext(true);
					subscriber.onCompleted();
				}catch (Exception e) {
					Log.d(TAG, e.getMessage());
					subscriber.onError(e);
				}
			}
		});
	}

	public static String readGcmRegistrationId(final Context context) throws Exception {
		SharedPreferences preferences = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);
		return preferences.getString("GCM_REGISTRATION_ID", "");
	}

	/**
	 * Synchronous write that returns true after the commit; exceptions propagate to the caller
	 * instead of being logged here.
	 */
	public static Boolean writeGcmRegistrationId(final Context context, final String registrationId) throws Exception {
		SharedPreferences prefs = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("GCM_REGISTRATION_ID", registrationId);
		editor.commit();
		return true;
	}

	/**
	 * Stores the catalog number read by getLastCatalogIdentifier; emits true after the commit.
	 */
	public static Observable<Boolean> saveLastCatalogIdentifier(final Context context, final int identifier) {
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				SharedPreferences preferences = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				try{
					editor.putInt("LAST_CATALOG_IDENTIFIER", identifier);
					editor.commit();
					subscriber.onNext(true);
					subscriber.onCompleted();
				} catch (Exception e) {
					Log.d(TAG,e.getMessage());
					subscriber.onError(e);
				}
			}
		});
	}

	/**
	 * Emits 1 when no identifier has been stored.
	 */
	public static Observable<Integer> getLastCatalogIdentifier(final Context context) {
		return Observable.create(new Observable.OnSubscribe<Integer>() {
			@Override
			public void call(Subscriber<? super Integer> subscriber) {
				SharedPreferences preferences = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);
				try {
					int identifier = preferences.getInt("LAST_CATALOG_IDENTIFIER", 1);
					subscriber.onNext(identifier);
					subscriber.onCompleted();
				} catch (Exception e) {
					Log.d(TAG, e.getMessage());
					subscriber.onError(e);
				}
			}
		});
	}

	/**
	 * Synchronous read of the counter under INTERSTATIAL_AD_COUNTER, 0 when never set;
	 * setInterstitialAdCounter writes the same key.
	 */
	public static int getInterstitialAdCounter(final Context context){
		SharedPreferences preferences = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);
		return preferences.getInt("INTERSTATIAL_AD_COUNTER", 0);
	}

	/**
	 * Overwrites the counter; any exception is logged and swallowed, so the caller gets no signal
	 * of failure.
	 */
	public static void setInterstitialAdCounter(final Context context, final int counter) {
		SharedPreferences preferences = context.getSharedPreferences("fishbook_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		try{
			editor.putInt("INTERSTATIAL_AD_COUNTER", counter);
			editor.commit();
		} catch (Exception e) {
			Log.d(TAG,e.getMessage());
		}
	}
}
