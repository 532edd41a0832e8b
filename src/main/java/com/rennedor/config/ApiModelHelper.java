/*
 * Static pass-through helpers give callers one place to reach two Android calls: registering a
 * broadcast receiver with flags on either of two screens, and getting new Wi-Fi network builders.
 * The class holds no state.
 */
package com.rennedor.config;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiNetworkSpecifier;
import android.net.wifi.WifiNetworkSuggestion;

import com.rennedor.activity.HomePagerActivity;
import com.rennedor.activity.PlaybackActivity;

public final class ApiModelHelper {

    public ApiModelHelper() {
    }

    /**
     * Forwards to the activity's own registerReceiver with the given flags and returns what
     * Android returns: the first matching sticky broadcast, or null.
     */
    public static Intent registerReceiver(HomePagerActivity activity, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return activity.registerReceiver(receiver, filter, flags);
    }

    public static Intent registerReceiver(PlaybackActivity activity, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return activity.registerReceiver(receiver, filter, flags);
    }

    /**
     * Each call returns a new, empty builder; the caller sets the network fields and calls build.
     */
    public static WifiNetworkSpecifier.Builder newWifiNetworkSpecifierBuilder() {
        return new WifiNetworkSpecifier.Builder();
    }

    public static WifiNetworkSuggestion.Builder newWifiNetworkSuggestionBuilder() {
        return new WifiNetworkSuggestion.Builder();
    }
}
