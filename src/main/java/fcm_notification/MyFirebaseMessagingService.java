/*
 * Turns each incoming Firebase data message into a system notification. onMessageReceived logs the
 * sender and the payload, takes the "title" entry of the data map and passes it to
 * sendNotification. sendNotification builds a notification with that value as its text. Tapping it
 * opens HomeScreenActivity with the message and a flag in the extras. One per-message request code
 * serves as both the PendingIntent request code and the notification ID.
 */
package fcm_notification;

import adapter.Utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.drabera.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ui.HomeScreenActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private String TAG = "MessageService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Utils.LogE("From: " + remoteMessage.getFrom());


        Utils.LogE("Notification Message Body: " + remoteMessage.getData());

        Map<String, String> data = remoteMessage.getData();

        try {
            Utils.LogE("Sending Notification ========");
            // Only the "title" value is shown; if that key is absent, null is passed on as the
            // body. Any exception while building or posting the notification is caught and printed
            // here.
            sendNotification(data.get("title"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void sendNotification(String messageBody) {
        // Hashing a string that ends in the current millisecond time gives a code that differs
        // from one message to the next in practice, so each message gets its own PendingIntent and
        // notification.
        int requestCode = ("someString" + System.currentTimeMillis()).hashCode();

        Intent intent = new Intent(this, HomeScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_Notification", true);
        intent.putExtra("note", messageBody);
        intent.putExtra("randomRequestCode", requestCode);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
        // request code and an equal intent, so a repeated code would carry the newest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode , intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.login_logo)
                .setContentTitle("Dr. App")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Using requestCode as the ID posts a separate notification instead of replacing the
        // previous one.
        notificationManager.notify(requestCode, notificationBuilder.build());
    }
}
