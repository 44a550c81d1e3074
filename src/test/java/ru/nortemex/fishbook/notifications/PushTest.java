/*
 * Feeds push messages straight into FishBookGcmListenerService and reads back the notification it
 * posts. The notification's intent is then replayed into MainActivity to see whether it opens the
 * details screen. A tag of the form type:id carries both an item type and an id, while a tag with
 * only a type opens the main screen alone. The last test starts MainActivity and checks the server
 * replacement's record: the push token must be registered once with the device id and app type,
 * with no dialog and no extra registration on a token refresh.
 */
package ru.nortemex.fishbook.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import fishbookserver.FishbookServer;
import ru.nortemex.fishbook.DetailsActivity;
import ru.nortemex.fishbook.MainActivity;
import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.TestSupport;
import ru.nortemex.fishbook.util.AppPrefs;
import ru.nortemex.fishbook.util.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Hands a message to the app's listener and returns the intent of the notification it posts. */
    private Intent push(String tag) {
        // The service is set up through Robolectric's lifecycle, then onMessageReceived is called
        // directly with a message built here.
        Robolectric.setupService(FishBookGcmListenerService.class).onMessageReceived(
                new RemoteMessage.Builder("sender").addData("message", "Новая рыба").addData("tag", tag).build());
        // The notification is looked up under id 0.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertEquals("Новая рыба", shadowOf(notification).getContentText());
        // The pending intent's saved intent is what a tap on the notification would send.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** Opens the main screen with the intent and returns the details screen it starts, if any. */
    private static Intent openedDetails(Intent intent) {
        // Robolectric does not start the next activity, so the intent MainActivity started is
        // returned, or null if none targets DetailsActivity.
        return TestSupport.started(Robolectric.buildActivity(MainActivity.class, intent).setup().get(), DetailsActivity.class);
    }

    @Test
    public void pushWithTypeAndIdOpensThatItem() {
        TestSupport.server();
        // The tag fish:3 gives type fish and id 3; both must reach the notification's intent and
        // then the details intent.
        Intent intent = push("fish:3");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("fish", intent.getStringExtra("MAIN_ACTIVITY_CURRENT_TYPE"));
        assertEquals(3, intent.getIntExtra("item_id", 0));
        Intent details = openedDetails(intent);
        assertEquals(3, details.getIntExtra("item_id", 0));
        assertEquals("fish", details.getStringExtra("item_type"));
    }

    @Test
    public void pushWithoutIdOpensTheMainScreenAlone() {
        TestSupport.server();
        Intent intent = push("fish");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Without an id, no type extra is added either.
        assertFalse(intent.hasExtra("MAIN_ACTIVITY_CURRENT_TYPE"));
        assertNull(openedDetails(intent));
    }

    @Test
    public void theStartRegistersTheTokenOnceWithoutAPlayServicesDialog() throws Exception {
        FishbookServer server = TestSupport.server();
        // The server is shared, so earlier tests may already have registered; only entries after
        // this count are looked at.
        int before = server.getRegistrations().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.await(() -> server.getRegistrations().size() > before);
        // With the shadow reporting Play services available, no dialog may appear.
        assertNull(ShadowDialog.getLatestDialog());
        Map<String, String> sent = server.getRegistrations().get(before);
        assertEquals(DeviceUtils.getDeviceId(app), sent.get("serialNumber"));
        assertEquals(app.getString(R.string.app_type), sent.get("appType"));
        // The saved registration id is awaited, since it may be stored after the request reaches
        // the server.
        TestSupport.await(() -> sent.get("id").equals(AppPrefs.readGcmRegistrationId(app)));
        // After the token refresh the count is checked straight away, without waiting, and must
        // still be before + 1.
        Robolectric.setupService(FishBookInstanceIDListenerService.class).onTokenRefresh();
        assertEquals(before + 1, server.getRegistrations().size());
    }
}
