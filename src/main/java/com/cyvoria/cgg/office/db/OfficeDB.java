/*
 * Local storage for the attendance app, built on LitePal: static methods read and write staff,
 * faces, time records, punch cards, work spots, company data and the face-recognition setting.
 * Many lookups are scoped to the current staff member, whose employment id is read from the stored
 * preference "currentStaffId", so init must be called with a context before any of those methods
 * run. Faces and cards are linked to that staff row by saving the child, adding it to the staff's
 * list and saving the staff again; time records are attached by replacing the staff's whole list.
 * Company and staff saves update a row matched by a business id instead of inserting a duplicate.
 */
package com.cyvoria.cgg.office.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvoria.cgg.office.util.TimeRecordComparator;
import com.cyvoria.cgg.office.util.PreferenceUtils;
import com.cyvoria.cgg.office.model.AppFrSetting;
import com.cyvoria.cgg.office.model.Card;
import com.cyvoria.cgg.office.model.Company;
import com.cyvoria.cgg.office.model.Staff;
import com.cyvoria.cgg.office.model.StaffFace;
import com.cyvoria.cgg.office.model.TimeRecord;
import com.cyvoria.cgg.office.model.WorkSpot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;
import org.litepal.tablemanager.Connector;

public class OfficeDB {

    private static OfficeDB officeDB = null; // 保证是单例

    /**
     * Set only by init; getCurrentStaff reads preferences through it.
     */
    private static Context context;

    private SQLiteDatabase db;

    /**
     * Private, so the single instance comes from getInstance; it opens the LitePal database
     * through Connector.
     */
    private OfficeDB() {
        db = Connector.getDatabase();
    }

    /**
     * Used after the server accepts a queued punch card, removing it by its row id.
     */
    public static void deletePunchCard(long id) {
        DataSupport.delete(Card.class, id);
    }

    public static ArrayList<Card> getAllPunchCard() {
        return (ArrayList<Card>) DataSupport.findAll(Card.class);
    }

    /**
     * 获取该员工所有的人脸数据
     */
    public static List<StaffFace> getAllStaffFace() {
        // Filters on the current staff's database id (getId), not the employment id; the true flag
        // makes LitePal load associated rows eagerly.
        return DataSupport.where("staff_id = ?", String.valueOf(getCurrentStaff().getId())).find(StaffFace.class, true);
    }

    /**
     * 获取后台的人脸识别参数设置
     */
    public static AppFrSetting getAppFrSetting() {
        return DataSupport.findFirst(AppFrSetting.class, true);
    }

    /**
     * 获取公司信息
     */
    public static Company getCompany(long companyId) {
        // If several rows share the companyId, the first returned is used; none gives null.
        List<Company> companyList = DataSupport.where("companyId = ?", String.valueOf(companyId)).find(Company.class);
        if (companyList.isEmpty())
            return null;
        return companyList.get(0);
    }

    public static Staff getCurrentStaff() {
        // The preference holds an employment id, defaulting to 0 when never set, and getStaff then
        // returns null if no staff row matches it.
        long id = (long) PreferenceUtils.getPreference(context, "currentStaffId", 0L);
        return getStaff(id);
    }

    /**
     * Synchronized so concurrent first calls still create just one instance.
     */
    public static synchronized OfficeDB getInstance() {
        if (officeDB == null)
            officeDB = new OfficeDB();
        return officeDB;
    }

    /**
     * 获取最后一条录入的人脸数据
     */
    public static StaffFace getLastStaffFace() {
        List<StaffFace> staffFaceList = getAllStaffFace();
        if (staffFaceList == null || staffFaceList.isEmpty())
            return null;
        if (staffFaceList.size() == 1) {
            return staffFaceList.get(0);
        }
        // Keeps the face with the highest faceId; ties keep the earlier one. Example: faceIds 3,
        // 7, 5 yield the face with 7.
        StaffFace lastStaffFace = staffFaceList.get(0);
        for (int i = 1; i < staffFaceList.size(); i++) {
            if (staffFaceList.get(i).getFaceId() > lastStaffFace.getFaceId())
                lastStaffFace = staffFaceList.get(i);
        }
        return lastStaffFace;
    }

