/*
 * Holds one staff member's attendance for one date as a LitePal row, covering six punch points:
 * work in/out, lunch in/out and overtime in/out. Each punch point has an int abnormal code, a
 * display label, an original value, an original record string and a flag saying whether that punch
 * is required. The date is kept twice, as a long timestamp and as a dash-formatted string; only
 * the long constructor sets both at once. Getters for the six record strings return the stored
 * value passed through DeviceInfo.convertUtcHour, while their setters store what they are given
 * unchanged.
 */
package com.cyvoria.cgg.office.model;

import com.cyvoria.cgg.office.util.DeviceInfo;

import org.litepal.crud.DataSupport;

/**
 * Extending DataSupport lets LitePal map these fields to table columns and gives instances its
 * save, update and query operations.
 */
public class TimeRecord extends DataSupport {
    /**
     * The six abnormal codes default to 0 until a setter assigns them; this class reads or checks
     * no particular values.
     */
    private int abnormalLunchIn;
    private int abnormalLunchOut;
    private int abnormalOtIn;
    private int abnormalOtOut;
    private int abnormalWorkIn;
    private int abnormalWorkOut;

    private String lunchInLabel;
    private String lunchOutLabel;

    /**
     * Each ori field has a matching oriXRecord field; only the Record variants go through time
     * conversion when read.
     */
    private String oriLunchIn;
    private String oriLunchInRecord;
    private String oriLunchOut;
    private String oriLunchOutRecord;
    private String oriOtIn;
    private String oriOtInRecord;
    private String oriOtOut;
    private String oriOtOutRecord;
    private String oriWorkIn;
    private String oriWorkInRecord;
    private String oriWorkOut;
    private String oriWorkOutRecord;

    private String otInLabel;
    private String otOutLabel;

    private String workInLabel;
    private String workOutLabel;

    /**
     * The field initializers make all six need flags start true under either constructor, so a
     * punch is required unless a setter clears it.
     */
    private boolean lunchOutNeed = true;
    private boolean workOutNeed = true;
    private boolean workInNeed = true;
    private boolean otInNeed = true;
    private boolean lunchInNeed = true;
    private boolean otOutNeed = true;

    /**
     * Starts true; its bean setter is named setAllowCrossDay, without the is prefix.
     */
    private boolean isAllowCrossDay = true;//允许跨天出入

    /**
     * LitePal treats a field named id as the row key.
     */
    private long id;

    private String shiftInstruction;

    /**
     * Association to the staff member this record belongs to; it stays null until setStaff is
     * called.
     */
    private Staff staff;
    /**
     * Dash-formatted form of tsDate when built through the long constructor; the two are not kept
     * in step afterwards.
     */
    private String timeSheetDate;
    private long tsDate;

    /**
     * No-arg constructor for LitePal to build instances when loading rows; timeSheetDate stays
     * null and tsDate stays 0 here.
     */
    public TimeRecord() {
    }

    /**
     * Derives the string date from the long with DeviceInfo.formatDashDate, so both date fields
     * describe the same day at construction time.
     */
    public TimeRecord(long tsDate) {
        this.timeSheetDate = DeviceInfo.formatDashDate(tsDate);
        this.tsDate = tsDate;
        // These assignments repeat the field initializer values, so the flags are true either way.
        this.lunchOutNeed = true;
        this.workOutNeed = true;
        this.workInNeed = true;
        this.otInNeed = true;
        this.lunchInNeed = true;
        this.otOutNeed = true;
    }

    public int getAbnormalLunchIn() {
        return abnormalLunchIn;
    }

    public int getAbnormalLunchOut() {
        return abnormalLunchOut;
    }

    public int getAbnormalOtIn() {
        return abnormalOtIn;
    }

    public int getAbnormalOtOut() {
        return abnormalOtOut;
    }

    public int getAbnormalWorkIn() {
        return abnormalWorkIn;
    }

    public int getAbnormalWorkOut() {
        return abnormalWorkOut;
    }

    public long getId() {
        return id;
    }

    public String getLunchInLabel() {
        return lunchInLabel;
    }

    public String getLunchOutLabel() {
        return lunchOutLabel;
    }

    public String getOriLunchIn() {
        return oriLunchIn;
    }

    public String getOriLunchInRecord() {
        // Converts on every read, so the value returned can differ from what was passed to
        // setOriLunchInRecord.
        return DeviceInfo.convertUtcHour(oriLunchInRecord);
    }

    public String getOriLunchOut() {
        return oriLunchOut;
    }

    public String getOriLunchOutRecord() {
        return DeviceInfo.convertUtcHour(oriLunchOutRecord);
    }

    public String getOriOtIn() {
        return oriOtIn;
    }

    public String getOriOtInRecord() {
        return DeviceInfo.convertUtcHour(oriOtInRecord);
    }

    public String getOriOtOut() {
        return oriOtOut;
    }

    public String getOriOtOutRecord() {
        return DeviceInfo.convertUtcHour(oriOtOutRecord);
    }

    public String getOriWorkIn() {
        return oriWorkIn;
    }

    public String getOriWorkInRecord() {
        return DeviceInfo.convertUtcHour(oriWorkInRecord);
    }

    public String getOriWorkOut() {
        return oriWorkOut;
    }

    public String getOriWorkOutRecord() {
        return DeviceInfo.convertUtcHour(oriWorkOutRecord);
    }

    public String getOtInLabel() {
        return otInLabel;
    }

    public String getOtOutLabel() {
        return otOutLabel;
    }

    public String getShiftInstruction() {
        return shiftInstruction;
    }

