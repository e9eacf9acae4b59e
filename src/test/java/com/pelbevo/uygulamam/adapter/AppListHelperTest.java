/*
 * Checks AppListHelper.getAppListAdapter on four items: an item whose code is null is dropped,
 * icon names become full URLs under the app's folder, the kept count is broadcast, and the first
 * constructor value picks the paid or unpaid marker. A last part loads a fetched icon into a row
 * and then recycles that row for other items.
 */
package com.pelbevo.uygulamam.adapter;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelbevo.uygulamam.Host;
import com.pelbevo.uygulamam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stub.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListHelperTest {

    @Test
    public void dropsAppsWithoutCodeBuildsIconUrlsAndMarksUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppListAdapter adapter = AppListHelper.getAppListAdapter(app, Arrays.asList(
                new AppItemAdapter(1, "icon.png", "Kafe Menü", "", "kafe2014"),
                new AppItemAdapter(1, "", "Taslak", "", null),
                new AppItemAdapter(1, "", "Otel", "", "otel0001"),
                new AppItemAdapter(0, "", "Spor Salonu", "", "spor0001")));

        // Taslak has a null code and is dropped, leaving 3, so position 1 is Otel (first value 1,
        // paid) and position 2 is Spor Salonu (0, unpaid).
        assertEquals(3, adapter.getCount());
        assertEquals("http://s3-eu-west-1.amazonaws.com/app-users/kafe/kafe2014/img/icon.png", adapter.getItem(0).icon);
        // Only the last broadcast is read, and the default of -1 makes a missing counter extra
        // fail rather than pass.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(3, broadcasts.get(broadcasts.size() - 1).getIntExtra("counter", -1));

        FrameLayout parent = new FrameLayout(app);
        assertEquals(R.drawable.list_status_paid, image(adapter.getView(1, null, parent), R.id.status));
        assertEquals(R.drawable.list_status_unpaid, image(adapter.getView(2, null, parent), R.id.status));

        // A recycled row shows its own item's icon and marker, not the last one's
        Backend.start();
        View row = adapter.getView(0, null, parent);
        // The icon no longer being the default drawable means the fetched image has been set.
        Host.until(() -> image(row, R.id.icon) != R.drawable.icon);
        // Reusing that row for Spor Salonu, whose icon is empty, must bring back the default icon,
        // and reusing it for Kafe Menü must show paid again.
        assertEquals(R.drawable.icon, image(adapter.getView(2, row, parent), R.id.icon));
        assertEquals(R.drawable.list_status_paid, image(adapter.getView(0, row, parent), R.id.status));
    }

    /**
     * Returns the resource id the view's drawable was created from, read through Robolectric's
     * shadow, so tests compare resources rather than pixels.
     */
    private static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
