/*
 * Checks the push path under Robolectric. A received message posts exactly one notification, and
 * tapping it opens the home screen with the message in a dialog. A home screen opened without that
 * intent shows no dialog. A refreshed device token is saved locally and, in time, reaches the test
 * server's TOKENS map under the signed-in user's id.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import adapter.Utils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import fcm_notification.MyFirebaseInstanceIDService;
import fcm_notification.MyFirebaseMessagingService;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ui.HomeScreenActivity;

/** Push message and device token. */
public class PushTest extends AppTest {

    @Test
    public void messageNotifiesAndTapShowsTheNote() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The data carries only a "title" entry, and that title is the text expected in the
        // notification and the dialog.
        service.onMessageReceived(new RemoteMessage("from", Map.of("title", "Su cita es mañana a las 09:00")));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Su cita es mañana a las 09:00", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Reads the intent wrapped inside the notification's PendingIntent, which is what a tap
        // would start.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeScreenActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(HomeScreenActivity.class, tap).setup();
        assertEquals("Su cita es mañana a las 09:00", dialogMessage());

        // A home screen opened later, not from a notification, shows no note.
        confirm();
        // A plain intent without the notification's data, so no note is expected.
        Robolectric.buildActivity(HomeScreenActivity.class).setup();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void tokenIsStoredAndSentForTheUser() throws Exception {
        HomeScreenActivity home = signInNew();
        String user = Utils.getUserID(home);
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        service.onTokenRefresh();
        // The token is read straight from the instance so it can be compared with what was stored
        // and sent.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, Utils.getRegistrationId(home));
        // Sending the token happens in the background, so the test polls the server's map until
        // the user's entry matches.
        waitFor(() -> token.equals(server.Server.TOKENS.get(user)));
    }
}
