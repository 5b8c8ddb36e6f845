/*
 * Handles Firebase token refreshes by storing the new token in Cache and raising REFRESHTOKEN. The
 * upload is left to MainActivity.onCreate, which sends the token on its next registered launch and
 * clears the flag.
 */
package paid.surveys.money;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FirebaseIDService";
    Server srv;

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // The token is stored even if it is null, and the flag makes MainActivity send without
        // comparing tokens.
        Cache.storeString(getApplicationContext(),"FIREBASETOKEN",refreshedToken);
        Cache.storeBoolean(getApplicationContext(), "REFRESHTOKEN", true);
    }

    private void sendRegistrationToServer(String token) {
        srv = new Server(MyFirebaseInstanceIDService.this);
        srv.sendFirebaseToken(Account.get(getApplicationContext()), new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String s) {
            }
            @Override
            public void onFail() {
            }
            @Override
            public void onProgress(int i) {
            }
        });
    }
}
