// Stand-in for com.google.firebase:firebase-messaging (FirebaseMessagingService): the served
// releases are built on AndroidX, not on the support library this app uses. It is only the base the
// app's service extends; there is no connection to Firebase servers, so messages reach
// onMessageReceived when the host (or a test) calls it with a RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
