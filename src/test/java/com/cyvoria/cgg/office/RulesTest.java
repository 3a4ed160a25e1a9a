/*
 * Robolectric checks, with one activity per test instance, of the rules other code relies on. They
 * cover which punch may follow which on a time record, and how punch rows are labelled, coloured
 * and shown. They also cover how a beacon advertisement is parsed and matched to a work spot, the
 * date helpers, the coordinate conversions and the sort order of time records. Each test builds
 * its inputs directly and calls the helpers. record makes a bare TimeRecord, and assertRow and vis
 * read text and visibility from bound rows.
 */
package com.cyvoria.cgg.office;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvoria.cgg.office.activity.navigation.menu.adapter.PunchListAdapter;
import com.cyvoria.cgg.office.activity.navigation.menu.punch.PunchItem;
import com.cyvoria.cgg.office.base.adapter.BaseRecyclerAdapter;
import com.cyvoria.cgg.office.beacon.*;
import com.cyvoria.cgg.office.custom.view.LoginInputBoxView;
import com.cyvoria.cgg.office.model.TimeRecord;
import com.cyvoria.cgg.office.model.WorkSpot;
import com.cyvoria.cgg.office.util.*;
import com.cyvoria.cgg.share.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;
import java.util.stream.Collectors;

import static com.cyvoria.cgg.office.WorkSpotScanTest.advertisement;
import static org.junit.Assert.*;

