package com.pelbevo.nuve;

import android.app.Application;

import com.pelbevo.nuve.debug.Derrida;
import com.pelbevo.nuve.network.Lacan;
import com.pelbevo.nuve.push.Hegel;
import com.pelbevo.nuve.resource.Heidegger;

/**
 * Created once per process. Activities reach the shared Heidegger and Lacan through getRes and
 * getNet.
 */
public class DefaultApplication extends Application {

    /**
     * @private Private Variables
     */
    private Heidegger res;
    private Lacan net;

    /**
     * Resources come first, since Lacan reads wifi_names and Derrida reads debug_mode through them.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        this.res = new Heidegger(this);
        this.net = new Lacan(this);

        // Derrida and Hegel are built only after both fields are set. Neither is kept in a field.
        new Derrida(this).initialize();

        /** Push kaydı **/
        new Hegel(this);
    }

    public Heidegger getRes() {
        return res;
    }

    public Lacan getNet() {
        return net;
    }
}
