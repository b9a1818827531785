/*
 * Holds one device found on a subnet as three strings (IP, MAC and host name), kept exactly as
 * passed in and changed only through setters or direct package access.
 */
package com.brinovik.wpswifi.model;

public class subnetDevicesModel {

    String ip_name;
    String mac_name;
    String host_name;

    /**
     * Arguments are taken in IP, MAC, host-name order.
     */
    public subnetDevicesModel(String ip_name, String mac_name, String host_name) {
        this.ip_name = ip_name;
        this.mac_name = mac_name;
        this.host_name = host_name;
    }

    public String getHost_name() {
        return host_name;
    }

    public void setHost_name(String host_name) {
        this.host_name = host_name;
    }

    public String getIp_name() {
        return ip_name;
    }

    public void setIp_name(String ip_name) {
        this.ip_name = ip_name;
    }

    public String getMac_name() {
        return mac_name;
    }

    public void setMac_name(String mac_name) {
        this.mac_name = mac_name;
    }
}
