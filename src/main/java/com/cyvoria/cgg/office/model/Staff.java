/*
 * Describes one staff member for both JSON, through Gson field names, and LitePal storage. It
 * holds contact and job details, an encoded icon, a token, a store-photo flag, a plain FR photo id
 * plus five numbered photo slots, and lists of faces, time records and cards. The indexed
 * getFrPhotoId and setFrPhotoId route an index to its slot, and getLastFrPhotoId scans the slots
 * for the highest positive id. The lists start empty, so callers get a list rather than null
 * unless a setter stores null.
 */
package com.cyvoria.cgg.office.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class Staff extends DataSupport implements Serializable {

    private String          name;
    private String          email;
    private String          encodedIcon;
    private String          friendlyName;
    private long            frPhotoId;
    private String          regDate;
    /**
     * The JSON key id is read into staffId, not into the id field, so it never overwrites the
     * LitePal row key below.
     */
    @SerializedName("id")
    private long            staffId;
    /**
     * With StaffFace.staff and Card.staff pointing back here, LitePal can relate many faces and
     * cards to one staff row. Each list starts as an empty ArrayList.
     */
    private List<StaffFace> staffFaceList = new ArrayList<StaffFace>();
    private List<TimeRecord> timeRecordList = new ArrayList<TimeRecord>();
    private List<Card> cardList = new ArrayList<Card>();
    private String department;
    private String position;
    private String mobileCountryNo;
    private String mobileNo;
    /**
     * These five numbered slots are reached by index 1 to 5 through getFrPhotoId(int) and
     * setFrPhotoId(int, long). The unnumbered frPhotoId serves as the fallback for any other
     * index.
     */
    private long   frPhotoId1;
    private long   frPhotoId2;
    private long   frPhotoId3;
    private long   frPhotoId4;
    private long   frPhotoId5;
    private boolean storePhoto;
    private String token;
    /**
     * Because it is named id, LitePal uses this field as the row key, while JSON carries it under
     * myId. It is an int, unlike the long staffId.
     */
    @SerializedName("myId")
    private int id;
    private long employmentId;

    public Staff() {
    }

    public List<Card> getCardList() {
        return cardList;
    }

    public String getDepartment() {
        return department;
    }

    public String getEmail() {
        return email;
    }

    public long getEmploymentId() {
        return employmentId;
    }

    public String getEncodedIcon() {
        return encodedIcon;
    }

    public long getFrPhotoId() {
        return frPhotoId;
    }

    /**
     * Indexes 1 to 5 return the matching slot. Any other index, including 0 or 6, returns the
     * plain frPhotoId instead of failing.
     */
    public long getFrPhotoId(int index) {
        switch (index) {
            case 1:
                return frPhotoId1;
            case 2:
                return frPhotoId2;
            case 3:
                return frPhotoId3;
            case 4:
                return frPhotoId4;
            case 5:
                return frPhotoId5;
            default:
                return frPhotoId;
        }
    }

    public long getFrPhotoId1() {
        return frPhotoId1;
    }

    public long getFrPhotoId2() {
        return frPhotoId2;
    }

    public long getFrPhotoId3() {
        return frPhotoId3;
    }

    public long getFrPhotoId4() {
        return frPhotoId4;
    }

    public long getFrPhotoId5() {
        return frPhotoId5;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public int getId() {
        return id;
    }

    /**
     * Starts from slot 1 and takes over any slot whose value is both positive and larger, so the
     * result is the highest slot id. For example, slots 3, 0, 7, -1, 5 give 7. If no slot beats
     * slot 1, its value comes back unchanged, which may be 0 or negative. The plain frPhotoId is
     * never considered.
     */
    public long getLastFrPhotoId() {
        long lastFrPhotoId = getFrPhotoId(1);
        for (int i = 1; i <= 5; i++) {
            if(getFrPhotoId(i) > 0 && getFrPhotoId(i) > lastFrPhotoId)
                lastFrPhotoId = getFrPhotoId(i);
        }
        return lastFrPhotoId;
    }

    public String getMobileCountryNo() {
        return mobileCountryNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getRegDate() {
        return regDate;
    }

    public List<StaffFace> getStaffFaceList() {
        return staffFaceList;
    }

    public long getStaffId() {
        return staffId;
    }

    public List<TimeRecord> getTimeRecordList() {
        return timeRecordList;
    }

    public String getToken() {
        return token;
    }

    public boolean isStorePhoto() {
        return storePhoto;
    }

    public void setCardList(List<Card> cardList) {
        this.cardList = cardList;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmploymentId(long employmentId) {
        this.employmentId = employmentId;
    }

    public void setEncodedIcon(String encodedIcon) {
        this.encodedIcon = encodedIcon;
    }

    /**
     * Mirrors getFrPhotoId(int): indexes 1 to 5 write that slot, and any other index writes the
     * plain frPhotoId, so an out-of-range index quietly replaces that value.
     */
    public void setFrPhotoId(int index, long frPhotoId) {
        switch (index) {
            case 1:
                setFrPhotoId1(frPhotoId);
                break;
            case 2:
                setFrPhotoId2(frPhotoId);
                break;
            case 3:
                setFrPhotoId3(frPhotoId);
                break;
            case 4:
                setFrPhotoId4(frPhotoId);
                break;
            case 5:
                setFrPhotoId5(frPhotoId);
                break;
            default:
                setFrPhotoId(frPhotoId);
        }
    }

    public void setFrPhotoId(long frPhotoId) {
        this.frPhotoId = frPhotoId;
    }

    public void setFrPhotoId1(long frPhotoId1) {
        this.frPhotoId1 = frPhotoId1;
    }

    public void setFrPhotoId2(long frPhotoId2) {
        this.frPhotoId2 = frPhotoId2;
    }

    public void setFrPhotoId3(long frPhotoId3) {
        this.frPhotoId3 = frPhotoId3;
    }

    public void setFrPhotoId4(long frPhotoId4) {
        this.frPhotoId4 = frPhotoId4;
    }

    public void setFrPhotoId5(long frPhotoId5) {
        this.frPhotoId5 = frPhotoId5;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobileCountryNo(String mobileCountryNo) {
        this.mobileCountryNo = mobileCountryNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setStaffFaceList(List<StaffFace> staffFaceList) {
        this.staffFaceList = staffFaceList;
    }

    public void setStaffId(long staffId) {
        this.staffId = staffId;
    }

    public void setStorePhoto(boolean storePhoto) {
        this.storePhoto = storePhoto;
    }

    public void setTimeRecordList(List<TimeRecord> timeRecordList) {
        this.timeRecordList = timeRecordList;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
