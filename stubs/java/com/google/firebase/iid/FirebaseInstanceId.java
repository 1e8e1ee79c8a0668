// Stand-in for com.google.firebase:firebase-iid (FirebaseInstanceId): only the members this app
// calls. getToken gives this installation's token, made once (from a random UUID) and kept for the
// life of the process; no Firebase server issues or checks it.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
