/*
 * Application subclass that keeps itself in a static field for global access. At process start it
 * gives the connection and preference helpers the application context, registers a runtime
 * connectivity receiver on newer platforms, and starts crash reporting.
 */
package com.niit.charlie.application;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.niit.charlie.comman.receiver.ConnectivityReceiver;
import com.niit.charlie.interfaces.ParentListener;
import com.niit.charlie.utils.ConnectionManager;
import com.niit.charlie.utils.PreferenceManager;

import io.fabric.sdk.android.Fabric;

public class CharlieApplication extends Application {

    /**
     * Set only in onCreate, so getInstance returns null if called before the application object is
     * created.
     */
    private static CharlieApplication _Instance;

    public static CharlieApplication getInstance() {
        return _Instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _Instance = this;
        // ConnectionManager gets its context before the receiver below is registered, because that
        // receiver calls into ConnectionManager when a broadcast arrives.
        ConnectionManager.init(getApplicationContext());

        // Connectivity changes are registered at runtime on Android N and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        PreferenceManager.init(getApplicationContext());

        Fabric.with(this, new Crashlytics());
    }

    /**
     * Only forwards the callback to the shared ParentListener holder, so the listener is kept
     * there and not in this object.
     */
    public void setMyActivityRefreshListener(ParentListener.MyActivityRefresh callBack) {
        ParentListener.getInstance().setListener(callBack);
    }
}
