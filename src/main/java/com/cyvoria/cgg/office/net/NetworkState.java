package com.cyvoria.cgg.office.net;

/**
 * Connectivity as NetworkMonitor reports it.
 */
public enum NetworkState {
    WIFI_CONNECTED,
    MOBILE_CONNECTED,
    /**
     * Connected through another kind of network (ethernet, VPN, ...).
     */
    OTHER_CONNECTED,
    DISCONNECTED
}
