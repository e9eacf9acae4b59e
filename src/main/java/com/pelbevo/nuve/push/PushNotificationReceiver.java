/*
 * Handles GCM broadcasts. A registration or register action carrying a registration_id stores the
 * id through Hegel.saveRegistration and starts a new Hegel for the next stage. A receive action
 * posts a notification that opens the app's launch activity and shows the "default" extra as its
 * text. Every intent, matched or not, then has its action and extras written to the log.
 */
package com.pelbevo.nuve.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;

public class PushNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(PushActions.REGISTRATION.equals(intent.getAction()) && intent.hasExtra("registration_id")) {
            Log.d("Triggered", "Registration");

            Log.d("Registration ID", intent.getExtras().getString("registration_id"));

            // saveRegistration runs before new Hegel so that initialize() sees gcm_register set
            // and moves on to SNS registration.
            Hegel.saveRegistration(context, intent.getExtras().getString("registration_id"));

            new Hegel(context);
        }
        else if(PushActions.REGISTER.equals(intent.getAction()) && intent.hasExtra("registration_id")) {
            Log.d("Triggered", "Register");

            Log.d("Registration ID", intent.getExtras().getString("registration_id"));

            Hegel.saveRegistration(context, intent.getExtras().getString("registration_id"));

            new Hegel(context);
        }
        else if(PushActions.RECEIVE.equals(intent.getAction())) {
            Log.d("Triggered", "Receive");


            Intent intentAction = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Clear-top plus single-top reuses an existing instance of the launch activity instead
            // of stacking another copy.
            intentAction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1342, intentAction, 1207959572);
            // The icon and the title are looked up by name ("icon" drawable, "uygulama_adi"
            // string) in this package, and auto-cancel removes the notification when tapped.
            Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getResources().getIdentifier("icon", "drawable", context.getPackageName()))
                .setContentTitle(context.getResources().getString(context.getResources().getIdentifier("uygulama_adi", "string", context.getPackageName())))
                .setContentText(intent.getExtras().getString("default"))
                    .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).getNotification();

            // Because the id is fixed, each new message replaces the previous notification instead
            // of adding another.
            mNotificationManager.notify(1337, notification);
        }

        Bundle bundle = intent.getExtras();
        Log.d("Action", intent.getAction());
        // Dumps every extra key and value at error level; this is skipped when the intent has no
        // extras.
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            Iterator<String> it = keys.iterator();
            Log.e("Received", "Dumping Intent start");
            while (it.hasNext()) {
                String key = it.next();
                Log.e("Received", "[" + key + "=" + bundle.get(key)+"]");
            }
            Log.e("Received", "Dumping Intent end");
        }
    }
}
