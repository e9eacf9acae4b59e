/*
 * Robolectric tests of MainActivity_ in its logged-in state. setUp starts the local server, stores
 * a login for user 7, builds the activity up to resumed and waits until the app list has an
 * adapter. Each test then acts through the activity's own entry points (drawer clicks, menu items,
 * back and broadcasts). It checks the dialogs, started intents, stored preferences and title that
 * follow. The helpers choose and press click, let queued work run and hand back the newest dialog,
 * so a test calls choose before it reads or presses that dialog.
 */
package com.pelbevo.uygulamam.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevo.nuve.prefs.Marx;
import com.pelbevo.uygulamam.Host;
import com.pelbevo.uygulamam.R;
import com.pelbevo.wl.pluggable.WLWebActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stub.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer and the app list, on MainActivity_ as the app opens it after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A fresh instance is built for each test in setUp, and tests reach its drawer fields
     * directly.
     */
    private MainActivity activity;
    /**
     * Tests read stored values such as counter and login through this handle after the activity
     * has acted.
     */
    private Marx prefs;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so the JVM's HTTP proxy already points at the local
        // server when the activity makes its requests; it also reloads the data file, so each test
        // starts from the same data.
        Backend.start();
        prefs = new Marx(RuntimeEnvironment.getApplication());
        // The login state is committed before the activity is built, so it is stored by the time
        // the activity starts.
        prefs.set("login", true);
        prefs.set("user", 7);
        prefs.commit();
        // setup() takes the activity through create, start and resume, so its drawer fields are
        // set once this returns.
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The app list fetches the user's apps from the backend
        Host.until(() -> appList() != null && appList().getAdapter() != null);
    }

    /**
     * The view is looked up on each call rather than cached, because setUp's wait allows it to be
     * null until the list is shown.
     */
    private ListView appList() {
        return (ListView) activity.findViewById(R.id.list);
    }

    /**
     * Builds a fresh row through the drawer adapter with no recycled view, so it reflects the
     * adapter's current check and counter state rather than what is on screen.
     */
    private TextView drawerRow(int position, int id) {
        return (TextView) activity.listDrawer.getAdapter().getView(position, null, activity.listDrawer).findViewById(id);
    }

    /** Draws frames, as the screen would, so the drawer's slide runs to its end. */
    private void slide() {
        // 30 frames of 20 ms give 600 ms of main-looper time, and drawing the decor view after
        // each step lets the drawer's animation advance as it would on screen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private AlertDialog choose(int position) throws Exception {
        // Clicks the drawer row by position with no view and lets queued work run; the dialog
        // returned is simply the latest shown, so it belongs to this click only if the click
        // opened one.
        activity.listDrawer.performItemClick(null, position, position);
        Host.run(100);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int button) throws Exception {
        // The button is looked up on the shown dialog, so this works only after the dialog is
        // showing.
        dialog.getButton(button).performClick();
        Host.run(100);
    }

    @Test
    public void drawerShowsEntriesWithAppListCheckedAndCounted() throws Exception {
        // Five drawer entries, with row 1 (the app list) checked and its counter showing 2, the
        // same count of apps the list shows in the next test, also stored under counter.
        assertEquals(5, activity.listDrawer.getAdapter().getCount());
        assertEquals("Uygulamalarım", activity.getActionBar().getTitle());
        assertTrue(((CheckedTextView) drawerRow(1, R.id.title)).isChecked());
        assertFalse(((CheckedTextView) drawerRow(3, R.id.title)).isChecked());
        assertEquals(2, prefs.getInteger("counter"));
        assertEquals("2", drawerRow(1, R.id.counter).getText().toString());

        // android.R.id.home is the action bar's home button; pressing it twice shows that it
        // toggles the drawer open and then closed, and slide() lets each move finish before the
        // check.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        slide();
        assertTrue(activity.layoutDrawer.isDrawerOpen(activity.drawableLinear));
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        slide();
        assertFalse(activity.layoutDrawer.isDrawerOpen(activity.drawableLinear));
    }

    @Test
    public void appListShowsTheUsersAppsAndOpensOne() throws Exception {
        ListView list = appList();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Kafe Menü", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());

        // Position 1 opens the web preview with a url built from the app code, where the folder is
        // the code's first four characters: spor0001 gives spor/spor0001.
        list.performItemClick(null, 1, 1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WLWebActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("http://s3-eu-west-1.amazonaws.com/app-users/spor/spor0001", web.getStringExtra("url"));
    }

    @Test
    public void aboutShowsVersionAndRates() throws Exception {
        // Position 4 opens the about dialog, whose title carries version values, and choosing it
        // does not move the check off row 1.
        AlertDialog about = choose(4);
        assertEquals("Hakkında (1/1.0)", shadowOf(about).getTitle().toString());
        assertTrue(((CheckedTextView) drawerRow(1, R.id.title)).isChecked());
        assertFalse(((CheckedTextView) drawerRow(4, R.id.title)).isChecked());
        // The negative button rates the app: it starts a market intent for the app's own package.
        press(about, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("market://details?id=com.pelbevo.uygulamam", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void logoutClearsLoginAndOpensHome() throws Exception {
        // Position 3 asks before logging out, and the check again stays on row 1.
        AlertDialog logout = choose(3);
        assertEquals("Oturumu kapatmak istiyor musunuz?", shadowOf(logout).getMessage().toString());
        assertTrue(((CheckedTextView) drawerRow(1, R.id.title)).isChecked());
        press(logout, DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.getBoolean("login"));
        assertEquals(HomeActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        // Back does not finish at once; it shows a confirm dialog, and the activity finishes only
        // after that dialog's positive button is pressed.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Uygulamayı kapatmak istiyor musunuz?", shadowOf(exit).getMessage().toString());
        press(exit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void counterBroadcastIsStoredOnlyWhenItChanges() throws Exception {
        // The title is set to x first, so a reset to the app list title can be seen.
        activity.setTitleActionBar("x");
        // 2 equals the counter stored since setUp, so nothing changes and the title stays x.
        activity.sendBroadcast(new Intent("drawer").putExtra("counter", 2));
        Host.run(100);
        assertEquals("x", activity.getActionBar().getTitle());

        // 5 differs from the stored 2, so it is stored and the title goes back to the app list's.
        activity.sendBroadcast(new Intent("drawer").putExtra("counter", 5));
        Host.run(100);
        assertEquals(5, prefs.getInteger("counter"));
        assertEquals("Uygulamalarım", activity.getActionBar().getTitle());

        // Without extras the count is 0
        activity.sendBroadcast(new Intent("drawer"));
        Host.run(100);
        assertEquals(0, prefs.getInteger("counter"));
    }
}
