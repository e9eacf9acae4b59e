/*
 * Login screen that first checks for a newer app version, then either skips to MainActivity_ when
 * a stored "login" flag is set or reveals the login form after the logo animation. An e-mail
 * address is validated locally. The form is then dimmed and three text views bounce while
 * checkLogin runs on a background thread. Success stores the login flag, user id and e-mail in
 * prefs and opens MainActivity_; failure returns to the UI thread to restore the form and shake
 * the fields.
 */
package com.pelbevo.uygulamam.activities;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevo.http.AsyncHttpClient;
import com.pelbevo.http.AsyncHttpResponseHandler;
import com.pelbevo.nuve.activity.DefaultActivity;
import com.pelbevo.nuve.util.Utility;
import com.pelbevo.uygulamam.R;
import com.pelbevo.uygulamam.api.Constants;
import com.pelbevo.uygulamam.api.RestClient;
import com.pelbevo.uygulamam.models.Status;

import java.io.UnsupportedEncodingException;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.rest.RestErrorHandler;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.client.RestClientException;

@EActivity(R.layout.activity_home)
public class HomeActivity extends DefaultActivity implements Animation.AnimationListener, RestErrorHandler {

    @RestService RestClient client;
    
    /**
     * Loaded from anim resources named like the fields: move plays on the logo, fade reveals the
     * form, and shake flags bad input.
     */
    @AnimationRes Animation fade, shake, move;

    /**
     * Bound to layout ids of the same names; these three text views are what waveAnimation
     * bounces.
     */
    @ViewById TextView hangoutTvOne, hangoutTvTwo, hangoutTvThree;
    @ViewById ImageView logo;
    @ViewById EditText username, password;
    @ViewById Button login;
    @ViewById RelativeLayout wave;

