/*
 * Broadcast receiver that, for each broadcast it gets, rechecks connectivity with the given
 * context and stores the result in ConnectionManager's shared network flag.
 */
package com.niit.charlie.comman.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.niit.charlie.utils.ConnectionManager;

public class ConnectivityReceiver extends BroadcastReceiver {

    public ConnectivityReceiver() {
        //Do Nothing
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionManager.setIsNetworkEnable(ConnectionManager.isConnectionAvailable(context));
    }
}
