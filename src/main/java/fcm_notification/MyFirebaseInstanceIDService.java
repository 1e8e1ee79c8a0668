/*
 * When Firebase refreshes the instance ID token, onTokenRefresh reads the new token, stores it
 * locally through Utils and passes it to sendRegistrationToServer. That method hands the token to
 * Adapter.Update_Token and ignores the server's reply.
 */
package fcm_notification;

import adapter.Adapter;
import adapter.Utils;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import model.BinForSuccess;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
     /**
      * The service itself serves as the Context for both the local store and the server call.
      */
     private Context context = MyFirebaseInstanceIDService.this;

    @Override
    public void onTokenRefresh() {

        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Logging the refresh without the token itself
        Utils.LogE("Refreshed token received");
        // The token is stored before the upload starts, so the local copy is written whether or
        // not the server accepts it.
        Utils.storeRegistrationId(context,refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        new Adapter(context).Update_Token(token, new Adapter.SynceDataListener<BinForSuccess>() {
            // The reply is discarded, so the outcome of the update has no effect in this service.
            @Override
            public void onSynced(BinForSuccess bin) {
            }
        });
    }
}
