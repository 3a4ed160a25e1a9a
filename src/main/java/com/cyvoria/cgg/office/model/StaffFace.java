/*
 * Stores one encoded face photo for LitePal, with a face id, an FR photo index and a link back to
 * its Staff that pairs with Staff.staffFaceList. The class only holds values.
 */
package com.cyvoria.cgg.office.model;

import org.litepal.crud.DataSupport;

public class StaffFace extends DataSupport {

    private long   faceId;
    /**
     * This plain int has no range check, and nothing here ties it to Staff's slot numbering of 1
     * to 5.
     */
    private int    frPhotoIndex;
    private String encodedPhoto;
    private long   id;
    private Staff  staff;

    public StaffFace() {
    }

    public String getEncodedPhoto() {
        return encodedPhoto;
    }

    public long getFaceId() {
        return faceId;
    }

    public int getFrPhotoIndex() {
        return frPhotoIndex;
    }

    public long getId() {
        return id;
    }

    public Staff getStaff() {
        return staff;
    }

    public void setEncodedPhoto(String encodedPhoto) {
        this.encodedPhoto = encodedPhoto;
    }

    public void setFaceId(long faceId) {
        this.faceId = faceId;
    }

    public void setFrPhotoIndex(int frPhotoIndex) {
        this.frPhotoIndex = frPhotoIndex;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }

}
