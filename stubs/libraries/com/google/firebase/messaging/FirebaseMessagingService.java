// Stand-in for com.google.firebase:firebase-messaging (not served by Maven Central), called members only:
// a plain Service whose message and token callbacks do nothing until a subclass overrides them. Nothing
// here talks to Firebase Cloud Messaging; a caller (or a test) hands messages to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public class FirebaseMessagingService extends Service {

    /** Called for each data message delivered to the app. */
    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    /** Called when the registration token of this install changes. */
    public void onNewToken(@NonNull String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