    /**
     * Assigned only in waveAnimation and cancelled in requestOnError. getResult runs only after
     * waveAnimation, so they are set by the time a failure cancels them.
     */
    ObjectAnimator waveOneAnimator, waveThreeAnimator, waveTwoAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When offline at start the version check is skipped silently; afterViews shows a
        // connection dialog only for a stored login.
        if (this.hasConnection())
            this.update();
    }

    @AfterViews
    @UiThread(delay = 1500)
    public void afterViews() {
        // With no stored login, the logo's move animation runs and onAnimationEnd reveals the
        // form. A stored login skips the form, or with no connection shows a dialog that closes
        // the app.
        if (!this.getPrefs().getBoolean("login")) {
            move.setAnimationListener(this);
            logo.startAnimation(move);
        }
        else {
            if (hasConnection())
                this.startActivity(new Intent(this, MainActivity_.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            else
                errorDialog(true);
        }

        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Search, Done or a hardware Enter key-down all submit. The event can be null for
                // soft-keyboard actions, hence the null check, and key-up is ignored so that one
                // Enter press submits once.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    login();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @AfterInject
    public void afterInject() {
        // Registers the handler as soon as the client is injected, before any login attempt can
        // call checkLogin.
        client.setRestErrorHandler(this);
    }

    /**
     * Bound to the login button by method name and also called from the password editor action. An
     * error already set on focus loss shakes both fields. Otherwise the address is checked again
     * here, because focus may never have left the field. Only a valid address with a connection
     * sends the request.
     */
    @Click
    public void login() {
        if (username.getError() != null) {
            username.startAnimation(shake);
            password.startAnimation(shake);
        }
        else if(!Patterns.EMAIL_ADDRESS.matcher(username.getText().toString()).matches()) {
            username.setError(Utility.prepareErrorText("Hata "));
            username.startAnimation(shake);
        }
        else if (hasConnection()) {
            // waveAnimation must come first, because requestOnError cancels the animators it
            // creates.
            this.waveAnimation();
            this.getResult();
        }
        else
            errorDialog(false);
    }

    /**
     * Bound only to the username field. Leaving it with text sets an error for an invalid address,
     * and entering it clears the error, so login's first branch reflects the last blur. Leaving it
     * empty sets no error.
     */
    @FocusChange(R.id.username)
    public void focusChangedOnView(View view, boolean hasFocus) {
        if (view.equals(username)) {
            if (hasFocus == false && username.getText().length() > 0) {
                if(!Patterns.EMAIL_ADDRESS.matcher(username.getText().toString()).matches())
                    username.setError(Utility.prepareErrorText("Hata  "));
            }
            else if (hasFocus)
                username.setError(null);
        }
    }

    // Asks the server for the latest version code and prompts for an update when this one is older
    @UiThread
    public void update() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://www.appserver.example/v.json", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded as UTF-8 and trimmed before parsing; a body that is not
                    // a JSON object ends in the JSONException catch and shows no dialog.
                    String result = new String(responseBody, "UTF-8").trim();
                    l(result, 0);
                    final JSONObject json = new JSONObject(result);

                    // Example: installed versionCode 12 against server version 13 shows the
                    // dialog, while 13 or higher installed shows nothing. A missing "version" key
                    // throws JSONException, so again no dialog.
                    if (getPackageManager().getPackageInfo(getPackageName(), 0).versionCode < json.getInt("version")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this);

                        alertDialogBuilder.setTitle("Güncelleme!");
                        alertDialogBuilder
                            .setMessage("Uygulamanın daha güncel bir sürümü var")
                            .setCancelable(false)
                            .setPositiveButton("Tamam",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                        try {
                                            // Read on tap, not at parse time. A true "forced" flag
                                            // opens the store page for this package and finishes
                                            // the activity; false only dismisses. Because the
                                            // dialog is not cancelable, this button is the only
                                            // way out of it.
                                            if (json.getBoolean("forced")) {
                                                startActivity(new Intent("android.intent.action.VIEW",
                                                        Uri.parse("market://details?id=" + getPackageName())));
                                                HomeActivity.this.finish();
                                            }
                                            else
                                                dialog.dismiss();
                                        }
                                        catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                }
                            });

                        AlertDialog alert = alertDialogBuilder.create();
                        alert.show();
                        l("Güncelle" ,0);
                    }
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                catch(JSONException j) {
                    j.printStackTrace();
                }
                catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                l("Hata", 0);
            }
        });
    }

    @Background
    public void getResult() {
        // Runs off the UI thread because checkLogin blocks. Null and a false status both count as
        // a refusal.
        Status s = client.checkLogin(Constants.KEY, username.getText().toString(), password.getText().toString());

        if (s != null && s.status) {
            // afterViews reads "login" on the next launch to skip the form; all three values are
            // set before a single commit.
            this.getPrefs().set("login", true);
            this.getPrefs().set("user", s.userId);
            this.getPrefs().set("email", username.getText().toString());
            this.getPrefs().commit();
            this.startActivity(new Intent(this, MainActivity_.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        else
            requestOnError();
    }

    @UiThread
    public void requestOnError() {
        // Undoes waveAnimation's alpha, ability and visibility changes and stops its animators, so
        // the form can be used again.
        waveOneAnimator.cancel();
        waveTwoAnimator.cancel();
        waveThreeAnimator.cancel();
        changeAlpha(1.0f, username, password, login);
        changeAbility(username, password, login);
        changeVisibility(wave);
        username.startAnimation(shake);
        password.startAnimation(shake);
        // Refocusing username also clears its error through focusChangedOnView.
        username.requestFocus();
    }

    /**
     * The REST client reports exceptions here instead of throwing. checkLogin then returns null,
     * which getResult treats as a refusal.
     */
    @Override
    public void onRestClientExceptionThrown(RestClientException exception) {
        l("Hata geliyor", 0);
        exception.printStackTrace();
    }

    /**
     * True when a stored login found no connection, so the button ends the app with
     * closeApplication(0). False only cancels the dialog, so the user can try to log in again.
     */
    private void errorDialog(Boolean close) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Hata!");
        alertDialogBuilder
            .setMessage("Lütfen internet bağlantınızı kontrol edin")
            .setCancelable(false)
            .setPositiveButton("Tamam",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    if (close)
                        closeApplication(0);
                    else
                        dialog.cancel();
                }
            });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        username.startAnimation(fade);
        password.startAnimation(fade);
        login.startAnimation(fade);
        changeVisibility(username, password, login);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Each text view moves from its current offset to 20 px up over 300 ms, then reverses,
     * repeating forever, so one up-and-down cycle takes 600 ms. Start delays of 0, 100 and 200 ms
     * stagger the three into a wave. The X holder at 0 holds the horizontal offset fixed.
     */
    private void waveAnimation() {
        // 0.7 dims the form while the request runs; requestOnError sets it back to 1.0.
        changeAlpha(0.7f, username, password, login);
        changeAbility(username, password, login);
        changeVisibility(wave);
        PropertyValuesHolder tvOne_Y = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -20);
        PropertyValuesHolder tvOne_X = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
        waveOneAnimator = ObjectAnimator.ofPropertyValuesHolder (hangoutTvOne, tvOne_X, tvOne_Y);
        waveOneAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveOneAnimator.setRepeatMode(ValueAnimator.REVERSE);
        waveOneAnimator.setDuration(300);
        waveOneAnimator.start();

        PropertyValuesHolder tvTwo_Y = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -20);
        PropertyValuesHolder tvTwo_X = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
        waveTwoAnimator = ObjectAnimator.ofPropertyValuesHolder (hangoutTvTwo, tvTwo_X, tvTwo_Y);
        waveTwoAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveTwoAnimator.setRepeatMode(ValueAnimator.REVERSE);
        waveTwoAnimator.setDuration(300);
        waveTwoAnimator.setStartDelay(100);
        waveTwoAnimator.start();

        PropertyValuesHolder tvThree_Y = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -20);
        PropertyValuesHolder tvThree_X = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
        waveThreeAnimator = ObjectAnimator.ofPropertyValuesHolder (hangoutTvThree, tvThree_X, tvThree_Y);
        waveThreeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveThreeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        waveThreeAnimator.setDuration(300);
        waveThreeAnimator.setStartDelay(200);
        waveThreeAnimator.start();
    }

}
