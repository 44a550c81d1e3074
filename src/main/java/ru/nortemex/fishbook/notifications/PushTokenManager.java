/*
 * Sends the device's current FCM token to the server when it differs from the token stored in
 * AppPrefs, then hands it to AppPrefs for storing. registerToken zips the freshly fetched token
 * with the stored one and maps an unchanged or missing token to an empty string, which is then
 * dropped. It posts the remaining token with the device id and app type, keeps only successful
 * responses, and emits the Boolean from storeGcmRegistrationIdAsync. The static cachedToken
 * carries the token from the posting step to the storing step. unregisterToken only calls
 * deleteToken for the sender and emits true.
 */
package ru.nortemex.fishbook.notifications;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

import com.google.firebase.iid.FirebaseInstanceId;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.models.NortemexResponse;
import ru.nortemex.fishbook.network.ApiService;
import ru.nortemex.fishbook.network.ServiceFactory;
import ru.nortemex.fishbook.util.AppPrefs;
import ru.nortemex.fishbook.util.DeviceUtils;

public class PushTokenManager {

	private static String cachedToken = "";

	public static Observable<Boolean> registerToken(final Context context) {
		return Observable
  		  .zip(fetchFcmToken(context),
  				  AppPrefs.getGcmRegistrationId(context),
  				  new Func2<String, String, String>() {
  					  @Override
  					  public String call(String fcmToken, String registeredToken) {
  						  // Example: fetched "abc" with stored "abc" gives "", as does a null on
  						  // either side, while fetched "abd" with stored "abc" passes "abd" on. An
  						  // empty result means nothing reaches the server and the returned
  						  // Observable emits no value.
  						  if (fcmToken == null || registeredToken == null || fcmToken.compareTo(registeredToken) == 0) {
  							  return ""; // filter out this results
  						  }
  						  return fcmToken;
  					  }
  				  })
				  // filter out this results too
  				.filter(new Func1<String, Boolean>() {
  					@Override
  					public Boolean call(String fcmToken) {
  						return fcmToken.length() > 0;
  					}
  				})
				  // send registration to server
  				.flatMap(new Func1<String, Observable<NortemexResponse>>() {
  					@Override
  					public Observable<NortemexResponse> call(String fcmToken) {
  						cachedToken = fcmToken;
  						ApiService apiService =
  								ServiceFactory.createService(ApiService.class, "https://catalog.example");
  						return apiService.registerGcmClient(fcmToken, DeviceUtils.getDeviceId(context),
  								context.getString(R.string.app_type));
  					}
  				})
				  // filter out failed results
  				.filter(new Func1<NortemexResponse, Boolean>() {
					  @Override
					  public Boolean call(NortemexResponse nortemexResponse) {
					  // A failed response ends the chain before storeGcmRegistrationIdAsync, so
					  // nothing is emitted and cachedToken is not handed on.
					  return nortemexResponse.isSuccess();
					  }
				  })
          // store fcm token locally, and emit result
          .flatMap(new Func1<NortemexResponse, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(NortemexResponse nortemexResponse) {
	            return AppPrefs.storeGcmRegistrationIdAsync(context, cachedToken);
            }
          });
	}

	private static Observable<String> fetchFcmToken(final Context context) {
		return Observable.create(new Observable.OnSubscribe<String>() {
			@Override public void call(Subscriber<? super String> subscriber) {
				try {
					// getToken runs in the subscribing thread because the work happens inside
					// OnSubscribe, and any exception is delivered as onError instead of escaping.
					String token = FirebaseInstanceId.getInstance().getToken(context.getString(R.string.gcm_defaultSenderId),
							"FCM");
					subscriber.onNext(token);
					subscriber.onCompleted();
				} catch (Exception e) {
					subscriber.onError(e);
				}
			}
		});
	}

	public static Observable<Boolean> unregisterToken(final Context context) {
    return Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        try {
	        FirebaseInstanceId.getInstance().deleteToken(context.getString(R.string.gcm_defaultSenderId),
                                                "FCM");
          subscriber.onNext(true);
          subscriber.onCompleted();
        } catch (Exception e) {
          subscriber.onError(e);
        }
      }
    });
	}
}
