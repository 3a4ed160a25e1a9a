/*
 * Robolectric flows for leaving a session, each starting with company sign-in through AppTestCase:
 * employee logout from the employee login screen, sign-out from the navigation menu, and switching
 * employee. Logout and sign-out are gated by the company password typed into a MaterialDialog
 * input. A wrong one shows a wrong-password dialog and leaves everything open. The right one
 * reaches assertSignedOut's state: navigation finishing, company login started, both login flags
 * false. enterPassword and isWrongPasswordShown both read the latest dialog, so each step waits
 * for its own dialog first.
 */
package com.cyvoria.cgg.office;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvoria.cgg.office.activity.EmployeeLoginActivity;
import com.cyvoria.cgg.office.activity.login.LoginActivity;
import com.cyvoria.cgg.office.activity.navigation.NavigationActivity;
import com.cyvoria.cgg.office.model.Company;
import com.cyvoria.cgg.office.util.PreferenceUtils;
import com.cyvoria.cgg.share.free.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Employee logout, company sign-out and switching the employee. */
public class SignOutTest extends AppTestCase {

    @Test
    public void employeeLogoutWithCompanyPasswordGoesToCompanyLogin() {
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class,
                signInCompany("demo@cyvoria.com", "demo1234")).setup().get();
        // The navigation screen starts the employee login itself; the intent is kept to hand the
        // result back later.
        Intent request = nextEmployeeLogin(nav);
        EmployeeLoginActivity login = Robolectric.buildActivity(EmployeeLoginActivity.class, request).setup().get();

        login.findViewById(R.id.bt_loginOut).performClick();
        enterPassword("wrong");
        waitFor("the wrong-password dialog", () -> isWrongPasswordShown(login.getString(R.string.wrong_password)));
        // A wrong password keeps the login screen open.
        assertFalse(login.isFinishing());

        login.findViewById(R.id.bt_loginOut).performClick();
        enterPassword("demo1234");
        // The right password finishes the login screen with result code 3.
        assertResult(login, 3);
        // Robolectric does not pass results between activities on its own, so the code is handed
        // to the navigation screen, which then signs out.
        shadowOf(nav).receiveResult(request, 3, null);
        assertSignedOut(nav);
    }

    @Test
    public void menuSignOutAsksCompanyPassword() {
        NavigationActivity nav = navigationWithEmployee();
        nav.findViewById(R.id.signOut).performClick();
        enterPassword("wrong");
        waitFor("the wrong-password dialog", () -> isWrongPasswordShown(nav.getString(R.string.wrong_password)));
        assertFalse(nav.isFinishing());
        // Default false: the flag must be stored and still true after the refused attempt.
        assertTrue((Boolean) PreferenceUtils.getPreference(nav, "companyLoginStatus", false));

        nav.findViewById(R.id.signOut).performClick();
        enterPassword("demo1234");
        // The screen finishes after the password check, so the test waits for it rather than
        // asserting at once.
        waitFor("sign-out", nav::isFinishing);
        assertSignedOut(nav);
    }

    @Test
    public void switchEmployeeOpensEmployeeLogin() {
        NavigationActivity nav = navigationWithEmployee();
        nav.findViewById(R.id.switchEmployee).performClick();
        waitFor("the click", () -> true);
        ShadowActivity.IntentForResult started = shadowOf(nav).getNextStartedActivityForResult();
        assertEquals(EmployeeLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        // The company travels as a Serializable extra; its id is 1 for this account.
        assertEquals(1, ((Company) started.intent.getSerializableExtra("company")).getCompanyId());
    }

    /** The navigation screen after company login, with E001 signed in on the login screen it asks for. */
    private NavigationActivity navigationWithEmployee() {
        NavigationActivity nav = openNavigation(signInCompany("demo@cyvoria.com", "demo1234"), "E001", "91234567");
        // Wait for the staff before any menu click.
        waitFor("the staff", () -> nav.getStaff() != null);
        return nav;
    }

    /** The employee login the navigation screen starts for result once its map is up (1.5 s). */
    private static Intent nextEmployeeLogin(NavigationActivity nav) {
        // Runs main-looper tasks due within 1.5 s of fake time, which includes the delayed start
        // of employee login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // With no start recorded this yields null and the test fails here.
        Intent intent = shadowOf(nav).getNextStartedActivityForResult().intent;
        assertEquals(EmployeeLoginActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void enterPassword(String password) {
        // An input field tells the password dialog from a plain message dialog.
        waitFor("the password dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.getInputEditText();
        input.setText(password);
        // The text is set first, then the positive button submits it.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static boolean isWrongPasswordShown(String text) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        return dialog.isShowing() && text.equals(dialog.getContentView().getText().toString());
    }

    private static void assertSignedOut(NavigationActivity nav) {
        assertTrue(nav.isFinishing());
        // The next started activity in the shadow's queue must be company login.
        assertEquals(LoginActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        assertFalse((Boolean) PreferenceUtils.getPreference(nav, "companyLoginStatus", true));
        assertFalse((Boolean) PreferenceUtils.getPreference(nav, "employeeLoginStatus", true));
    }
}
