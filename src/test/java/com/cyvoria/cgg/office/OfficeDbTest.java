/*
 * Exercises OfficeDB's saves and reads directly, with models built from JSON through JsonUtils.
 * The first test sets the currentStaffId preference after saving a staff row and before saving
 * faces, records and a card, which then show up in that staff's lists. It then saves again to
 * check what a second save replaces and what it keeps. The second test checks that a card is
 * stored even when no staff row matches, and that saving records for a given staff replaces the
 * stored rows whether the new list is longer or shorter.
 */
package com.cyvoria.cgg.office;

import android.content.Context;

import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.model.Card;
import com.cyvoria.cgg.office.model.Staff;
import com.cyvoria.cgg.office.model.StaffFace;
import com.cyvoria.cgg.office.model.TimeRecord;
import com.cyvoria.cgg.office.model.WorkSpot;
import com.cyvoria.cgg.office.util.JsonUtils;
import com.cyvoria.cgg.office.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** OfficeDB over the LitePal stand-in keeps what the login screens and the map store. */
public class OfficeDbTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void staffWithFacesRecordsCardsAndWorkSpotsComeBack() {
        OfficeDB.saveWorkSpots(spots("{workspotId: 1, minor: '201'}", "{workspotId: 2}"));   // company login
        Staff staff = OfficeDB.saveStaff(JsonUtils.fromJson("{employmentId: 5001, name: 'Leo', staffId: 1001}", Staff.class));
        PreferenceUtils.setPreference(app, "currentStaffId", staff.getEmploymentId());   // employee login
        OfficeDB.saveFace(face(101, 1, "AAAA"));
        OfficeDB.saveFace(face(102, 2, "BBBB"));
        // The days are given out of order; getTimeRecords must return them sorted by date.
        OfficeDB.saveTimeRecords(records("2024-05-02", "2024-05-01", "2024-05-03"));
        // A card for 5001, which appears in the current staff's card list once read back.
        OfficeDB.saveCard(new Card(5001, 1001, 22.3, 114.2, "10.0.0.2", "office", 1, 2, "WORK_IN", 101, 38,
                "2024-05-02T09:00:00+08:00", "Central", "/9j/", "JPG", -60, false, "faceId : 101", "2024-05-02"));

        ArrayList<WorkSpot> spots = OfficeDB.getWorkSpots();
        assertEquals(2, spots.size());
        // Spots come back in the order they were saved, each with its own details.
        assertEquals("201", spots.get(0).getWorkSpotDetail().getMinor());
        assertEquals(2, spots.get(1).getWorkSpotDetail().getWorkspotId());

        Staff stored = OfficeDB.getCurrentStaff();
        assertEquals("Leo", stored.getName());
        assertEquals(2, stored.getStaffFaceList().size());
        assertEquals(3, stored.getTimeRecordList().size());
        assertEquals(1, stored.getCardList().size());
        // Faces are looked up by faceId.
        assertEquals("BBBB", OfficeDB.getStaffFace(102).getEncodedPhoto());
        ArrayList<TimeRecord> days = OfficeDB.getTimeRecords();
        assertEquals(Arrays.asList("2024-05-01", "2024-05-02", "2024-05-03"),
                Arrays.asList(days.get(0).getTimeSheetDate(), days.get(1).getTimeSheetDate(), days.get(2).getTimeSheetDate()));
        assertEquals("09:00:00", days.get(1).getOriWorkIn());
        Card card = OfficeDB.getAllPunchCard().get(0);
        assertEquals("WORK_IN", card.getCardType());
        assertEquals(38, card.getFrIndex());
        assertEquals("faceId : 101", card.getWorkDetail());

