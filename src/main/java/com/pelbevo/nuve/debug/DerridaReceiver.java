/*
 * Overwrites Derrida.debug from a broadcast's "debug" extra, which switches debug logging at
 * runtime; a missing extra reads as false.
 */
package com.pelbevo.nuve.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class DerridaReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        Derrida.debug = bundle.getBoolean("debug");
    }
}
