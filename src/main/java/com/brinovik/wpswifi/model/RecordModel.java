/*
 * Holds one measurement as four strings (signal, ping, upload and download speed), stored as given
 * with no parsing or checks, each readable and replaceable through a getter and setter.
 */
package com.brinovik.wpswifi.model;

public class RecordModel {

    String signal;
    String ping;
    String upSpeed;
    String downSpeed;

    /**
     * Arguments are signal, ping, download, then upload, which is not the field order, so callers
     * must pass the download speed third.
     */
    public RecordModel(String signal, String ping, String downSpeed, String upSpeed) {
        this.signal = signal;
        this.ping = ping;
        this.upSpeed = upSpeed;
        this.downSpeed = downSpeed;
    }


    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public String getPing() {
        return ping;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

    public String getUpSpeed() {
        return upSpeed;
    }

    public void setUpSpeed(String upSpeed) {
        this.upSpeed = upSpeed;
    }

    public String getDownSpeed() {
        return downSpeed;
    }

    public void setDownSpeed(String downSpeed) {
        this.downSpeed = downSpeed;
    }
}