    /**
     * 获取员工信息
     */
    public static Staff getStaff(long employmentId) {
        List<Staff> staffList = DataSupport.where("employmentid = ?", String.valueOf(employmentId)).find(Staff.class, true);
        if (staffList.isEmpty())
            return null;
        return staffList.get(0);
    }

    /**
     * 根据faceId获取人脸数据
     */
    public static StaffFace getStaffFace(long faceId) {
        List<StaffFace> list = getAllStaffFace();
        if (list.isEmpty())
            return null;
        StaffFace staffFace = null;
        // The loop does not stop at a match, so with duplicate faceIds the last one in list order
        // is returned; no match gives null.
        for (StaffFace f : list) {
            if (f.getFaceId() == faceId) {
                staffFace = f;
            }
        }
        return staffFace;
    }

    /**
     * 获取当前员工所有的签到签退记录
     */
    public static ArrayList<TimeRecord> getTimeRecords() {
        Staff staff = getCurrentStaff();
        // Sorted with TimeRecordComparator before returning, so callers get its order rather than
        // database order.
        ArrayList<TimeRecord> timeRecords = (ArrayList<TimeRecord>) DataSupport.where("staff_id = ?", String.valueOf(staff.getId())).find(TimeRecord.class, true);
        Collections.sort(timeRecords, TimeRecordComparator.INSTANCE);
        return timeRecords;
    }

    @Deprecated
    public static ArrayList<TimeRecord> getTimeRecords(Staff staff) {
        ArrayList<TimeRecord> timeRecords = (ArrayList<TimeRecord>) DataSupport.where("staff_id = ?", String.valueOf(staff.getId())).find(TimeRecord.class, true);
        Collections.sort(timeRecords, TimeRecordComparator.INSTANCE);
        return timeRecords;
    }

    /**
     * 获取所有打卡点
     */
    public static ArrayList<WorkSpot> getWorkSpots() {
        return (ArrayList<WorkSpot>) DataSupport.findAll(WorkSpot.class, true);
    }

    /**
     * 判断是否已经录入人脸
     */
    public static boolean hasRegisterFace() {
        List<StaffFace> staffFaceList = getAllStaffFace();
        return staffFaceList != null && !staffFaceList.isEmpty();
    }

    public static void init(Context mContext) {
        context = mContext;
    }

    /**
     * Existing settings are deleted first, so at most one row is kept for findFirst, and passing
     * null just clears it; saveThrows lets a failed save propagate as an exception.
     */
    public static void saveAppFrSetting(AppFrSetting appFrSetting) {
        DataSupport.deleteAll(AppFrSetting.class);
        if (appFrSetting == null)
            return;
        appFrSetting.saveThrows();
    }

    public static void saveCard(Card card) {
        // The card is stored even when there is no saved current staff, so getAllPunchCard still
        // queues it for upload; the staff save only adds the link.
        card.save();
        Staff staff = getCurrentStaff();
        if (staff != null && staff.isSaved()) {
            List<Card> list = staff.getCardList();
            list.add(card);
            staff.save();
        }
    }

