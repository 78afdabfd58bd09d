/*
 * Watches for connectivity changes and, on each one, refreshes NetworkState before notifying the
 * caller's callback. register picks the mechanism by API level: a
 * ConnectivityManager.NetworkCallback from Android M on, a broadcast receiver before that. The
 * listener or receiver is kept in a field so a repeated register call does not register twice.
 */
package com.vivo.httpdns.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.vivo.httpdns.env.NetworkState;
import com.vivo.httpdns.log.HttpDnsLogger;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * 网络状态监听的注册.
 *
 */
public class NetworkChangeListener {

    /**
     * Used both to refresh NetworkState and to reach the system connectivity service.
     */
    public Context context;
    private BroadcastReceiver receiver;

    private static final String TAG = null;
    private ConnectivityManager.NetworkCallback networkCallback;

    public NetworkChangeListener(Context context) {
        this.context = context;
    }

    /**
     * 注册网络网络监听广播，监听手机网络变化.
     */
    public boolean register(final NetworkChangeCallback callback) {
        // Returns true only when a new registration succeeds; an existing registration or a thrown
        // error both end at the final return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (networkCallback == null) {
                try {
                    // The field is set before the system call, so if registration throws it stays
                    // non-null and later register calls return false without retrying.
                    networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            // Both events refresh the state first, so code run by the callback
                            // already sees the new network type.
                            NetworkState.refreshNetworkType(context);
                            callback.onNetworkChanged();
                        }

                        @Override
                        public void onLost(Network network) {
                            NetworkState.refreshNetworkType(context);
                            callback.onNetworkChanged();
                        }
                    };
                    // Refreshing once here makes NetworkState current before the first change
                    // event arrives.
                    NetworkState.refreshNetworkType(context);
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 203));
                    // From N on only the default network is tracked; on M an empty request matches
                    // every network, so the callback can fire for networks other than the active
                    // one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        connectivityManager.registerDefaultNetworkCallback(networkCallback);
                    } else {
                        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
                    }
                    return true;
                } catch (Throwable t) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.error(Base64CipherKt.decryptBase64(new byte[]{}, 73), Base64CipherKt.decryptBase64(new byte[]{}, 198), t);
                    }
                    // Only this path records a failed registration in NetworkState; the broadcast
                    // path below only logs.
                    NetworkState.markOtherNetwork();
                }
            }
        } else {
            if (receiver == null) {
                try {
                    receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // This context is the receiver's parameter, which hides the field of
                            // the same name.
                            NetworkState.refreshNetworkType(context);
                            callback.onNetworkChanged();
                        }
                    };
                    NetworkState.refreshNetworkType(context);
                    // As above, receiver is assigned before registerReceiver, so a failure here
                    // also blocks later retries.
                    context.registerReceiver(receiver, new IntentFilter(StringDecoder.decode(new byte[]{}, 40)));
                    return true;
                } catch (Throwable t) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.error(Base64CipherKt.decryptBase64(new byte[]{}, 239), Base64CipherKt.decryptBase64(new byte[]{}, 255), t);
                    }
                }
            }
        }
        return false;
    }
}
