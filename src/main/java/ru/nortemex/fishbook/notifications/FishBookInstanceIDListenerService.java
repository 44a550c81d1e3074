/*
 * Subscribes to PushTokenManager.registerToken when the instance ID token is refreshed, and the
 * subscription is what starts the registration work; errors go to CrashReporter, while emitted
 * values and completion are ignored.
 */
package ru.nortemex.fishbook.notifications;

import rx.Subscriber;

import com.google.firebase.iid.FirebaseInstanceIdService;

import ru.nortemex.fishbook.util.CrashReporter;

public class FishBookInstanceIDListenerService extends FirebaseInstanceIdService {

  /**
   * Called if InstanceID token is updated.
   */
  @Override
  public void onTokenRefresh() {
    PushTokenManager.registerToken(getApplicationContext())
  					.subscribe(new Subscriber<Boolean>() {
  						@Override
  						public void onCompleted() {
  						}

  						@Override
  						public void onError(Throwable e) {
                CrashReporter.report(e);
  						}

  						@Override
  						public void onNext(Boolean registered) {
  						}
  					});
  }
}
