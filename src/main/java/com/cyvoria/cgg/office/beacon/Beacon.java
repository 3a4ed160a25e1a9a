/*
 * Serializable holder for one parsed beacon: its name, major and minor identifiers, battery level
 * and three extra values kept as decimal text. BeaconParser fills it and WorkSpotMatcher reads
 * major, minor and the extras to find a work spot.
 */
package com.cyvoria.cgg.office.beacon;

import java.io.Serializable;

public class Beacon implements Serializable {

    private String name;

    /**
     * Holds a big-endian 16-bit value from the record, 0 to 65535, when set by BeaconParser; the
     * default-prefix path sets it to 0.
     */
    private int major;

    private int minor;

    private int battery;

    /**
     * Decimal text of two record bytes; bytes 0x01 0x2C give "300". It stays null on the
     * default-prefix path.
     */
    private String extra1;

    private String extra2;

    private String extra3;

    public int getBattery() {
        return battery;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getExtra3() {
        return extra3;
    }


    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public String getName() {
        return name;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setAddress(String address) {
    }


    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }


    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRssi(int rssi) {
    }

    public void setTxPower(int txPower) {
    }

    public void setUuid(String uuid) {
    }
}
