package ru.nortemex.fishbook.retry;

import c.c.e;
import c.c_2;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements e {
	private final int maxAttempts;
	private final int delayMs;
	/**
	 * Counts errors across every call on this instance and is never reset, so one instance shared
	 * by several streams uses one budget.
	 */
	private int attempts;

	public RetryWithDelay(final int maxAttempts, final int delayMs) {
		this.maxAttempts = maxAttempts;
		this.delayMs = delayMs;
		attempts = 0;
	}

	public c_2<?> retryWithDelay(final c_2<? extends Throwable> errors) {
		return errors.b(new e() {
			// Waits before the next attempt, passes the error on once the attempts are used up
			@Override
			public Object call(Object error) {
				// With maxAttempts 3, the first and second errors take the delay branch and the
				// third is passed on.
				attempts++;
				if (attempts < maxAttempts) {
					return c_2.a(delayMs,
										TimeUnit.MILLISECONDS);
				}
				return c_2.a((Throwable) error);
			}
		});
	}

	@Override
	public Object call(Object errors) {
		return retryWithDelay((c_2) errors);
	}
}
