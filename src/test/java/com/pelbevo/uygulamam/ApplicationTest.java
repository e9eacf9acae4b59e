/*
 * Checks what the app's start leaves behind: debug_mode read as "true", and Derrida in debug with
 * the XML_DEBUG type. It also checks that the network is reported available, the shared
 * ImageLoader is initialized, and the launcher opens HomeActivity_.
 */
package com.pelbevo.uygulamam;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbevo.nuve.DefaultApplication;
import com.pelbevo.nuve.debug.Derrida;
import com.pelbevo.uygulamam.activities.HomeActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void startSetsUpResourcesNetworkDebugAndImageLoader() {
        Context context = RuntimeEnvironment.getApplication();
        DefaultApplication app = (Application) context;

        assertEquals("true", app.getRes().getAnyResource("debug_mode", String.class));
        assertTrue(Derrida.debug);
        assertEquals(Derrida.TYPES.XML_DEBUG, Derrida.DEBUG_TYPE);
        // This holds only because Robolectric provides an active network by default.
        assertTrue(app.getNet().isNetworkAvailable());
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(HomeActivity_.class.getName(), context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
    }
}