    /**
     * 保存公司信息
     */
    public static void saveCompany(Company company) {
        if (company == null)
            return;
        try {
            List<Company> companyList = DataSupport.where("companyId = ?", String.valueOf(company.getCompanyId())).find(Company.class);
            if (companyList.isEmpty())
                company.saveThrows();
            else {
                // An existing company row gets only name, code and encodedLogo refreshed; its
                // other columns keep their stored values.
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", company.getName());
                contentValues.put("code", company.getCode());
                contentValues.put("encodedLogo", company.getEncodedLogo());
                DataSupport.update(Company.class, contentValues, companyList.get(0).getId());
            }
        } catch (DataSupportException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存人脸信息
     */
    public static void saveFace(StaffFace staffFace) {
        if (staffFace == null)
            return;
        boolean needUpdate = false;
        long updateFaceId = 0;
        List<StaffFace> staffFaceList = getAllStaffFace();
        for (StaffFace face : staffFaceList) {
            // A face is matched to a stored one by frPhotoIndex, so a new photo in the same slot
            // overwrites that row instead of adding another.
            if (staffFace.getFrPhotoIndex() == face.getFrPhotoIndex()) {
                needUpdate = true;
                updateFaceId = face.getId();
                break;
            }
        }
        if (needUpdate) {
            staffFace.update(updateFaceId);
        } else {
            staffFace.save();
            Staff staff = getCurrentStaff();
            if (staff.isSaved()) {
                List<StaffFace> list = staff.getStaffFaceList();
                list.add(staffFace);
                staff.save();
            }
        }
    }

    public static Staff saveStaff(Staff staff) {
        if (staff == null)
            return staff;
        try {
            List<Staff> staffList = DataSupport.where("employmentid = ?", String.valueOf(staff.getEmploymentId())).find(Staff.class);
            if (staffList.isEmpty())
                staff.saveThrows(); // 存储
            else { // 更新
                // Copies the matched row's id into the object before updating that row, so the
                // returned staff carries the existing row's id.
                staff.setId(staffList.get(0).getId());
                staff.update(staffList.get(0).getId());
            }
        } catch (DataSupportException e) {
            e.printStackTrace();
        }
        return staff;
    }

    /**
     * 保存签到数据
     */
    public static void saveTimeRecords(ArrayList<TimeRecord> timeRecords) {
        // deleteAll clears time records of every staff, not only the current one, before the new
        // list is saved and attached to the current staff.
        DataSupport.deleteAll(TimeRecord.class);
        Staff staff = getCurrentStaff();
        DataSupport.saveAll(timeRecords);
        staff.setTimeRecordList(timeRecords);
        staff.save();
    }

    /**
     * 保存签到记录
     */
    @Deprecated
    public static void saveTimeRecords(ArrayList<TimeRecord> timeRecords, Staff staff) {
        // An empty list returns early, leaving stored records untouched.
        if (timeRecords.isEmpty()) // 没有数据
            return;
        List<TimeRecord> timeRecordList = DataSupport.where("staff_id = ?", String.valueOf(staff.getId())).find(TimeRecord.class, true);
        if (timeRecordList == null || timeRecordList.isEmpty()) { // 还未保存过
            DataSupport.saveAll(timeRecords);
            staff.setTimeRecordList(timeRecords);
            staff.save();
        } else {
            // 更新: stored records are overwritten in order, records beyond them are added and
            // linked, and stored records beyond the new list are deleted.
            for (int i = 0; i < timeRecords.size(); i++) {
                TimeRecord timeRecord = timeRecords.get(i);
                if (i < timeRecordList.size()) {
                    timeRecord.update(timeRecordList.get(i).getId());
                } else {
                    timeRecord.save();
                }
            }
            for (int i = timeRecords.size(); i < timeRecordList.size(); i++) {
                DataSupport.delete(TimeRecord.class, timeRecordList.get(i).getId());
            }
            staff.setTimeRecordList(timeRecords);
            staff.save();
        }
    }

    /**
     * 保存打卡点信息
     */
    public static void saveWorkSpots(ArrayList<WorkSpot> workSpots) {
        // The table is cleared before the empty check, so an empty list removes all stored work
        // spots.
        DataSupport.deleteAll(WorkSpot.class);
        if (workSpots.isEmpty())
            return;
        for (WorkSpot workSpot : workSpots) {
            // Each detail is saved before its spot so the spot's save can link to an already
            // stored detail.
            workSpot.getWorkSpotDetail().save();
            workSpot.save();
        }
    }

}
