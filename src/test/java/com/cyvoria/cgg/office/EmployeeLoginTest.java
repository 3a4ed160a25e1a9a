/*
 * Exercises the employee login screen, both built bare and started with the company taken from a
 * company login's navigation intent. A right code and mobile number finish it with result 2 and
 * the staff, and store faces and time records; a stored photo that cannot be read does not stop
 * that. The Wi-Fi prompt shows with Wi-Fi off and not with a Wi-Fi connection active. Empty fields
 * shake without sending, and unknown values show their toasts while the screen stays open.
 */
package com.cyvoria.cgg.office;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvoria.cgg.office.activity.EmployeeLoginActivity;
import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.model.Staff;
import com.cyvoria.cgg.office.model.StaffFace;
import com.cyvoria.cgg.office.util.JsonUtils;
import com.cyvoria.cgg.share.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The employee login screen. */
public class EmployeeLoginTest extends AppTestCase {

    @Test
    public void rightCodeAndMobileReturnStaffWithFacesAndThreeDays() {
        EmployeeLoginActivity activity = signInEmployee(signInCompany("demo@cyvoria.com", "demo1234"), "E001", "91234567");
        // Result code 2 is the same code openNavigation in AppTestCase waits for and hands back to
        // the navigation screen.
        assertResult(activity, 2);
        Staff staff = (Staff) shadowOf(activity).getResultIntent().getSerializableExtra("staff");
        assertEquals(5001, staff.getEmploymentId());
        assertTrue(OfficeDB.hasRegisterFace());
        // Three records, one for each of the three days in the test's name.
        assertEquals(3, OfficeDB.getTimeRecords().size());
    }

    /** A stored face photo that cannot be read leaves the face helper as it was; the login still returns the staff. */
    @Test
    public void unreadableStoredPhotoStillReturnsTheStaff() {
        Intent navigation = signInCompany("demo@cyvoria.com", "demo1234");
        assertResult(signInEmployee(navigation, "E001", "91234567"), 2);
        // Saved after the first login so the second login finds the unreadable photo already
        // stored.
        OfficeDB.saveFace(JsonUtils.fromJson("{faceId: 900, frPhotoIndex: 3, encodedPhoto: 'AAAA'}", StaffFace.class));
        // Reusing the same navigation intent gives the second screen the same company.
        assertResult(signInEmployee(navigation, "E001", "91234567"), 2);
    }

    @Test
    public void wifiDialogOnlyWithoutWifiAndConfirmTurnsItOn() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off and no active Wi-Fi network, the prompt must already be the latest dialog
        // once setup returns, without idling the looper.
        wifi.setWifiEnabled(false);
        Robolectric.buildActivity(EmployeeLoginActivity.class).setup();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.wifi_tip), dialog.getContentView().getText().toString());
        // Confirming turns Wi-Fi on through WifiManager, which the shadow then reports as enabled.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(wifi.isWifiEnabled());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Now an active, connected Wi-Fi network; the count of shown dialogs is taken before the
        // second build, so any prompt would show up as a difference.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(EmployeeLoginActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void emptyFieldShakesAndSendsNothing() {
        // Built without a company extra, which is enough here because an empty field stops the
        // login before any request.
        EmployeeLoginActivity activity = Robolectric.buildActivity(EmployeeLoginActivity.class).setup().get();
        EditText code = activity.findViewById(R.id.et_code);
        EditText mobile = activity.findViewById(R.id.et_mobileNo);
        int shown = ShadowDialog.getShownDialogs().size();

        mobile.setText("91234567");
        activity.findViewById(R.id.bt_login).performClick();
        assertNotNull(code.getAnimation());
        assertNull(mobile.getAnimation());
        // Waiting for the shake to end keeps it from being mistaken for a shake caused by the next
        // click.
        waitFor("the shake", () -> code.getAnimation() == null);

        code.setText("E001");
        mobile.setText("");
        activity.findViewById(R.id.bt_login).performClick();
        assertNotNull(mobile.getAnimation());
        assertNull(code.getAnimation());
        waitFor("the shake", () -> mobile.getAnimation() == null);
        // No request: the login's "logging in" dialog never opened.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unknownCodeOrMobileShowTheirToasts() {
        Intent navigation = signInCompany("demo@cyvoria.com", "demo1234");
        Context app = RuntimeEnvironment.getApplication();

        // Each wrong value leaves the screen open, so a fresh screen is built for the next try.
        EmployeeLoginActivity activity = signInEmployee(navigation, "E999", "91234567");
        String noEmployee = app.getString(R.string.no_such_employee);
        waitFor("the unknown code toast", () -> noEmployee.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        activity = signInEmployee(navigation, "E001", "99999999");
        String noMobile = app.getString(R.string.no_such_mobile_no);
        waitFor("the unknown mobile toast", () -> noMobile.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
