/*
 * Decides when to ask for an app rating and runs the chain of dialogs that follows. The private
 * "gk_rate_prefs" file holds ALREADY_RATED, RATE_COUNTER and RATE_TOTAL. maybeShowRateDialog reads
 * and bumps them on a new thread and handles the answer on the main thread, where it either posts
 * BooleanFlag(true) on the bus or shows the first dialog and posts BooleanFlag(false). Each answer
 * in the later dialogs either opens the store and marks the app rated, or stores a new total with
 * the counter reset, which pushes the prompt back. Feedback text goes to the static callback.
 */
package ru.nortemex.fishbook.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.EditText;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.events.BooleanFlag;

public class RateDialog {
	private static final String TAG = RateDialog.class.getSimpleName();

	/**
	 * Receives the text typed in the feedback dialog.
	 */
	public interface FeedbackCallback {
		void onFeedbackSubmitted(String message);
	}

	/**
	 * Shared by all calls; it stays set until replaced, and while it is null sendFeedback drops
	 * the text.
	 */
	private static FeedbackCallback feedbackCallback;

	public static void setFeedbackCallback(FeedbackCallback callback) {
		feedbackCallback = callback;
	}

	/**
	 * Counts prompt checks: while the app is not rated and the counter is below the total, each
	 * check increments the counter, and true is emitted only once the counter has reached the
	 * total. With the default total 3, checks seeing 0, 1 and 2 emit false and raise the counter
	 * to 3; every later check emits true until rating or setRateTotal changes the state.
	 */
	private static Observable<Boolean> shouldShowRatePrompt(final Context context) {
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				SharedPreferences preferences = context.getSharedPreferences("gk_rate_prefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				try {
					Boolean isRated = preferences.getBoolean("ALREADY_RATED", false);
					int counter = preferences.getInt("RATE_COUNTER", 0);
					int total = preferences.getInt("RATE_TOTAL", 3);
					if (!isRated && counter < total) {
						editor.putInt("RATE_COUNTER", counter + 1);
					}
					editor.commit();
					subscriber.onNext(!isRated && counter >= total);
					subscriber.onCompleted();
				} catch (Exception e) {
					Log.d(TAG, e.getMessage());
					subscriber.onError(e);
				}
			}
		});
	}

	private static Observable<Boolean> setAlreadyRated(final Context context, final Boolean isRated) {
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				SharedPreferences preferences = context.getSharedPreferences("gk_rate_prefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				try {
					editor.putBoolean("ALREADY_RATED", isRated);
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
	 * Resets the counter along with the new total, so after setRateTotal(2) the next two checks
	 * emit false and the third emits true.
	 */
	private static Observable<Boolean> setRateTotal(final Context context, final int total) {
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				SharedPreferences prefs = context.getSharedPreferences("gk_rate_prefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				try {
					editor.putInt("RATE_TOTAL", total);
					editor.putInt("RATE_COUNTER", 0);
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
	 * Prefers the market: URI; when no installed activity resolves it, falls back to the store's
	 * web page for the same package.
	 */
	private static void openStore(final Context context) {
		Uri uri = Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (context.getPackageManager().queryIntentActivities(intent, 0).size() <= 0) {
			uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName());
			intent = new Intent(Intent.ACTION_VIEW, uri);
		}
		context.startActivity(intent);
	}

	public static void maybeShowRateDialog(final Context context, final com.squareup.otto.Bus bus){
		shouldShowRatePrompt(context)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {
					@Override
					public void onNext(Object o) {
						handleResult((Boolean) o);
					}

					@Override
					public void onCompleted() {}

					@Override
					public void onError(Throwable e) {
						// Failures of the preference read go to CrashReporter, and no dialog is
						// shown.
						CrashReporter.report(e);
					}

					public void handleResult(Boolean result) {
                        if(result) {
                            // randomInRange(0,100) yields 101 values, of which 51 are even, so the
                            // bus-only branch is taken slightly more than half the time.
                            if(RandomUtils.randomInRange(0,100) % 2 == 0){
                                bus.post(new BooleanFlag(true));
                            } else {
                                showRateDialog(context);
                                bus.post(new BooleanFlag(false));
                            }
                        }
					}
				});
	}

	/**
	 * Not cancelable, so the user must press a button and every path goes through one of the
	 * handlers below.
	 */
	private static void showRateDialog(Context context) {
		new android.support.v7.app.AlertDialog.Builder(context, R.style.AppTheme_AlertDialogCustom)
				.setTitle(R.string.rate_dialog_title)
				.setMessage(R.string.rate_dialog_message1)
				.setCancelable(false)
				.setPositiveButton(R.string.rate_dialog_positive_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showPositiveRateDialog(context);
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.rate_dialog_negative_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showNegativeRateDialog(context);
						dialog.dismiss();
					}
				})
				.create().show();
	}

	/**
	 * Both answers reset the counter: agreeing to give feedback opens the feedback dialog and sets
	 * the total to 3, while declining sets it to 2.
	 */
	public static void showNegativeRateDialog(final Context context) {
		new android.support.v7.app.AlertDialog.Builder(context, R.style.AppTheme_AlertDialogCustom)
				.setTitle(R.string.rate_dialog_title)
				.setMessage(R.string.rate_negative_dialog_message)
				.setCancelable(false)
				.setPositiveButton(R.string.rate_negative_dialog_positive_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showFeedbackDialog(context);
						setRateTotalAndDismiss(context, dialog, 3);
					}
				})
				.setNegativeButton(R.string.rate_negative_dialog_negative_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setRateTotalAndDismiss(context, dialog, 2);
					}
				})
				.create().show();
	}

	private static void showFeedbackDialog(final Context context){
		// Built in code and passed to setView; its text is read only when the positive button is
		// pressed, and it may be empty.
		final EditText feedbackInput = new EditText(context);
		feedbackInput.setLines(4);
		feedbackInput.setMaxLines(4);
		new android.support.v7.app.AlertDialog.Builder(context, R.style.AppTheme_AlertDialogCustom)
				.setTitle(R.string.rate_feedback_dialog_title)
				.setView(feedbackInput)
				.setCancelable(false)
				.setPositiveButton(R.string.rate_feedback_dialog_positive_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sendFeedback(feedbackInput.getText().toString());
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.rate_feedback_dialog_negative_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
	}

	private static void sendFeedback(String feedback){
		if(feedbackCallback != null) {
			feedbackCallback.onFeedbackSubmitted(feedback);
		}
	}

	public static void showPositiveRateDialog(final Context context) {
		new android.support.v7.app.AlertDialog.Builder(context, R.style.AppTheme_AlertDialogCustom)
				.setTitle(R.string.rate_dialog_title)
				.setMessage(R.string.rate_positive_dialog_message)
				.setCancelable(false)
				.setPositiveButton(R.string.rate_positive_dialog_positive_btn, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int which) {
						// Opens the store before marking the app rated; the dialog is dismissed
						// when the write finishes or fails.
						openStore(context);
						setAlreadyRated(context, true).subscribeOn(Schedulers.newThread())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(new Subscriber() {
									@Override
									public void onNext(Object o) {
										handleResult((Boolean) o);
									}

									@Override
									public void onCompleted() {
										dialog.dismiss();
									}

									@Override
									public void onError(Throwable e) {
										dialog.dismiss();
									}

									public void handleResult(Boolean result) {
									}
								});
					}
				})
				.setNegativeButton(R.string.rate_positive_dialog_negative_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Declining here does not mark the app rated; it only resets the counter
						// with a total of 2.
						setRateTotalAndDismiss(context, dialog, 2);
					}
				}).create().show();
	}

	/**
	 * Writes the new total on a new thread and dismisses the dialog on the main thread after
	 * either completion or error, so the dialog never stays open after a failed write.
	 */
	private static void setRateTotalAndDismiss(Context context, final DialogInterface dialog, int total) {
		setRateTotal(context, total).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {
					@Override
					public void onNext(Object o) {
						handleResult((Boolean) o);
					}

					@Override
					public void onCompleted() {
						dialog.dismiss();
					}

					@Override
					public void onError(Throwable e) {
						dialog.dismiss();
					}

					public void handleResult(Boolean result) {
					}
				});
	}
}
