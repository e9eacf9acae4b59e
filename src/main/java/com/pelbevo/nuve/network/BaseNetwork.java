/*
 * Connectivity queries: link state, Wi-Fi name, and checks against a safe-network list.
 */
package com.pelbevo.nuve.network;

public interface BaseNetwork {
    public Boolean isNetworkAvailable();
    public Boolean isWifiConnected();
    public String getPublicIpAdress();
    public String getNetworkName();
    public Boolean isNetworkSafe(String networkName);
}
