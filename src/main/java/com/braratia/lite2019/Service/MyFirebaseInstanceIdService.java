/*
 * Handles the Firebase instance-id token refresh callback by reading the current registration
 * token from the FirebaseInstanceId singleton and writing it to the log through LogUtil; the token
 * is not stored or sent anywhere here.
 */
package com.braratia.lite2019.Service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.braratia.lite2019.Controller.LogUtil;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        super.onTokenRefresh();

        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Displaying token on logcat
        LogUtil.log("MyFirebaseInstanceIdService ", "Refreshed token: " + refreshedToken);
    }
}
