/*
 * Robolectric flows that end a session, built on AppTestCase's sign-in and waiting helpers. They
 * cover a rejected token while an employee signs in, a noSuchEmployment failure reaching a
 * BaseSubscriber, and a locale change broadcast. The first two end with login-status preferences
 * false and the screens finishing after the dialog is confirmed. The first must also have started
 * company login last. The third checks only that both open screens finish.
 */
package com.cyvoria.cgg.office;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvoria.cgg.office.activity.EmployeeLoginActivity;
import com.cyvoria.cgg.office.activity.TermsActivity;
import com.cyvoria.cgg.office.activity.login.LoginActivity;
import com.cyvoria.cgg.office.activity.navigation.NavigationActivity;
import com.cyvoria.cgg.office.base.BaseSubscriber;
import com.cyvoria.cgg.office.net.ApiClient;
import com.cyvoria.cgg.office.net.model.HttpResponse;
import com.cyvoria.cgg.office.util.JsonUtils;
import com.cyvoria.cgg.office.util.DeviceUtils;
import com.cyvoria.cgg.office.util.PreferenceUtils;
import com.cyvoria.cgg.share.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Response;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A 401 reply forces a new company login; a locale change closes the screens. */
public class SessionTest extends AppTestCase {

    @Test
    public void unauthorizedReplyLeadsBackToCompanyLogin() {
        Intent intent = signInCompany("demo@cyvoria.com", "demo1234");
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        // A token the server does not know, as after a restart with a stale saved token.
        PreferenceUtils.setPreference(navigation, "macAuthToken", "stale-token");
        // The client is re-initialised with the same stale token, so requests made from here on
        // carry it.
        ApiClient.init(DeviceUtils.getHost(navigation), "stale-token");

        EmployeeLoginActivity employee = signInEmployee(intent, "E001", "91234567");
        String text = employee.getString(R.string.please_re_login);
        // One-element array: a lambda can only capture an effectively final local, so it stores
        // the dialog it found here.
        MaterialDialog[] dialog = new MaterialDialog[1];
        // Matching on the content text keeps an earlier dialog from being taken for the re-login
        // one.
        waitFor("the re-login dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getContentView() != null
                    && text.equals((dialog[0] = (MaterialDialog) d).getContentView().getText().toString());
        });
        // Nothing closes before the dialog is confirmed.
        assertFalse(employee.isFinishing());
        dialog[0].getActionButton(DialogAction.POSITIVE).performClick();

        // Default true, so a missing key fails and only an explicit false passes.
        assertFalse((Boolean) PreferenceUtils.getPreference(employee, "companyLoginStatus", true));
        assertFalse((Boolean) PreferenceUtils.getPreference(employee, "employeeLoginStatus", true));
        assertTrue(employee.isFinishing());
        assertTrue(navigation.isFinishing());
        Intent next = null;
        // Several activities may have been started; the loop drains the queue and keeps the last,
        // which must be company login. With none, next stays null and the test fails.
        for (Intent i; (i = shadowOf(employee).getNextStartedActivity()) != null; ) {
            next = i;
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A "noSuchEmployment" failure shows its dialog instead of the result, then leads back to company login. */
    @Test
    public void noSuchEmploymentLeadsBackToCompanyLogin() {
        Intent intent = signInCompany("demo@cyvoria.com", "demo1234");
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        boolean[] result = {false};
        // onNext is called directly with a success response whose body reports status fail. No
        // request is made, so the dialog is already up on the next line.
        new BaseSubscriber<Response<HttpResponse<Object>>>(navigation) {
            @Override
            public void onResult(Response<HttpResponse<Object>> response) {
                result[0] = true;
            }

            @Override
            public void onError(Throwable e) {
            }
        }.onNext(Response.success(JsonUtils.fromJson("{status: 'fail', message: 'noSuchEmployment'}", HttpResponse.class)));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(navigation.getString(R.string.no_such_employment), dialog.getContentView().getText().toString());
        // onResult never ran: the failure is handled instead of delivering the result.
        assertFalse(result[0]);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(navigation.isFinishing());
        assertFalse((Boolean) PreferenceUtils.getPreference(navigation, "companyLoginStatus", true));
    }

    @Test
    public void localeChangeClosesAllScreens() {
        Intent intent = signInCompany("demo@cyvoria.com", "demo1234");
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertFalse(navigation.isFinishing());

        // Sent from the terms screen, it must still reach the navigation screen too.
        terms.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // Idling the main looper delivers the broadcast before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(navigation.isFinishing());
        assertTrue(terms.isFinishing());
    }
}