        // the next login overwrites in place: same staff row, a face per photo slot, new days, new spots
        Staff again = OfficeDB.saveStaff(JsonUtils.fromJson("{employmentId: 5001, name: 'Lionel'}", Staff.class));
        // Found by employmentId, so the row id stays the same and only the name changes.
        assertEquals(stored.getId(), again.getId());
        // Face 103 has photo index 2, like 102, so it takes 102's place; 101 at index 1 stays,
        // leaving two faces.
        OfficeDB.saveFace(face(103, 2, "CCCC"));
        // The new list replaces the old one, so the earliest day afterwards is the first of this
        // list rather than the oldest day ever saved.
        OfficeDB.saveTimeRecords(records("2024-05-03", "2024-05-04", "2024-05-05"));
        OfficeDB.saveWorkSpots(spots("{workspotId: 3}"));
        OfficeDB.deletePunchCard(card.getId());

        assertEquals("Lionel", OfficeDB.getCurrentStaff().getName());
        assertEquals(2, OfficeDB.getAllStaffFace().size());
        assertNull(OfficeDB.getStaffFace(102));
        assertEquals("CCCC", OfficeDB.getStaffFace(103).getEncodedPhoto());
        assertEquals("2024-05-03", OfficeDB.getTimeRecords().get(0).getTimeSheetDate());
        assertEquals(3, OfficeDB.getWorkSpots().get(0).getWorkSpotDetail().getWorkspotId());
        assertTrue(OfficeDB.getAllPunchCard().isEmpty());
    }

    /**
     * A card with no staff row for the stored id is kept unlinked; the older save of one staff's
     * records takes a longer list, then a shorter one, in place of the stored rows.
     */
    @Test
    public void cardWithoutStaffAndRecordListsOfOtherLengths() {
        // Stored as a Long; no staff row has this id.
        PreferenceUtils.setPreference(app, "currentStaffId", 5009L);
        OfficeDB.saveCard(new Card(5009, 1009, 0, 0, "", "", 1, 0, "WORK_IN", 0, 0,
                "2024-05-02T09:00:00+08:00", "", "", "JPG", 0, false, "", "2024-05-02"));
        // The card is still saved and can be read back with no staff to link it to.
        assertEquals(1, OfficeDB.getAllPunchCard().size());

        Staff staff = OfficeDB.saveStaff(JsonUtils.fromJson("{employmentId: 5001}", Staff.class));
        // This overload saves against the staff passed in.
        OfficeDB.saveTimeRecords(records("2024-05-01"), staff);
        // One stored row and two new ones: afterwards only the two new days remain, in order.
        OfficeDB.saveTimeRecords(records("2024-05-02", "2024-05-03"), staff);
        ArrayList<TimeRecord> days = OfficeDB.getTimeRecords(staff);
        assertEquals(Arrays.asList("2024-05-02", "2024-05-03"),
                Arrays.asList(days.get(0).getTimeSheetDate(), days.get(1).getTimeSheetDate()));
        // Two stored rows and one new one: the extra row is gone and only the new day remains.
        OfficeDB.saveTimeRecords(records("2024-05-04"), staff);
        days = OfficeDB.getTimeRecords(staff);
        assertEquals(1, days.size());
        assertEquals("2024-05-04", days.get(0).getTimeSheetDate());
    }

    private static StaffFace face(long faceId, int index, String photo) {
        // frPhotoIndex is the photo slot; a later face with the same index replaces the one stored
        // there.
        return JsonUtils.fromJson("{faceId: " + faceId + ", frPhotoIndex: " + index + ", encodedPhoto: '" + photo + "'}",
                StaffFace.class);
    }

    private static ArrayList<TimeRecord> records(String... days) {
        ArrayList<TimeRecord> list = new ArrayList<>();
        for (String day : days) {
            // Every record gets the same oriWorkIn, which the first test reads back.
            list.add(JsonUtils.fromJson("{timeSheetDate: '" + day + "', oriWorkIn: '09:00:00'}", TimeRecord.class));
        }
        return list;
    }

    private static ArrayList<WorkSpot> spots(String... details) {
        ArrayList<WorkSpot> list = new ArrayList<>();
        for (String detail : details) {
            // Wraps each JSON detail object in a WorkSpot, keeping argument order.
            list.add(JsonUtils.fromJson("{workSpotDetail: " + detail + "}", WorkSpot.class));
        }
        return list;
    }
}
