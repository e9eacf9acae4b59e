/*
 * Chooses the active debug mode once and keeps it in static fields that Foucault and
 * DerridaReceiver also use. When the debug_mode resource is not exactly "true", the connected
 * Wi-Fi name decides between network debugging and no debugging. Otherwise XML debugging is
 * selected.
 */
package com.pelbevo.nuve.debug;

import android.content.Context;

import com.pelbevo.nuve.DefaultApplication;

public class Derrida implements BaseDebug {

    /**
     * @public Public Static Variables
     */
    public static enum TYPES { NO_DEBUG, XML_DEBUG, NETWORK_DEBUG };
    public static Boolean debug;
    public static TYPES DEBUG_TYPE;


    /**
     * @private Private Variables
     */
    private Context context;
    private DefaultApplication application;


    public Derrida(Context ctx) {
        this.context = ctx;
        this.application = (DefaultApplication)context.getApplicationContext();
    }

    @Override
    public void initialize() {
        this.debug = (application.getRes().getAnyResource("debug_mode", String.class).equals("true")) ? true : false;

        if(!this.debug) {

            /** Network güvenliği **/
            if(application.getNet().isNetworkSafe(application.getNet().getNetworkName())) {
                // Foucault prints network messages only while debug is also true, and on this
                // branch that takes a later DerridaReceiver broadcast.
                this.DEBUG_TYPE = TYPES.NETWORK_DEBUG;
            } else {
                this.DEBUG_TYPE = TYPES.NO_DEBUG;
            }

        } else {
            this.DEBUG_TYPE = TYPES.XML_DEBUG;
        }
    }

}
