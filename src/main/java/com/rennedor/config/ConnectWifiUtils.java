/*
 * initialize gives a new instance each call. Each instance holds its callbacks and whichever
 * network request or broadcast receiver is currently live. Set the callbacks before connectWifi,
 * since both paths read them only when their events arrive. A second connectWifi on the same
 * instance replaces the earlier request or receiver of that path.
 */
package com.rennedor.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.util.Log;

/**
 * Joins the camera's WiFi. From API 29 (Q) the app asks the system for the network through a
 * WifiNetworkSpecifier and WifiConnectCallback gets onSuccess / onFailure; the request is kept (the
 * system leaves that network when it is released) until the next connectWifi. Before Q the network
 * is added and enabled through WifiManager: WifiConnectStateCallBack tells whether that worked, and
 * WifiConnectCallback.onBroadCastSuccess follows when the system broadcasts that the network is
 * connected.
 */
public class ConnectWifiUtils {
    private static final String TAG = "ConnectWifiUtils";

    public interface WifiConnectCallback {
        void onSuccess(Network network);

        void onFailure();

        void onBroadCastSuccess();
    }

    public interface WifiConnectStateCallBack {
        void successCallBack();

        void failCallBack();
    }

    private final Context context;
    private final ConnectivityManager connectivityManager;
    private final WifiManager wifiManager;
    private WifiConnectCallback wifiConnectCallback;
    private WifiConnectStateCallBack wifiConnectStateCallBack;
    private ConnectivityManager.NetworkCallback networkCallback;
    private BroadcastReceiver stateReceiver;

    private ConnectWifiUtils(Context context) {
        // The application context keeps the registered receiver and the stored instance from
        // holding an activity alive.
        this.context = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public static ConnectWifiUtils initialize(Context context) {
        return new ConnectWifiUtils(context);
    }

    public void setWifiConnectCallback(WifiConnectCallback callback) {
        wifiConnectCallback = callback;
    }

    public void setWifiStateCallbackListener(WifiConnectStateCallBack callBack) {
        wifiConnectStateCallBack = callBack;
    }

    /**
     * An empty password joins an open network.
     */
    public void connectWifi(WifiBean wifiBean, String password) {
        Log.e(TAG, "connectWifi " + wifiBean.getWifiName() + " " + wifiBean.getBsssiD());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // MacAddress.fromString throws IllegalArgumentException unless the BSSID is a valid
            // MAC string, so the bean must carry one.
            WifiNetworkSpecifier.Builder builder = ApiModelHelper.newWifiNetworkSpecifierBuilder()
                    .setSsid(wifiBean.getWifiName())
                    .setBssid(MacAddress.fromString(wifiBean.getBsssiD()));
            // A null or empty password adds no passphrase, which asks for an open network.
            if (password != null && password.length() > 0) {
                builder.setWpa2Passphrase(password);
            }
            // A NetworkRequest asks for internet capability by default. The camera's network has
            // none, so without this removal the request would never match.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(builder.build())
                    .build();
            // Unregistering the earlier request releases its network, so only one request is
            // active at a time.
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Binds the process to this network, so the app's sockets use the camera's
                    // network rather than the default one.
                    connectivityManager.bindProcessToNetwork(network);
                    if (wifiConnectCallback != null) {
                        wifiConnectCallback.onSuccess(network);
                    }
                }

                @Override
                public void onUnavailable() {
                    if (wifiConnectCallback != null) {
                        wifiConnectCallback.onFailure();
                    }
                }
            };
            // Without a Handler, these callbacks run on a ConnectivityManager background thread,
            // so wifiConnectCallback is called off the main thread.
            connectivityManager.requestNetwork(request, networkCallback);
        } else {
            connectLegacy(wifiBean, password);
        }
    }

    @SuppressWarnings("deprecation")
    private void connectLegacy(WifiBean wifiBean, String password) {
        // WifiConfiguration wants the SSID in double quotes. getConnectionInfo().getSSID() returns
        // the same quoted form, which is what lets the receiver compare them. Example: ABC becomes
        // "ABC".
        final String ssid = "\"" + wifiBean.getWifiName() + "\"";
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        config.BSSID = wifiBean.getBsssiD();
        if (password != null && password.length() > 0) {
            // A quoted key is read as an ASCII passphrase; an unquoted one would be taken as hex.
            config.preSharedKey = "\"" + password + "\"";
        } else {
            // No key management means an open network.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int netId = wifiManager.addNetwork(config);
        // addNetwork returns -1 when the configuration is refused. enableNetwork with true also
        // disables the other saved networks, so the device moves to this one.
        if (netId == -1 || !wifiManager.enableNetwork(netId, true)) {
            if (wifiConnectStateCallBack != null) {
                wifiConnectStateCallBack.failCallBack();
            }
            return;
        }
        // Success here only means the configuration was accepted and enabled; the actual
        // connection is reported later by the broadcast.
        if (wifiConnectStateCallBack != null) {
            wifiConnectStateCallBack.successCallBack();
        }
        // Drops the receiver from an earlier call so two receivers never wait at once.
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
        }
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Ignores broadcasts for states that are not yet connected and for other networks.
                if (info != null && info.isConnected() && ssid.equals(wifiManager.getConnectionInfo().getSSID())) {
                    // One-shot: the receiver unregisters itself on the first match, and the field
                    // is cleared so a later call won't unregister it again.
                    context.unregisterReceiver(this);
                    stateReceiver = null;
                    if (wifiConnectCallback != null) {
                        wifiConnectCallback.onBroadCastSuccess();
                    }
                }
            }
        };
        // Stays registered until a matching connection is seen.
        context.registerReceiver(stateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }
}