    public Staff getStaff() {
        return staff;
    }

    public String getTimeSheetDate() {
        return timeSheetDate;
    }

    public long getTsDate() {
        return tsDate;
    }

    public String getWorkInLabel() {
        return workInLabel;
    }

    public String getWorkOutLabel() {
        return workOutLabel;
    }

    public boolean isAllowCrossDay() {
        return isAllowCrossDay;
    }

    public boolean isLunchInNeed() {
        return lunchInNeed;
    }

    public boolean isLunchOutNeed() {
        return lunchOutNeed;
    }

    public boolean isOtInNeed() {
        return otInNeed;
    }

    public boolean isOtOutNeed() {
        return otOutNeed;
    }

    public boolean isWorkInNeed() {
        return workInNeed;
    }

    public boolean isWorkOutNeed() {
        return workOutNeed;
    }

    public void setAbnormalLunchIn(int abnormalLunchIn) {
        this.abnormalLunchIn = abnormalLunchIn;
    }

    public void setAbnormalLunchOut(int abnormalLunchOut) {
        this.abnormalLunchOut = abnormalLunchOut;
    }

    public void setAbnormalOtIn(int abnormalOtIn) {
        this.abnormalOtIn = abnormalOtIn;
    }

    public void setAbnormalOtOut(int abnormalOtOut) {
        this.abnormalOtOut = abnormalOtOut;
    }

    public void setAbnormalWorkIn(int abnormalWorkIn) {
        this.abnormalWorkIn = abnormalWorkIn;
    }

    public void setAbnormalWorkOut(int abnormalWorkOut) {
        this.abnormalWorkOut = abnormalWorkOut;
    }

    public void setAllowCrossDay(boolean allowCrossDay) {
        isAllowCrossDay = allowCrossDay;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLunchInLabel(String lunchInLabel) {
        this.lunchInLabel = lunchInLabel;
    }

    public void setLunchInNeed(boolean lunchInNeed) {
        this.lunchInNeed = lunchInNeed;
    }

    public void setLunchOutLabel(String lunchOutLabel) {
        this.lunchOutLabel = lunchOutLabel;
    }

    public void setLunchOutNeed(boolean lunchOutNeed) {
        this.lunchOutNeed = lunchOutNeed;
    }

    public void setOriLunchIn(String oriLunchIn) {
        this.oriLunchIn = oriLunchIn;
    }

    public void setOriLunchInRecord(String oriLunchInRecord) {
        // Stores the string raw; passing a getter result back in stores the converted form rather
        // than the raw one, and the next read converts it again.
        this.oriLunchInRecord = oriLunchInRecord;
    }

    public void setOriLunchOut(String oriLunchOut) {
        this.oriLunchOut = oriLunchOut;
    }

    public void setOriLunchOutRecord(String oriLunchOutRecord) {
        this.oriLunchOutRecord = oriLunchOutRecord;
    }

    public void setOriOtIn(String oriOtIn) {
        this.oriOtIn = oriOtIn;
    }

    public void setOriOtInRecord(String oriOtInRecord) {
        this.oriOtInRecord = oriOtInRecord;
    }

    public void setOriOtOut(String oriOtOut) {
        this.oriOtOut = oriOtOut;
    }

    public void setOriOtOutRecord(String oriOtOutRecord) {
        this.oriOtOutRecord = oriOtOutRecord;
    }

    public void setOriWorkIn(String oriWorkIn) {
        this.oriWorkIn = oriWorkIn;
    }

    public void setOriWorkInRecord(String oriWorkInRecord) {
        this.oriWorkInRecord = oriWorkInRecord;
    }

    public void setOriWorkOut(String oriWorkOut) {
        this.oriWorkOut = oriWorkOut;
    }

    public void setOriWorkOutRecord(String oriWorkOutRecord) {
        this.oriWorkOutRecord = oriWorkOutRecord;
    }

    public void setOtInLabel(String otInLabel) {
        this.otInLabel = otInLabel;
    }

    public void setOtInNeed(boolean otInNeed) {
        this.otInNeed = otInNeed;
    }

    public void setOtOutLabel(String otOutLabel) {
        this.otOutLabel = otOutLabel;
    }

    public void setOtOutNeed(boolean otOutNeed) {
        this.otOutNeed = otOutNeed;
    }

    public void setShiftInstruction(String shiftInstruction) {
        this.shiftInstruction = shiftInstruction;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }

    /**
     * Changes only the string date; tsDate keeps its old value unless setTsDate is also called.
     */
    public void setTimeSheetDate(String timeSheetDate) {
        this.timeSheetDate = timeSheetDate;
    }

    /**
     * Does not reformat timeSheetDate, so callers changing the day must update both fields.
     */
    public void setTsDate(long tsDate) {
        this.tsDate = tsDate;
    }

    public void setWorkInLabel(String workInLabel) {
        this.workInLabel = workInLabel;
    }

    public void setWorkInNeed(boolean workInNeed) {
        this.workInNeed = workInNeed;
    }

    /**
     * Writes the same workInLabel field as setWorkInLabel, so a call to either spelling replaces
     * the other's value.
     */
    public void setWorkInlabel(String workInlabel) {
        this.workInLabel = workInlabel;
    }

    public void setWorkOutLabel(String workOutLabel) {
        this.workOutLabel = workOutLabel;
    }

    /**
     * Setting false marks the work-out punch as not required; nothing in this class sets it back
     * to true after that.
     */
    public void setWorkOutNeed(boolean workOutNeed) {
        this.workOutNeed = workOutNeed;
    }
}
