/*
 * Turns each incoming push message into a system notification that opens MainActivity when tapped.
 * onMessageReceived reads the "message" and "tag" entries from the message's data map and passes
 * both to showNotification. showNotification uses the message as the notification text. When the
 * tag has the form "type:id", it puts the type and the numeric id into the extras of the launch
 * intent. The notification id and the pending-intent request code are both fixed, so each new
 * message replaces the notification shown before it.
 */
package ru.nortemex.fishbook.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ru.nortemex.fishbook.MainActivity;
import ru.nortemex.fishbook.R;

public class FishBookGcmListenerService extends FirebaseMessagingService {

  private static final String TAG = FishBookGcmListenerService.class.getSimpleName();

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    String from = remoteMessage.getFrom();
    Map<String, String> data = remoteMessage.getData();
    String message = data.get("message");
    String tag = data.get("tag");
    Log.d(TAG, "From: " + from);
    Log.d(TAG, "Message: " + message);
    showNotification(message, tag);
  }

  /**
   * Show push notification window to the user.
   */
  private void showNotification(String message, String messageTag) {
    // the tag has the form "type:id"
    String[] typeAndId = messageTag != null ? messageTag.split(":") : new String[0];
    Intent intent = new Intent(this, MainActivity.class);
    // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already at the top of the task, which then
    // gets the intent through onNewIntent instead of a new instance being created.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_SINGLE_TOP);
    Bundle args = new Bundle();
    if (typeAndId.length > 1) {
      args.putString("MAIN_ACTIVITY_CURRENT_TYPE", typeAndId[0]);
      // The id part must be a decimal integer, or parseInt throws NumberFormatException. Parts
      // after the second are ignored, so "fish:12:x" gives type "fish" and id 12, while "fish"
      // alone adds no extras.
      args.putInt("item_id", Integer.parseInt(typeAndId[1]));
      intent.putExtras(args);
    }
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
        intent, PendingIntent.FLAG_UPDATE_CURRENT);

    Uri defaultSoundUri = RingtoneManager
        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.push)
        .setContentTitle(getResources().getString(R.string.app_name))
        .setContentText(message)
        .setAutoCancel(true)
        .setSound(defaultSoundUri)
        .setContentIntent(pendingIntent);

    NotificationManager notificationManager = (NotificationManager)
        getSystemService(Context.NOTIFICATION_SERVICE);

    notificationManager.notify(0, notificationBuilder.build());
  }
}
