/*
 * Turns a stream of errors into a stream of delays, in the shape that RxJava's retryWhen expects.
 * Each error before maxAttempts yields a timer of delayMs, and the last error is passed on. With
 * maxAttempts 3, the first two errors each wait and resubscribe and the third ends the stream, so
 * the source runs at most three times.
 */
package ru.nortemex.fishbook.retry;

import rx.functions.Func1;
import rx.Observable;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Func1 {
	private final int maxAttempts;
	private final int delayMs;
	/**
	 * The count lives in the instance and is never reset, so it adds up errors across every stream
	 * this instance is used on.
	 */
	private int attempts;

	public RetryWithDelay(final int maxAttempts, final int delayMs) {
		this.maxAttempts = maxAttempts;
		this.delayMs = delayMs;
		attempts = 0;
	}

	public Observable<?> retryWithDelay(final Observable<? extends Throwable> errors) {
		return errors.flatMap(new Func1() {
			// Waits before the next attempt, passes the error on once the attempts are used up
			@Override
			public Object call(Object error) {
				attempts++;
				if (attempts < maxAttempts) {
					return Observable.timer(delayMs,
										TimeUnit.MILLISECONDS);
				}
				return Observable.error((Throwable) error);
			}
		});
	}

	@Override
	public Object call(Object errors) {
		// Raw Func1 entry point; the argument must be an Observable of errors.
		return retryWithDelay((Observable) errors);
	}
}
