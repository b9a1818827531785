/*
 * Holds one network entry as four strings (name, IP, signal and a type label), stored unchanged
 * and exposed through getters and setters.
 */
package com.brinovik.wpswifi.model;

public class WifiNameModel {

    String name;
    String ip;
    /**
     * Fields are package-private, so classes in this package can read or change them directly
     * without the setters.
     */
    String signal,txt_wifi_type;

    public WifiNameModel(String name, String ip, String signal,String txt_wifi_type) {
        this.name = name;
        this.ip = ip;
        this.signal = signal;
        this.txt_wifi_type = txt_wifi_type;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public String getTxt_wifi_type() {
        return txt_wifi_type;
    }

    public void setTxt_wifi_type(String txt_wifi_type) {
        this.txt_wifi_type = txt_wifi_type;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
