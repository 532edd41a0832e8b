package com.rennedor.config;

/**
 * A WiFi network to join: the camera's name (SSID) and BSSID as read from its BLE advert.
 */
public class WifiBean {
    private String wifiName;
    private String bsssiD;
    private String capabilities;
    private int level;
    private String state;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getBsssiD() {
        return bsssiD;
    }

    public void setBsssiD(String bsssiD) {
        this.bsssiD = bsssiD;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setState(String state) {
        this.state = state;
    }
}
