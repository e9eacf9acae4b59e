/*
 * Answers connectivity questions through the system ConnectivityManager and WifiManager. The
 * safe-network list is read once in the constructor from the wifi_names array resource, so later
 * changes to it need a new instance. getNetworkName returns an empty string unless Wi-Fi is
 * connected with a non-empty SSID. isNetworkSafe strips quotes and then needs an exact,
 * case-sensitive match against the list.
 */
package com.pelbevo.nuve.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.pelbevo.nuve.DefaultApplication;

import java.util.List;

public class Lacan implements BaseNetwork {

    /**
     * @private Private Variables
     */
    private Context context;
    private ConnectivityManager connManager;
    private List<String> secureNetworkNames;


    /**
     *  @constructor
     */
    public Lacan(Context ctx) {
        this.context = ctx;
        this.connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.secureNetworkNames = ((DefaultApplication)ctx.getApplicationContext()).getRes().getArrayResource("wifi_names", String.class);
    }

    /**
     * @description Network name string
     * @return
     */
    @Override
    public String getNetworkName() {
        String ssid = "";
        if(isWifiConnected()) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                // Android may report the SSID wrapped in double quotes, and isNetworkSafe removes
                // them before matching.
                ssid = wifiInfo.getSSID();
            }
        }
        return ssid;
    }

    /**
     * @description Dışarıdan bağlanılan public ip adresi --- Dev
     * @return
     */
    @Override
    public String getPublicIpAdress() {
        return null;
    }

    /**
     * @description Network bağlı mı yoksa
     * @return
     */
    @Override
    public Boolean isNetworkAvailable() {
        // Needs an active network that is both available and connected; a null active network
        // returns false.
        if(connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * @description Wifi network bağlı mı yoksa (Mobil veri vs. 3g)
     * @return
     */
    @Override
    public Boolean isWifiConnected() {
        // Looks only at the Wi-Fi interface, so mobile data alone counts as not connected here.
        NetworkInfo wifi = connManager.getNetworkInfo(connManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    /**
     * @description Network güvenli mi? --- Dev
     * @param ssid
     * @return
     */
    @Override
    public Boolean isNetworkSafe(String ssid) {
        // For example, "Home" with quotes becomes Home, which matches only a list entry spelled
        // exactly Home; home would not match.
        ssid = ssid.replace("\"", "");

        for(String entry : secureNetworkNames) {
            if(ssid.equals(entry)) {
                return true;
            }
        }
        return false;
    }
}
