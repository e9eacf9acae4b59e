/*
 * Stand-in for Google Play Services' Google Cloud Messaging client, which Maven Central does not
 * serve. Only what the app calls: register() makes a registration id, broadcasts it to the app
 * with the REGISTRATION action, as Play Services does, and returns it.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * Never fails here. Play Services' register() asks the GCM server and throws IOException when
     * that fails.
     */
    public String register(String senderId) throws IOException {
        String registrationId = senderId + ":" + UUID.randomUUID();
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .setPackage(context.getPackageName())
                .putExtra("registration_id", registrationId));
        return registrationId;
    }
}
