/*
 * Turns connectivity broadcasts into an RxJava stream of NetworkState values. Each subscription
 * registers its own receiver, and getNetworkState maps the active network from NetworkChecker to a
 * state, both for the first emission and for every broadcast.
 */
package com.cyvoria.cgg.office.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvoria.cgg.office.util.NetworkChecker;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Watches connectivity changes through the CONNECTIVITY_ACTION broadcast.
 */
public class NetworkMonitor {

    /**
     * Emits the current state on subscribe and again on each connectivity change. The receiver is
     * registered on the application context on subscribe and unregistered on unsubscribe.
     */
    public Observable<NetworkState> observeNetworkState(Context context) {
        // Registering and unregistering both go through this one application context, since
        // unregisterReceiver must be called on the context the receiver was registered with.
        final Context appContext = context.getApplicationContext();
        return Observable.create(new Observable.OnSubscribe<NetworkState>() {
            @Override
            public void call(final Subscriber<? super NetworkState> subscriber) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context ctx, Intent intent) {
                        // A broadcast can still arrive after unsubscribe but before the cleanup
                        // below runs, so nothing is emitted then.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(getNetworkState(appContext));
                        }
                    }
                };
                appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                // The cleanup is attached before the first emission, so a subscriber that
                // unsubscribes inside that first onNext still gets the receiver removed.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        appContext.unregisterReceiver(receiver);
                    }
                }));
                subscriber.onNext(getNetworkState(appContext));
            }
        });
    }

    private static NetworkState getNetworkState(Context context) {
        NetworkInfo info = NetworkChecker.getActiveNetworkInfo(context);
        // A network that is still connecting counts as DISCONNECTED here.
        if (info == null || !info.isConnected()) {
            return NetworkState.DISCONNECTED;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkState.WIFI_CONNECTED;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetworkState.MOBILE_CONNECTED;
        }
        // Any other connected type, such as ethernet or a VPN, lands here.
        return NetworkState.OTHER_CONNECTED;
    }
}
