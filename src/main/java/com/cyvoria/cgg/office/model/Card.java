/*
 * Stores one card record for LitePal. It records who (employment, employee and company ids and a
 * linked Staff), where (GPS latitude and longitude, IP address, SSID, address, work spot id), an
 * encoded image with its extension, an FR photo id and index, a battery level, an outfield flag, a
 * work detail, and the record date and time as strings. The class is pure storage: the full
 * constructor copies values in and nothing is computed. The Staff field, together with Staff's
 * cardList, lets LitePal relate many cards to one staff row.
 */
package com.cyvoria.cgg.office.model;

import org.litepal.crud.DataSupport;

public class Card extends DataSupport {
    /**
     * LitePal treats a field named id as the row key. The full constructor does not set it, so a
     * newly built Card starts with id 0.
     */
    private long   id;
    private long   employmentId;
    private long   employeeId;
    private double gpsLat;
    private double gpsLong;
    private String ipAddress;
    private String ssid;
    private long   companyId;
    private long   workSpotId;
    private String cardType;
    private long   frPhotoId;
    private long   frIndex;
    /**
     * This links the card to its Staff; with Staff.cardList on the other side, LitePal can map
     * many cards to one staff. The full constructor leaves it null, so callers that need the link
     * must call setStaff.
     */
    private Staff  staff;
    /**
     * Time and date are kept as separate strings with no parsing or format check. Any ordering or
     * comparison therefore depends on the format that callers supply.
     */
    private String recordTime;
    private String address;
    private String encodedImage;
    private String extension;
    /**
     * The value is stored as given with no range check and is 0 until set.
     */
    private int batteryLevel;
    private boolean outfield;
    private String workDetail;
    private String recordDate;

    /**
     * Leaves every field at its Java default (0, null or false). The other constructor is the one
     * that fills in a new record.
     */
    public Card() {
    }


    /**
     * Copies each argument into the field of the same name, following field order but skipping id
     * and staff. Several neighbouring parameters share a type (ipAddress and ssid, companyId and
     * workSpotId, frPhotoId and frIndex, and the run from recordTime through extension). The
     * compiler cannot catch swapped arguments there, so check the order at each call site.
     */
    public Card(long employmentId, long employeeId, double gpsLat, double gpsLong, String ipAddress, String ssid, long companyId,
                long workSpotId, String cardType, long frPhotoId, long frIndex, String recordTime, String address, String encodedImage,
                String extension, int batteryLevel, boolean outfield, String workDetail, String recordDate) {
        this.employmentId = employmentId;
        this.employeeId = employeeId;
        this.gpsLat = gpsLat;
        this.gpsLong = gpsLong;
        this.ipAddress = ipAddress;
        this.ssid = ssid;
        this.companyId = companyId;
        this.workSpotId = workSpotId;
        this.cardType = cardType;
        this.frPhotoId = frPhotoId;
        this.frIndex = frIndex;
        this.recordTime = recordTime;
        this.address = address;
        this.encodedImage = encodedImage;
        this.extension = extension;
        this.batteryLevel = batteryLevel;
        this.outfield = outfield;
        this.workDetail = workDetail;
        this.recordDate = recordDate;
    }

    public String getAddress() {
        return address;
    }


    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getCardType() {
        return cardType;
    }


    public long getCompanyId() {
        return companyId;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public long getEmploymentId() {
        return employmentId;
    }

    public String getEncodedImage() {
        return encodedImage;
    }

    public String getExtension() {
        return extension;
    }


    public long getFrIndex() {
        return frIndex;
    }

    public long getFrPhotoId() {
        return frPhotoId;
    }

    public double getGpsLat() {
        return gpsLat;
    }

    public double getGpsLong() {
        return gpsLong;
    }

    public long getId() {
        return id;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * Returns null unless setStaff was called or a load filled the link.
     */
    public Staff getStaff() {
        return staff;
    }

    public String getWorkDetail() {
        return workDetail;
    }

    public long getWorkSpotId() {
        return workSpotId;
    }

    public boolean isOutfield() {
        return outfield;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }


    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmploymentId(long employmentId) {
        this.employmentId = employmentId;
    }

    public void setEncodedImage(String encodedImage) {
        this.encodedImage = encodedImage;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }


    public void setFrIndex(long frIndex) {
        this.frIndex = frIndex;
    }

    public void setFrPhotoId(long frPhotoId) {
        this.frPhotoId = frPhotoId;
    }

    public void setGpsLat(double gpsLat) {
        this.gpsLat = gpsLat;
    }

    public void setGpsLong(double gpsLong) {
        this.gpsLong = gpsLong;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setOutfield(boolean outfield) {
        this.outfield = outfield;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }

    public void setWorkDetail(String workDetail) {
        this.workDetail = workDetail;
    }

    public void setWorkSpotId(long workSpotId) {
        this.workSpotId = workSpotId;
    }
}
