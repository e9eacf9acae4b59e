/*
 * Base activity that gives each screen its own Marx preference store and Foucault logger. It also
 * offers helpers for the network check, logging, ending the process, and setting alpha, enablement
 * or visibility on several views at once.
 */
package com.pelbevo.nuve.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pelbevo.nuve.DefaultApplication;
import com.pelbevo.nuve.log.Foucault;
import com.pelbevo.nuve.prefs.Marx;

public class DefaultActivity extends Activity {

    /**
     * @private Private Variables
     */
    private Marx prefs;
    private Foucault log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are made before super.onCreate, so anything that call triggers can already use
        // getPrefs or l.
        this.prefs = new Marx(this);
        this.log = new Foucault(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public Marx getPrefs() {
        return prefs;
    }

    public Boolean hasConnection() {
        // Relies on the Application being DefaultApplication; any other Application class makes
        // this cast throw.
        return ((DefaultApplication) getApplication()).getNet().isNetworkAvailable();
    }

    public void l(String message, int type) {
        log.log(message, type);
    }

    /**
     * Finishes the screen and ends the app's process.
     */
    public void closeApplication(int code) {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void changeAlpha(float alpha, View... views) {
        for (View view : views)
            view.setAlpha(alpha);
    }

    /**
     * Toggles: enabled views are disabled and disabled ones enabled.
     */
    public void changeAbility(View... views) {
        for (View view : views)
            view.setEnabled(!view.isEnabled());
    }

    /**
     * Toggles: visible views are hidden and hidden ones shown.
     */
    public void changeVisibility(View... views) {
        // Every state other than VISIBLE counts as hidden: INVISIBLE and GONE both become VISIBLE,
        // and VISIBLE becomes GONE rather than INVISIBLE.
        for (View view : views)
            view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
