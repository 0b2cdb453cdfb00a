/*
 * Works out a network code from the active network: 1 when there is none or it is not connected, 2
 * for Wi-Fi, and 0 for any other connected type.
 */
package com.chaychan.bottombarlayout.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state as the screens test it: 1 means no network.
 */
public class NetUtil {

    /** Mobile data. */
    private static final int NETWORK_MOBILE = 0;
    /** No network. */
    private static final int NETWORK_NONE = 1;
    /** Wi-Fi. */
    private static final int NETWORK_WIFI = 2;

    public static int getNetWorkStart(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network; checking isConnected as well makes a network
        // that is still connecting count as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        return NETWORK_MOBILE;
    }
}
