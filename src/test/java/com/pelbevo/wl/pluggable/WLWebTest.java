/*
 * Two tests of the web preview. The first builds WLWebActivity_ with a url extra and follows its
 * progress dialog through a reported page end, a show broadcast and its timeout, then clicks
 * refresh, open and back. The second builds WLWebView on bare views and checks the WebView
 * settings, the loading bar and splash on page events, and the broadcasts sent on page end and
 * from the JavaScript interface. setUp restarts the local server before each test, and the helper
 * broadcast finds a sent intent by its action.
 */
package com.pelbevo.wl.pluggable;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelbevo.uygulamam.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stub.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web preview and the pluggable WLWebView. The host's WebView loads no page, so the tests
 * report page events to the client as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class WLWebTest {

    /**
     * The page address for app code kafe2014, in the same folder layout the app list builds.
     */
    private static final String URL = "http://s3-eu-west-1.amazonaws.com/app-users/kafe/kafe2014";

    @Before
    public void setUp() throws Exception {
        // Reloads the data file and points the JVM's HTTP proxy at the local server before each
        // test.
        Backend.start();
    }

    @Test
    public void previewWaitsForThePageAndItsButtonsWork() throws Exception {
        // setup() runs the activity to resumed, and by then the progress dialog is showing and the
        // url extra has been loaded.
        WLWebActivity activity = Robolectric.buildActivity(WLWebActivity_.class, new Intent().putExtra("url", URL)).setup().get();
        ShadowWebView web = shadowOf(activity.web);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(URL, web.getLastLoadedUrl());

        // The page end is reported by hand through the client the activity set; the dialog hides
        // only after that, within the 1000 ms run.
        web.getWebViewClient().onPageFinished(activity.web, URL);
        Host.run(1000);
        assertFalse(dialog.isShowing());

        // A show broadcast reopens the same dialog with its message, and with no further event the
        // dialog hides again by the end of a 4000 ms run.
        activity.sendBroadcast(new Intent("show").putExtra("message", "Sipariş alındı"));
        Host.run(100);
        assertTrue(dialog.isShowing());
        assertEquals("Sipariş alındı", shadowOf(dialog).getMessage().toString());
        Host.run(4000);
        assertFalse(dialog.isShowing());

        // Refresh reloads the WebView once, open hands the same url to an ACTION_VIEW intent, and
        // back finishes the activity.
        activity.refresh.performClick();
        assertEquals(1, web.getReloadInvocations());
        activity.open.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(URL, browser.getDataString());
        activity.back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewIsSetUpAndItsClientAndPageReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebView web = new WebView(app);
        ImageView splash = new ImageView(app);
        ProgressBar load = new ProgressBar(app);
        // Constructing WLWebView is enough: with no further call it configures the given WebView
        // and loads the url.
        new WLWebView(app, web, splash, load, URL);

        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getAllowFileAccess());
        assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());
        // The long-click listener returns true, so it consumes long presses.
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        // The bar is hidden first, so the next check proves that onPageStarted shows it, not
        // merely that it started visible.
        load.setVisibility(View.GONE);
        shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);
        assertEquals(View.VISIBLE, load.getVisibility());
        // Finishing hides both the splash and the bar and sends a close broadcast; broadcast()
        // throws if none was sent.
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.GONE, load.getVisibility());
        broadcast(app, "close");

        ((WLJavaScriptInterface) shadowOf(web).getJavascriptInterface("JSInterface")).show("Merhaba");
        // The interface registered as JSInterface turns a page's show call into a show broadcast
        // that carries the text as its message extra.
        assertEquals("Merhaba", broadcast(app, "show").getStringExtra("message"));
    }

    /**
     * Scans the application's broadcasts in the order sent and returns the first one with the
     * action, so when several match, the earliest is the one checked.
     */
    private static Intent broadcast(Application app, String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents())
            if (action.equals(intent.getAction()))
                return intent;
        throw new AssertionError("no " + action + " broadcast");
    }
}