/** The rules the jobs rest on, one group per test. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Built and taken through setup by Robolectric. JUnit makes a new test-class instance for each
     * test, so no test sees another's activity; it is the context for string, colour and view
     * lookups.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * The only field set is the timesheet date, and the constructor argument is always 0 here, so
     * records differ only by date and by what each test sets afterwards.
     */
    private static TimeRecord record(String date) {
        TimeRecord r = new TimeRecord(0);
        r.setTimeSheetDate(date);
        return r;
    }

    @Test
    public void punchSequence() {
        TimeRecord r = record("2024-05-01");
        // A fresh record accepts WORK_IN but refuses LUNCH_OUT before any work-in.
        assertTrue(NetworkUtils.isPunchValid(r, "WORK_IN"));
        assertFalse(NetworkUtils.isPunchValid(r, "LUNCH_OUT"));
        r.setOriWorkIn("09:00");
        // Lunch-out holds the four-letter text "null", not a null reference, and LUNCH_IN is still
        // refused below.
        r.setOriLunchOut("null");
        // WORK_IN is accepted again even though work-in already holds 09:00.
        assertTrue(NetworkUtils.isPunchValid(r, "WORK_IN"));
        assertFalse(NetworkUtils.isPunchValid(r, "LUNCH_IN"));
        r.setLunchOutNeed(false);
        r.setLunchInNeed(false);
        // With both lunch punches marked not needed, WORK_OUT no longer waits for them.
        assertTrue(NetworkUtils.isPunchValid(r, "WORK_OUT"));
        r.setOriWorkOut("18:00");
        // Once work-out is set, a further WORK_IN is refused.
        assertFalse(NetworkUtils.isPunchValid(r, "WORK_IN"));
    }

    @Test
    public void punchRowsLabelsAndColours() {
        // Six slots in order: work-in, lunch-out, lunch-in, work-out, OT-in, OT-out. Work-out's
        // label becomes "Home", lunch-out is recorded on the day after the timesheet date,
        // lunch-in holds the text MISSED and work-out is marked not needed.
        TimeRecord r = record("2024-05-01");
        r.setWorkOutLabel("Home");
        r.setOriWorkIn("09:30");
        r.setOriWorkInRecord("2024-05-01 09:30:00");
        r.setAbnormalWorkIn(1);
        r.setOriLunchOut("00:30");
        r.setOriLunchOutRecord("2024-05-02 00:30:00");
        r.setAbnormalLunchOut(6);
        r.setOriLunchIn("MISSED");
        r.setWorkOutNeed(false);
        PunchListAdapter adapter = new PunchListAdapter(activity);
        // fromRecord turns the record into one item per slot, in the order the labels array below
        // expects.
        adapter.setItems(PunchItem.fromRecord(r, activity));
        String[] labels = {activity.getString(R.string.work_in), activity.getString(R.string.lunch_out),
                activity.getString(R.string.lunch_in), "Home", activity.getString(R.string.ot_in), activity.getString(R.string.ot_out)};
        View[] rows = new View[6];
        for (int i = 0; i < rows.length; i++) {
            // A fresh holder per row, with a FrameLayout parent and view type 0, so no row
            // inherits state from another; reuse is checked separately at the end.
            BaseRecyclerAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(holder, i);
            rows[i] = holder.itemView;
            assertEquals(labels[i], ((TextView) rows[i].findViewById(R.id.tv_label)).getText().toString());
        }
        int red = activity.getColor(R.color.red);
        int green = activity.getColor(R.color.green);
        // The time shown is the time part of the stored record "2024-05-01 09:30:00". With
        // abnormal value 1 it is red, and tv_t, tv_g and the date are invisible.
        assertRow(rows[0], "09:30:00", red, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        // Lunch-out, with abnormal value 6, is green with all three extra views visible.
        assertRow(rows[1], "00:30:00", green, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        // The record falls on the 2nd while the timesheet is for the 1st, and the date view shows
        // the day of month, "02".
        assertEquals("02", ((TextView) rows[1].findViewById(R.id.tv_date)).getText().toString());
        // A non-time text such as MISSED is shown as it stands, in red.
        assertRow(rows[2], "MISSED", red, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        // The not-needed work-out slot swaps its punch area for the not-needed view.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(vis(rows[3], R.id.viewNoNeed), vis(rows[3], R.id.ll_punch)));
        // OT-in has no punch at all, so its detail block is gone while the punch area stays.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(vis(rows[4], R.id.ll_detail), vis(rows[4], R.id.ll_punch)));
        // a recycled row: the punched lunch-out row bound again to the not-needed slot shows no details
        BaseRecyclerAdapter.ViewHolder recycled = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(recycled, 1);
        adapter.onBindViewHolder(recycled, 3);
        assertEquals(View.GONE, vis(recycled.itemView, R.id.ll_detail));
    }

    /** A login box given a background in its layout is built, the background on the box itself. */
    @Test
    public void loginBoxWithLayoutBackground() {
        // The background arrives through an attribute set passed to the two-argument constructor,
        // as it would from a layout.
        LoginInputBoxView box = new LoginInputBoxView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, "@android:color/white").build());
        assertNotNull(box.getBackground());
    }

    /**
     * t, g and date are the expected visibilities of tv_t, tv_g and tv_date, compared as one list
     * so a failure shows all three.
     */
    private static void assertRow(View row, String time, int color, int t, int g, int date) {
        TextView tvTime = row.findViewById(R.id.tv_time);
        assertEquals(time, tvTime.getText().toString());
        assertEquals(color, tvTime.getCurrentTextColor());
        assertEquals(Arrays.asList(t, g, date), Arrays.asList(vis(row, R.id.tv_t), vis(row, R.id.tv_g), vis(row, R.id.tv_date)));
    }

    /**
     * A missing id makes findViewById return null and the call throw, which fails the test.
     */
    private static int vis(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void beaconToWorkSpot() {
        // The spot's major, minor and extras are strings in single-quoted JSON, and they must
        // still equal the numbers written into the advertisement.
        ArrayList<WorkSpot> spots = new ArrayList<>(Arrays.asList(JsonUtils.fromJson("[{'workSpotDetail': "
                + "{'workspotId': 7, 'major': '300', 'minor': '12', 'f1': '1', 'f2': '2', 'f3': '65535'}}]", WorkSpot[].class)));
        // Major 300, minor 12, battery 200, extras 1, 2, 65535. 65535 is the largest two-byte
        // value, so a match shows the extras are read unsigned.
        Beacon beacon = BeaconParser.parseBeacon(null, -50, advertisement(300, 12, 200, 1, 2, 65535));
        assertEquals(7, WorkSpotMatcher.findWorkSpot(beacon, spots).getWorkSpotDetail().getWorkspotId());
        // Only the third extra differs (3 against 65535), and no spot is found, so the match needs
        // the extras as well as major and minor.
        Beacon other = BeaconParser.parseBeacon(null, -50, advertisement(300, 12, 200, 1, 2, 3));
        assertNull(WorkSpotMatcher.findWorkSpot(other, spots));
        // Malformed: none, too short, an iBeacon cut short, no known prefix.
        assertNull(BeaconParser.parseBeacon(null, 0, null));
        assertNull(BeaconParser.parseBeacon(null, 0, new byte[8]));
        // Forty bytes keep major, minor and battery but end before the extras at offsets 42 to 47.
        assertNull(BeaconParser.parseBeacon(null, 0, Arrays.copyOf(advertisement(300, 12, 0, 1, 2, 3), 40)));
        // Full length but all zeros, so the head never matches.
        assertNull(BeaconParser.parseBeacon(null, 0, new byte[62]));
    }

    @Test
    public void deviceInfoDates() {
        Calendar day = Calendar.getInstance();
        String today = DeviceInfo.formatDashDate(day.getTimeInMillis());
        // Calendar.add rolls over month and year ends, so -1 then +2 leaves the day one after
        // today.
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = DeviceInfo.formatDashDate(day.getTimeInMillis());
        day.add(Calendar.DAY_OF_MONTH, 2);
        String tomorrow = DeviceInfo.formatDashDate(day.getTimeInMillis());
        // Each predicate holds for its own day, and the next line checks each refuses a neighbour.
        assertTrue(DeviceInfo.isToday(today) && DeviceInfo.isYesterday(yesterday) && DeviceInfo.isTomorrow(tomorrow));
        assertFalse(DeviceInfo.isToday(yesterday) || DeviceInfo.isYesterday(today) || DeviceInfo.isTomorrow(today));
        // Midnight of the day in ISO style with a T; startsWith allows anything after the seconds.
        assertTrue(DeviceInfo.getYesterdayTimestamp().startsWith(yesterday + "T00:00:00"));
        assertTrue(DeviceInfo.getTomorrowTimestamp().startsWith(tomorrow + "T00:00:00"));
        // The T becomes a space and the +08:00 offset is dropped without shifting the clock time.
        assertEquals("2015-07-26 09:00:00", DeviceInfo.normalizeDateTime("2015-07-26T09:00:00+08:00"));
        // UTC record times get 8 hours, past midnight on the next day
        assertEquals("2017-06-12T21:02:37", DeviceInfo.convertUtcHour("2017-06-12T13:02:37Z"));
        // 16:30Z plus 8 hours crosses a day and a month end: June 30 becomes July 1 at 00:30.
        assertEquals("2017-07-01T00:30:00", DeviceInfo.convertUtcHour("2017-06-30T16:30:00Z"));
    }

    @Test
    public void coordinateConversion() {
        // For 39.915, 116.404 the GCJ-02 result moves by about +0.0014 degrees latitude and
        // +0.0062 longitude, checked to 1e-7.
        assertArrayEquals(new double[]{39.91640428, 116.41024450}, CoordinateConverter.wgs84ToGcj02(39.915, 116.404), 1e-7);
        double[] bd = CoordinateConverter.wgs84ToBd09(39.915, 116.404);
        // WGS-84 to BD-09 and back returns the start only within 1e-5, so the inverse is
        // approximate.
        assertArrayEquals(new double[]{39.915, 116.404}, CoordinateConverter.bd09ToWgs84(bd[0], bd[1]), 1e-5);
        // A point in Paris comes back exactly, with tolerance 0, so the conversion leaves it
        // untouched.
        assertArrayEquals(new double[]{48.8566, 2.3522}, CoordinateConverter.wgs84ToGcj02(48.8566, 2.3522), 0);
    }

    @Test
    public void timeRecordOrder() {
        // One record has a null date, to check where a missing date sorts.
        List<TimeRecord> records = Arrays.asList(record("2024-05-02"), record(null), record("2024-05-03"), record("2024-05-01"));
        records.sort(TimeRecordComparator.INSTANCE);
        // Null sorts first, then the dates ascend; as yyyy-MM-dd text, string order matches date
        // order.
        assertEquals(Arrays.asList(null, "2024-05-01", "2024-05-02", "2024-05-03"),
                records.stream().map(TimeRecord::getTimeSheetDate).collect(Collectors.toList()));
    }
}
