/*
 * Robolectric tests of the start screen against the Backend stub, whose data map decides what the
 * server answers. Each test sets Backend.data or preferences first, then builds HomeActivity_ and
 * lets the splash run. It then checks dialogs, started activities, form state and the stored
 * login. pressTamam answers a dialog and noConnection drops the network; several tests share them.
 */
package com.pelbevo.uygulamam.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pelbevo.nuve.prefs.Marx;
import com.pelbevo.uygulamam.Host;
import com.pelbevo.uygulamam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import stub.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Update check, splash with stored login, and login, on HomeActivity_ as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    private HomeActivity start() throws Exception {
        // setup() runs the lifecycle up to resumed, and the three seconds after it cover the
        // splash and the version check.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        Host.run(3000);
        return activity;
    }

    /** Waits for the dialog with this title and presses its "Tamam". */
    private static AlertDialog pressTamam(String title) throws Exception {
        // The dialog can appear only after background work finishes, so this polls for a showing
        // one rather than looking once.
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        // The click runs the button's listener. The 100 ms after it let posted follow-ups, such as
        // finishing or starting an activity, take place.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        return dialog;
    }

    private static void noConnection(Context context) {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void newerVersionAsksForUpdateAndTamamCloses() throws Exception {
        // The server's version 2 is taken as newer than the installed one, so the app asks to
        // update.
        Backend.data.put("version", 2);
        HomeActivity activity = start();
        // Without the forced flag, Tamam only dismisses the dialog and the screen stays open.
        assertFalse(pressTamam("Güncelleme!").isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forcedUpdateOpensStoreAndFinishes() throws Exception {
        Backend.data.put("version", 2).put("forced", true);
        HomeActivity activity = start();
        pressTamam("Güncelleme!");
        // With forced set, Tamam opens the store page for the app's package and finishes the
        // screen.
        assertEquals("market://details?id=com.pelbevo.uygulamam",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashShowsFormAndCurrentVersionAsksNothing() throws Exception {
        // With the current version and no stored login, the splash ends on the form with no dialog
        // and no next activity.
        HomeActivity activity = start();
        assertEquals(View.VISIBLE, activity.username.getVisibility());
        assertEquals(View.VISIBLE, activity.password.getVisibility());
        assertEquals(View.VISIBLE, activity.login.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedLoginOpensMainOrWithoutConnectionCloses() throws Exception {
        Marx prefs = new Marx(app);
        prefs.set("login", true);
        prefs.commit();
        // A stored login skips the form and opens MainActivity_ once the splash is over.
        HomeActivity activity = start();
        assertEquals(MainActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        noConnection(app);
        // A second instance, built after the network is dropped, shows "Hata!". Its Tamam finishes
        // the screen and kills the process.
        activity = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        Host.run(2000);
        pressTamam("Hata!");
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void loginStoresUserAndOpensMain() throws Exception {
        HomeActivity activity = start();
        activity.username.setText("ayse@appsite.example");
        activity.password.setText("gizli123");
        // The click disables the form and shows the wave at once, before any answer arrives.
        activity.findViewById(R.id.login).performClick();
        assertEquals(View.VISIBLE, activity.wave.getVisibility());
        assertFalse(activity.username.isEnabled());

        Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());
        Marx prefs = new Marx(app);
        assertTrue(prefs.getBoolean("login"));
        // The id that the stub returns for these credentials is stored under "user", next to the
        // login flag and the typed email.
        assertEquals(7, prefs.getInteger("user"));
        assertEquals("ayse@appsite.example", prefs.getString("email"));
    }

    @Test
    public void refusedLoginByDoneRestoresForm() throws Exception {
        HomeActivity activity = start();
        activity.username.setText("ayse@appsite.example");
        activity.password.setText("yanlis");
        // The keyboard's done action on the password field submits just as the login button does.
        activity.password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A refused login ends with the wave hidden, and by then the form is enabled again and
        // back at full alpha.
        Host.until(() -> activity.wave.getVisibility() == View.GONE);
        assertTrue(activity.username.isEnabled());
        assertEquals(1.0f, activity.login.getAlpha(), 0);
        assertFalse(new Marx(app).getBoolean("login"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A server error, reported to the error handler, restores the form too
        Backend.data.put("key", "başka");
        // With a changed key in the stub, this login fails at the server instead of being refused
        // by it.
        activity.login.performClick();
        Host.until(() -> activity.wave.getVisibility() == View.GONE);
        assertTrue(activity.username.isEnabled());
    }

    @Test
    public void invalidEmailIsRefusedAndFocusValidates() throws Exception {
        HomeActivity activity = start();
        EditText username = activity.username;
        username.setText("ayse");
        // The focus listener is called directly: losing focus with an invalid address sets an
        // error, and gaining focus clears it.
        username.getOnFocusChangeListener().onFocusChange(username, false);
        assertNotNull(username.getError());
        username.getOnFocusChangeListener().onFocusChange(username, true);
        assertNull(username.getError());

        // An invalid address is refused on the spot: the error is set, no wave appears and the
        // form stays enabled.
        activity.login.performClick();
        assertNotNull(username.getError());
        assertEquals(View.GONE, activity.wave.getVisibility());
        assertTrue(username.isEnabled());
    }

    @Test
    public void loginWithoutConnectionShowsError() throws Exception {
        HomeActivity activity = start();
        noConnection(app);
        activity.username.setText("ayse@appsite.example");
        activity.password.setText("gizli123");
        // Without a network, login shows "Hata!". Unlike the stored-login case, Tamam leaves the
        // screen open with the wave hidden.
        activity.login.performClick();
        pressTamam("Hata!");
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.wave.getVisibility());
    }
}
