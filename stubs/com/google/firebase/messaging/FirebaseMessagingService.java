// Stand-in for Firebase Messaging's FirebaseMessagingService: a service that hands each
// com.google.firebase.MESSAGING_EVENT intent it is started with, its String extras being the data,
// to onMessageReceived. There is no messaging server, so the messages come from whoever starts it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    static final String ACTION = "com.google.firebase.MESSAGING_EVENT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    if (extras.get(key) instanceof String) {
                        data.put(key, extras.getString(key));
                    }
                }
            }
            onMessageReceived(new RemoteMessage(data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * This stub never calls it. The real service calls it when a new token is issued.
     */
    public void onNewToken(String token) {
    }
}
