/*
 * Bundles device and clock details into one value object: OS, Android version, SDK, app version,
 * brand, model, time zone, language, cache and target pairs of device time and up time, a
 * distance, and three clock flags. Unlike the other models it does not extend DataSupport, so it
 * is not a LitePal model. It computes nothing and stores each value exactly as passed.
 */
package com.cyvoria.cgg.office.model;

public class TimeInfo {
    private String  os;
    private String  androidVersion;
    private String  sdk;
    private String  appVersion;
    private String  brand;
    private String  model;
    /**
     * There are two pairs of long values, cache and target, each holding a device time and an up
     * time. The class does no arithmetic between them, and distance below is stored as given
     * rather than derived from them.
     */
    private long cacheDeviceTime;
    private long cacheUpTime;
    private long targetDeviceTime;
    private long targetUpTime;
    private long distance;
    private String timeZone;
    private String  language;
    /**
     * These flags keep the is prefix in their field names, so the accessors read isIs24HourFormat,
     * isAutoTime and setAutoTime. Field-based serializers such as Gson emit the field names, not
     * these accessor names.
     */
    private boolean is24HourFormat;
    private boolean isAutoTime;
    private boolean isAutoTimeZone;

    /**
     * This is the only constructor, so every instance needs all sixteen values. The parameters run
     * through the six leading strings, then timeZone and language, then five longs and three
     * booleans, which differs from the field order. Each run holds values of one type, so swapped
     * arguments still compile.
     */
    public TimeInfo(String os, String androidVersion, String sdk, String appVersion, String brand, String model, String timeZone, String language,
                    long cacheDeviceTime, long cacheUpTime, long targetDeviceTime, long targetUpTime, long distance, boolean is24HourFormat,
                    boolean isAutoTime, boolean isAutoTimeZone) {
        this.os = os;
        this.androidVersion = androidVersion;
        this.sdk = sdk;
        this.appVersion = appVersion;
        this.brand = brand;
        this.model = model;
        this.timeZone = timeZone;
        this.language = language;
        this.cacheDeviceTime = cacheDeviceTime;
        this.cacheUpTime = cacheUpTime;
        this.targetDeviceTime = targetDeviceTime;
        this.targetUpTime = targetUpTime;
        this.distance = distance;
        this.is24HourFormat = is24HourFormat;
        this.isAutoTime = isAutoTime;
        this.isAutoTimeZone = isAutoTimeZone;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBrand() {
        return brand;
    }

    public long getCacheDeviceTime() {
        return cacheDeviceTime;
    }

    public long getCacheUpTime() {
        return cacheUpTime;
    }

    public long getDistance() {
        return distance;
    }

    public String getLanguage() {
        return language;
    }

    public String getModel() {
        return model;
    }

    public String getOs() {
        return os;
    }

    public String getSdk() {
        return sdk;
    }

    public long getTargetDeviceTime() {
        return targetDeviceTime;
    }

    public long getTargetUpTime() {
        return targetUpTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public boolean isAutoTime() {
        return isAutoTime;
    }

    public boolean isAutoTimeZone() {
        return isAutoTimeZone;
    }

    public boolean isIs24HourFormat() {
        return is24HourFormat;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * The parameter is named autoTime while the field is isAutoTime, so the assignment needs no
     * this prefix.
     */
    public void setAutoTime(boolean autoTime) {
        isAutoTime = autoTime;
    }

    public void setAutoTimeZone(boolean autoTimeZone) {
        isAutoTimeZone = autoTimeZone;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCacheDeviceTime(long cacheDeviceTime) {
        this.cacheDeviceTime = cacheDeviceTime;
    }

    public void setCacheUpTime(long cacheUpTime) {
        this.cacheUpTime = cacheUpTime;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public void setIs24HourFormat(boolean is24HourFormat) {
        this.is24HourFormat = is24HourFormat;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setTargetDeviceTime(long targetDeviceTime) {
        this.targetDeviceTime = targetDeviceTime;
    }

    public void setTargetUpTime(long targetUpTime) {
        this.targetUpTime = targetUpTime;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

}
