/*
 * Reports each network broadcast to the shared NetWorkMonitor as one connected or disconnected
 * event, depending on whether any network the ConnectivityManager lists is CONNECTED.
 */
package com.nd.smartcan.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.smartcan.frame.util.NetWorkMonitor;

public class NetworkChangerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isValidate = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivity) {
            NetworkInfo[] infos = connectivity.getAllNetworkInfo();
            // Breaks at the first CONNECTED network, so listeners get one connect call per
            // broadcast.
            for (int i = 0; i < infos.length; i++) {
                NetworkInfo.State state = infos[i].getState();
                if (NetworkInfo.State.CONNECTED == state) {
                    isValidate = true;
                    NetWorkMonitor.instance().networkConnected();
                    break;
                }
            }
        }
        // Also reached when the connectivity service is unavailable.
        if (false == isValidate) {
            NetWorkMonitor.instance().networkDisconnected();
        }
    }
}
