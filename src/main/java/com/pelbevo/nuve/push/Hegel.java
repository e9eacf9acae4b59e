/*
 * Runs push registration in two stages and keeps their progress as flags in preferences. Building
 * an instance calls initialize() at once. If gcm_register is unset, it asks GCM for a registration
 * in the background. Otherwise, if sns_register is unset, it posts the stored registration_id and
 * app code to the subscribe endpoint. PushNotificationReceiver takes the GCM id from a
 * registration broadcast, stores it with saveRegistration and builds a new Hegel for the next
 * stage. sns_register sets its flag only when the JSON reply has a success key, so a failed call
 * is tried again the next time a Hegel is built.
 */
package com.pelbevo.nuve.push;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.pelbevo.http.AsyncHttpClient;
import com.pelbevo.http.JsonHttpResponseHandler;
import com.pelbevo.http.RequestParams;
import com.pelbevo.nuve.DefaultApplication;
import com.pelbevo.nuve.log.Foucault;
import com.pelbevo.nuve.prefs.Marx;
import com.pelbevo.nuve.resource.Heidegger;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONObject;

public class Hegel implements BaseNotification {

    /**
     *
     * @private Private variables
     */
    private Context context;
    private DefaultApplication app;
    private Foucault log;
    private Marx prefs;
    private Heidegger res;

    private GoogleCloudMessaging gcm;


    /**
     *
     * @param ctx
     */
    public Hegel(Context ctx) {
        // Preferences, resources and the logger are all set up before the constructor ends by
        // calling initialize(), which uses all three.
        this.context = ctx;
        this.app = (DefaultApplication)ctx.getApplicationContext();
        this.prefs = new Marx(ctx);
        this.res = new Heidegger(ctx);
        this.log = new Foucault(ctx);

        /** GCM **/
        this.gcm = GoogleCloudMessaging.getInstance(app.getBaseContext());

        /** Bootstrap **/
        this.initialize();
    }

    @Override
    public void initialize() {
        log.log("PNS sistemi başlıyor", 0);

        // Only one stage runs per construction: after a GCM request, the SNS step waits until
        // saveRegistration sets gcm_register and a new Hegel is built.
        if(!prefs.getBoolean("gcm_register")) {
            gcm_register();

        } else {
            if(!prefs.getBoolean("sns_register")) {
                sns_register();
            }
        }
    }


    @Override
    public void gcm_register() {
        log.log("GCM Kaydı başlıyor", 0);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Failures are only printed, which leaves gcm_register unset so the request is
                    // repeated on the next Hegel.
                    gcm.register(res.getAnyResource("project_number", String.class));
                } catch(Resources.NotFoundException err) {
                    err.printStackTrace();
                } catch(IOException err) {
                    err.printStackTrace();
                }

                return null;
            }
        }.execute();
    }

    @Override
    public void sns_register() {
        log.log("SNS Kaydı başlıyor", 0);

        log.log("Kaydet: " + res.getAnyResource("uygulama_kodu", String.class), 0);
        log.log("Kaydet: " + prefs.get(String.class, "registration_id"), 0);

        // This local Marx shadows the field and has its own editor, and the callback commits the
        // flag through it.
        final Marx prefs = new Marx(context);
        RequestParams params = new RequestParams();
            // The uuid is the GCM id that saveRegistration stored.
            params.put("uuid", (String)prefs.get(String.class, "registration_id"));
            params.put("appCode", res.getAnyResource("uygulama_kodu", String.class));
            params.put("environment", "android");

        AsyncHttpClient client = new AsyncHttpClient();
            // The reply arrives asynchronously; only a JSON object containing "success" marks SNS
            // registration as done.
            client.post("http://push.example/api/subscribe", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    log.log("Status: " + Integer.toString(statusCode), 0);
                    log.log("Object: " + response.toString(), 0);

                    /** Kaydı inceliyoruz **/
                    if(response.has("success")) {
                        prefs.set("sns_register", true);
                        prefs.commit();
                    }
                }
            });
    }

    /**
     * GCM registration id'sini kaydeder.
     *
     * @param context
     * @param registration_id
     */
    public static void saveRegistration(Context context, String registration_id)  {
        // Both values go through one editor and a single commit, so gcm_register and
        // registration_id are saved together.
        Marx prefs = new Marx(context);
            prefs.set("gcm_register", true);
            prefs.set("registration_id", registration_id);
            prefs.commit();
    }

}
