/*
 * Reads the phone's Wi-Fi state through Android's ConnectivityManager and WifiManager, turns the
 * DHCP gateway int into dotted text low byte first, and strips quotes around an SSID.
 */
package com.easylink;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/** Replacement for the EasyLink Wi-Fi setup SDK (not to be had): the phone's Wi-Fi as it sees it. */
public class EasyLinkWifiManager {

    private final WifiManager mWifiManager;
    private final ConnectivityManager mConnectivityManager;

    public EasyLinkWifiManager(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isWifiConnected() {
        NetworkInfo wifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    public String getGatewayIpAddress() {
        int gateway = mWifiManager.getDhcpInfo().gateway;
        return (gateway & 0xff) + "." + ((gateway >> 8) & 0xff) + "." + ((gateway >> 16) & 0xff) + "."
                + ((gateway >> 24) & 0xff);
    }

    public int getCurrentIpAddressConnectedInt() {
        return mWifiManager.getConnectionInfo().getIpAddress();
    }

    public static String removeSSIDQuotes(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
