/*
 * Boots the app through its launcher activity as Android would and prints the visible views of
 * each screen. start turns the launch intent into an activity class, runs it up to resumed, lets
 * three seconds pass and prints. With email and password system properties it also fills the login
 * form, waits for the next activity, builds it the same way and prints it.
 */
package com.pelbevo.uygulamam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, against the backend stand-in, and prints the screen that shows
 * once the splash is over. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Three seconds of looper time let the splash end before the screen is printed.
        Host.run(3000);
        show(activity);

        // -Demail=... -Dpassword=...: logs in on the form and shows the screen that opens
        if (System.getProperty("email") != null) {
            ((TextView) activity.findViewById(R.id.username)).setText(System.getProperty("email"));
            ((TextView) activity.findViewById(R.id.password)).setText(System.getProperty("password"));
            activity.findViewById(R.id.login).performClick();
            // peekNextStartedActivity only looks, and getNextStartedActivity then takes the intent
            // off the queue.
            Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            Host.run(3000);
            show(main);
        }
    }

    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        // Only the newest dialog is printed, and only while it is showing, e.g. an error dialog
        // over the form.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            print(dialog.getWindow().getDecorView(), "  dialog: ");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // TextView is tested first, so buttons and edit fields, which extend it, print their text
        // and hint. Groups print no line of their own and pass the same indent on, so the output
        // is a flat list of leaves.
        if (view instanceof TextView)
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText()
                    + "\"" + (((TextView) view).getHint() != null ? " (" + ((TextView) view).getHint() + ")" : ""));
        else if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable)
            System.out.println(indent + "ImageView " + ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth() + "px");
        else if (!(view instanceof ViewGroup))
            System.out.println(indent + view.getClass().getSimpleName());
        else
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
