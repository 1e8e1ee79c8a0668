// Stand-in for com.google.firebase:firebase-iid (FirebaseInstanceIdService): no served Firebase
// release has this class, and the served ones are built on AndroidX. It is only the base the app's
// service extends; nothing here talks to Firebase servers, so onTokenRefresh runs when the host
// (or a test) calls it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    // Called when this installation's token is new or has changed.
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
