/*
 * On each broadcast it receives, checks connectivity with a fresh Lacan, which reloads the
 * safe-network list. It then rebroadcasts a bare "play" intent when a network is connected and
 * "pause" otherwise.
 */
package com.pelbevo.nuve.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NetworkReceiver", "Received");
        Lacan lacan = new Lacan(context);
        if(lacan.isNetworkAvailable()) {
            context.sendBroadcast(new Intent("play"));
        } else {
            context.sendBroadcast(new Intent("pause"));
        }
    }
}
