package com.cyvoria.cgg.office.model;

import org.litepal.crud.DataSupport;

/**
 * The beacon signature of a work spot. WorkSpotMatcher compares major, minor and the three extra
 * values with a scanned beacon as text, so all five must be non-null.
 */
public class WorkSpotDetail extends DataSupport {

    /**
     * The server's work spot id, put on the punch card.
     */
    private long   workspotId;
    private String major;
    private String minor;
    private String f1;
    private String f2;
    private String f3;

    public WorkSpotDetail() {
    }

    public String getF1() {
        return f1;
    }

    public String getF2() {
        return f2;
    }

    public String getF3() {
        return f3;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }

    public long getWorkspotId() {
        return workspotId;
    }

}
