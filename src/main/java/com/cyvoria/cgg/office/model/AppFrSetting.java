/*
 * Holds one set of FR settings as a LitePal row: threshold, compare-threshold and accuracy values
 * for iOS and for Android, an Android FR method string, a status and two flags, and three
 * alternative Android thresholds, each paired with a use flag and a match-case count. The class
 * only stores values. It computes nothing, validates nothing and keeps no links between fields, so
 * the code that reads it decides how the numbers combine. Every field starts at its Java default
 * (null, false or 0) until a setter or a LitePal load fills it.
 */
package com.cyvoria.cgg.office.model;

import org.litepal.crud.DataSupport;

/**
 * Extending LitePal's DataSupport turns each field into a column. The class declares no id field
 * of its own, and every accessor below is a plain pass-through.
 */
public class AppFrSetting extends DataSupport {

    private String   status;
    private boolean  cwsRequired;
    /**
     * The iOS and Android groups mirror each other (threshold, compare threshold, accuracy), and
     * changing one platform's value never touches the other's.
     */
    private int      iOSThreshold;
    private int      iOSCompareThreshold;
    /**
     * This free-form string has no iOS counterpart. Nothing here restricts its values, and it
     * stays null until set.
     */
    private String   androidFrMethod;
    private int      androidThreshold;
    private int      androidCompareThreshold;
    private int      iOSAccuracy;
    private int      androidAccuracy;
    private boolean unknownEmployee;
    /**
     * Each of these three Android thresholds has a matching Used flag below. A flag and its
     * threshold are stored independently, so a nonzero threshold can sit beside a false flag, and
     * readers must check the flag themselves.
     */
    private int     frOneAndroidThreshold;
    private int     frAllAndroidThreshold;
    private int     frAverageAndroidThreshold;
    private boolean frOneAndroidThresholdUsed;
    private boolean frAllAndroidThresholdUsed;
    private boolean frAverageAndroidThresholdUsed;
    /**
     * This plain int has no range check and is 0 until set.
     */
    private int     frAndroidMatchCases;

    public int getAndroidAccuracy() {
        return androidAccuracy;
    }

    public int getAndroidCompareThreshold() {
        return androidCompareThreshold;
    }

    public String getAndroidFrMethod() {
        return androidFrMethod;
    }

    public int getAndroidThreshold() {
        return androidThreshold;
    }

    public int getFrAllAndroidThreshold() {
        return frAllAndroidThreshold;
    }

    public int getFrAndroidMatchCases() {
        return frAndroidMatchCases;
    }

    public int getFrAverageAndroidThreshold() {
        return frAverageAndroidThreshold;
    }

    public int getFrOneAndroidThreshold() {
        return frOneAndroidThreshold;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The iOS accessors keep a lowercase i after get, set or is, as in getiOSThreshold, so search
     * for that spelling when tracing where they are used.
     */
    public int getiOSAccuracy() {
        return iOSAccuracy;
    }

    public int getiOSCompareThreshold() {
        return iOSCompareThreshold;
    }

    public int getiOSThreshold() {
        return iOSThreshold;
    }

    public boolean isCwsRequired() {
        return cwsRequired;
    }

    public boolean isFrAllAndroidThresholdUsed() {
        return frAllAndroidThresholdUsed;
    }

    public boolean isFrAverageAndroidThresholdUsed() {
        return frAverageAndroidThresholdUsed;
    }

    public boolean isFrOneAndroidThresholdUsed() {
        return frOneAndroidThresholdUsed;
    }

    public boolean isUnknownEmployee() {
        return unknownEmployee;
    }

    public void setAndroidAccuracy(int androidAccuracy) {
        this.androidAccuracy = androidAccuracy;
    }

    public void setAndroidCompareThreshold(int androidCompareThreshold) {
        this.androidCompareThreshold = androidCompareThreshold;
    }

    public void setAndroidFrMethod(String androidFrMethod) {
        this.androidFrMethod = androidFrMethod;
    }

    public void setAndroidThreshold(int androidThreshold) {
        this.androidThreshold = androidThreshold;
    }

    public void setCwsRequired(boolean cwsRequired) {
        this.cwsRequired = cwsRequired;
    }

    public void setFrAllAndroidThreshold(int frAllAndroidThreshold) {
        this.frAllAndroidThreshold = frAllAndroidThreshold;
    }

    public void setFrAllAndroidThresholdUsed(boolean frAllAndroidThresholdUsed) {
        this.frAllAndroidThresholdUsed = frAllAndroidThresholdUsed;
    }

    public void setFrAndroidMatchCases(int frAndroidMatchCases) {
        this.frAndroidMatchCases = frAndroidMatchCases;
    }

    public void setFrAverageAndroidThreshold(int frAverageAndroidThreshold) {
        this.frAverageAndroidThreshold = frAverageAndroidThreshold;
    }

    public void setFrAverageAndroidThresholdUsed(boolean frAverageAndroidThresholdUsed) {
        this.frAverageAndroidThresholdUsed = frAverageAndroidThresholdUsed;
    }

    public void setFrOneAndroidThreshold(int frOneAndroidThreshold) {
        this.frOneAndroidThreshold = frOneAndroidThreshold;
    }

    public void setFrOneAndroidThresholdUsed(boolean frOneAndroidThresholdUsed) {
        this.frOneAndroidThresholdUsed = frOneAndroidThresholdUsed;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnknownEmployee(boolean unknownEmployee) {
        this.unknownEmployee = unknownEmployee;
    }

    public void setiOSAccuracy(int iOSAccuracy) {
        this.iOSAccuracy = iOSAccuracy;
    }

    public void setiOSCompareThreshold(int iOSCompareThreshold) {
        this.iOSCompareThreshold = iOSCompareThreshold;
    }

    public void setiOSThreshold(int iOSThreshold) {
        this.iOSThreshold = iOSThreshold;
    }
}
