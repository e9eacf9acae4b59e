package com.pelbevo.uygulamam.adapter;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelbevo.uygulamam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListHelperTest {

    @Test
    public void dropsAppsWithoutCodeBuildsIconUrlsAndMarksUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        AppListAdapter adapter = AppListHelper.getAppListAdapter(app, Arrays.asList(
                new AppItemAdapter(1, "icon.png", "Kafe Menü", "", "kafe2014"),
                new AppItemAdapter(1, "", "Taslak", "", null),
                new AppItemAdapter(1, "", "Otel", "", "otel0001"),
                new AppItemAdapter(0, "", "Spor Salonu", "", "spor0001")));

        assertEquals(3, adapter.getCount());
        assertEquals("http://s3-eu-west-1.amazonaws.com/app-users/kafe/kafe2014/img/icon.png", adapter.getItem(0).icon);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(3, broadcasts.get(broadcasts.size() - 1).getIntExtra("counter", -1));

        FrameLayout parent = new FrameLayout(app);
        assertEquals(R.drawable.list_status_paid, statusImage(adapter, 1, parent));
        assertEquals(R.drawable.list_status_unpaid, statusImage(adapter, 2, parent));
    }

    private static int statusImage(AppListAdapter adapter, int position, FrameLayout parent) {
        ImageView status = (ImageView) adapter.getView(position, null, parent).findViewById(R.id.status);
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }
}
