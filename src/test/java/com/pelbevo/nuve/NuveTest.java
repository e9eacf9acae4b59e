/*
 * Robolectric tests of what DefaultApplication sets up at start. Before each test the Backend stub
 * is running and setUp waits until push registration has been stored as sns_register. Tests then
 * send broadcasts and let main-looper time pass with Host. They check preferences, the backend's
 * recorded subscriptions, the posted notification, the app's answering broadcasts and debug log
 * lines.
 */
package com.pelbevo.nuve;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.pelbevo.nuve.log.Foucault;
import com.pelbevo.nuve.prefs.Marx;
import com.pelbevo.nuve.push.PushActions;
import com.pelbevo.uygulamam.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push registration and notifications, connectivity and the debug switch, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class NuveTest {

    private DefaultApplication app;
    private Marx prefs;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = (DefaultApplication) RuntimeEnvironment.getApplication();
        prefs = new Marx(app);
        // The start registers for push: through the GCM stand-in to the backend's subscription
        Host.until(() -> new Marx(app).getBoolean("sns_register"));
    }

    @Test
    public void startRegistersForPushAndReceiveNotifies() throws Exception {
        // The newest subscription comes from this start and must carry the stored registration id
        // as its uuid.
        Map<String, String> subscription = Backend.subscriptions.get(Backend.subscriptions.size() - 1);
        assertEquals(new Marx(app).getString("registration_id"), subscription.get("uuid"));
        assertEquals("uygu2014", subscription.get("appCode"));
        assertEquals("android", subscription.get("environment"));

        app.sendBroadcast(new Intent(PushActions.RECEIVE).putExtra("default", "Yeni sipariş"));
        // The wait lets the receiver handle the broadcast and post the notification before it is
        // looked up by the id 1337.
        Host.run(100);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1337);
        assertEquals("Uygulamam", shadowOf(notification).getContentTitle());
        assertEquals("Yeni sipariş", shadowOf(notification).getContentText());
        assertEquals("com.pelbevo.uygulamam.activities.HomeActivity_",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void registeredStartSendsNothingAndRefusedSubscriptionIsNotStored() throws Exception {
        // sns_register is already true from setUp, so this second start must send no subscription
        // within 500 ms.
        Backend.subscriptions.clear();
        app.onCreate();
        Host.run(500);
        assertTrue(Backend.subscriptions.isEmpty());

        // No registration id: the backend answers without "success"
        prefs.set("registration_id", "");
        prefs.set("sns_register", false);
        // commit writes the blank id and the cleared flag before the next start reads them.
        prefs.commit();
        ShadowLog.reset();
        app.onCreate();
        // The refused answer shows only as a debug log line that begins with the error object, so
        // the test waits on that log line instead of a flag.
        Host.until(() -> logged("Object: {\"error\""));
        assertFalse(new Marx(app).getBoolean("sns_register"));

        // A failed registration carries an error and no id: nothing is stored as registered
        prefs.set("gcm_register", false);
        prefs.commit();
        app.sendBroadcast(new Intent(PushActions.REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
        Host.run(100);
        assertFalse(new Marx(app).getBoolean("gcm_register"));
    }

    @Test
    public void connectivityChangeBroadcastsPlayOrPause() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network counts as connected, so the first change must be
        // answered with "play".
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.run(100);
        assertEquals("play", lastBroadcast());

        // A null active network is how these tests model having no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.run(100);
        assertEquals("pause", lastBroadcast());
    }

    @Test
    public void debugBroadcastSwitchesLogging() throws Exception {
        // With logging switched off, a later log call must leave no DEBUG entry with its text.
        app.sendBroadcast(new Intent("debug").putExtra("debug", false));
        Host.run(100);
        new Foucault(app).log("kapalı", 0);
        assertFalse(logged("kapalı"));

        app.sendBroadcast(new Intent("debug").putExtra("debug", true));
        Host.run(100);
        new Foucault(app).log("açık", 0);
        assertTrue(logged("açık"));

        // Logging straight from a thread's run(), with fewer frames than the tag is read from
        List<Throwable> thrown = new ArrayList<>();
        Thread thread = new Thread() {
            @Override
            public void run() {
                new Foucault(app).log("iş parçacığı", 2);
            }
        };
        // Exceptions thrown in run() are collected here instead of being lost on the thread. join
        // ensures the thread has ended before the list is checked.
        thread.setUncaughtExceptionHandler((t, e) -> thrown.add(e));
        thread.start();
        thread.join();
        assertTrue(thrown.isEmpty());
    }

    private String lastBroadcast() {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        // The app answers the connectivity broadcast with its own, so the last recorded action is
        // that answer.
        return intents.get(intents.size() - 1).getAction();
    }

    private static boolean logged(String start) {
        // Only DEBUG-level entries count, and they are matched by prefix, so a longer message such
        // as a logged JSON error still matches.
        for (ShadowLog.LogItem item : new ArrayList<>(ShadowLog.getLogs()))
            if (item.type == Log.DEBUG && item.msg.startsWith(start))
                return true;
        return false;
    }
}
