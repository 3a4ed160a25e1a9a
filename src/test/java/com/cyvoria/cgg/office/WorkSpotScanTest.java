/*
 * Robolectric tests of the map panel's Bluetooth LE work-spot scan. Beacons go straight into the
 * scan callback MapFragment registers on the shadow adapter, and the main looper and system clock
 * are moved by hand to reach timeouts and the automatic rescan. openMapAsE002 sets up BLE, GPS and
 * location permissions before signing in, and assertPanel and assertVisible read the panel's
 * colour and visibilities. advertisement builds the raw record that BeaconParser reads here and in
 * RulesTest. The scan test runs one sequence: miss, timeout, automatic rescan, match, punch stored
 * as a card, then manual rescan and skip.
 */
package com.cyvoria.cgg.office;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvoria.cgg.office.activity.navigation.NavigationActivity;
import com.cyvoria.cgg.office.activity.navigation.content.punchcard.MapFragment;
import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.model.Card;
import com.cyvoria.cgg.share.free.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The map panel's work-spot scan, fed through the LeScanCallback MapFragment registers. */
public class WorkSpotScanTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the default adapter: tests read the LE scan callbacks registered on it and call
     * them directly.
     */
    private final ShadowBluetoothAdapter bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter());

    @Test
    public void scanMatchesMissesRescansAndSkips() throws Exception {
        NavigationActivity nav = openMapAsE002(true);
        // While the scan runs, skip and the progress bar show.
        assertVisible(nav, true, R.id.bt_skip, R.id.progressBar);

        // A beacon with another minor keeps scanning; the 10 s timeout then shows red and rescan.
        bluetooth.getSingleLeScanCallback().onLeScan(null, -60, advertisement(10001, 202, 85, 11, 12, 13));
        // Runs everything due within 10 s of fake main-looper time, which covers the scan timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertPanel(nav, R.color.red_background, true);
        assertVisible(nav, true, R.id.bt_rescan);
        assertVisible(nav, false, R.id.bt_skip);
        // No callback remains, so the scan stopped at the timeout.
        assertTrue(bluetooth.getLeScanCallbacks().isEmpty());

        // 60 s later the clock thread starts a scan by itself; the seed's beacon matches.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        // The automatic scan shows up as a callback registered again.
        waitFor("the auto rescan", () -> !bluetooth.getLeScanCallbacks().isEmpty());
        // Same major 10001 as the first beacon, minor 201 instead of 202, battery 85.
        bluetooth.getSingleLeScanCallback().onLeScan(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                -60, advertisement(10001, 201, 85, 11, 12, 13));
        // Idle so queued main-looper work from the match runs before the panel is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Green, with the out-of-range text hidden.
        assertPanel(nav, R.color.green_background, false);
        assertTrue(bluetooth.getLeScanCallbacks().isEmpty());

        // The punch passes the CWS rule, and the recognizer's result makes a card with spot and battery.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        // A WORK_IN punch dated today, in the bundle form onPunchSlotSelected reads.
        Bundle slot = new Bundle();
        slot.putString("cardType", "WORK_IN");
        slot.putString("dateStatic", "todayDate");
        nav.onPunchSlotSelected(slot);
        // The punch first asks for the camera permission alone, seen as the platform's
        // permission-request activity and its names extra.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(nav).getNextStartedActivity()
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // The recognizer's result, photo id 1 and index 0, handed to the fragment as it becomes
        // visible.
        Bundle result = new Bundle();
        result.putLong("frPhotoId", 1);
        result.putLong("frIndex", 0);
        ((MapFragment) nav.getFragmentManager().findFragmentByTag("MapFragment")).onVisible(true, result);
        List<Card> cards = null;
        // The card is written while the test thread sleeps, so it is polled for: up to 500 tries
        // of 20 ms, about 10 s.
        for (int i = 0; i < 500 && (cards == null || cards.isEmpty()); i++) {
            Thread.sleep(20); // the upload deletes it only on the main looper, not idled here
            cards = OfficeDB.getAllPunchCard();
        }
        // One card, for work spot 1, with battery 85, the value at offset 37 of the matching
        // advertisement.
        assertEquals(1, cards.size());
        assertEquals(1, cards.get(0).getWorkSpotId());
        assertEquals(85, cards.get(0).getBatteryLevel());

        // Rescan, then skip: the match is gone, the panel is red and the CWS rule refuses the punch.
        nav.findViewById(R.id.bt_rescan).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounce takes clicks again after this
        // Rescan brings the skip button back.
        assertVisible(nav, true, R.id.bt_skip);
        nav.findViewById(R.id.bt_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertPanel(nav, R.color.red_background, true);
        // The same WORK_IN slot is now refused, and the dialog text is checked.
        nav.onPunchSlotSelected(slot);
        MaterialDialog refusal = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(nav.getString(R.string.cws_required), refusal.getContentView().getText().toString());
    }

    @Test
    public void withoutBleTheScanViewsHide() {
        NavigationActivity nav = openMapAsE002(false);
        // Without the LE feature no scan view shows and no scan callback is registered.
        assertVisible(nav, false, R.id.bt_skip, R.id.progressBar, R.id.tv_tip, R.id.bt_rescan);
        assertTrue(bluetooth.getLeScanCallbacks().isEmpty());
    }

    /** Company login, the navigation screen, then employee E002 (CWS required) through its result. */
    private NavigationActivity openMapAsE002(boolean ble) {
        Intent navIntent = signInCompany("demo@cyvoria.com", "demo1234");
        // The LE feature follows the flag. The adapter, GPS and permissions are set the same
        // either way, so only the feature differs between the tests.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, ble);
        bluetooth.setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return openNavigation(navIntent, "E002", "61234567");
    }

    /** An iBeacon record (prefix at byte 5) with battery at 37 and the three extras from 42. */
    static byte[] advertisement(int major, int minor, int battery, int f1, int f2, int f3) {
        // 62 bytes, all zero except the head, the two-byte fields, offset 29 and the battery.
        byte[] r = new byte[62];
        byte[] head = {2, 1, 6, 0x1a, (byte) 0xff, 0x4c, 0, 2, 0x15};
        System.arraycopy(head, 0, r, 0, head.length);
        int[][] values = {{25, major}, {27, minor}, {42, f1}, {44, f2}, {46, f3}};
        for (int[] v : values) {
            // High byte first: major 10001 is 0x2711, so r[25] is 0x27 and r[26] is 0x11; the byte
            // cast keeps the low eight bits.
            r[v[0]] = (byte) (v[1] >> 8);
            r[v[0] + 1] = (byte) v[1];
        }
        // A fixed byte at offset 29, the same in every record built here.
        r[29] = (byte) 0xc5;
        // A single byte, so values 128 to 255 become negative Java bytes, e.g. 200 becomes -56.
        r[37] = (byte) battery;
        return r;
    }

    private static void assertPanel(NavigationActivity nav, int color, boolean outOfRange) {
        // The background must be a ColorDrawable; its colour is compared with the resolved
        // resource colour.
        assertEquals(ContextCompat.getColor(nav, color), ((ColorDrawable) nav.findViewById(R.id.showBase).getBackground()).getColor());
        // tv_workSpotDetected shows only when out of range.
        assertVisible(nav, outOfRange, R.id.tv_workSpotDetected);
    }

    private static void assertVisible(NavigationActivity nav, boolean visible, int... ids) {
        for (int id : ids) {
            // The resource entry name is the failure message, so a failure names the view.
            assertEquals(nav.getResources().getResourceEntryName(id), visible, nav.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }
}
