/*
 * Drives the company login screen against the office server that AppTestCase starts. One test
 * follows a right account and password into the navigation screen, then reads the company name and
 * the stored login preferences. The other test stays on the login screen through a wrong password,
 * an enterprise-only account and two empty fields, checking that the empty fields bring no screen,
 * dialog or snackbar.
 */
package com.cyvoria.cgg.office;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvoria.cgg.office.activity.login.LoginActivity;
import com.cyvoria.cgg.office.activity.navigation.NavigationActivity;
import com.cyvoria.cgg.office.custom.view.LoginInputBoxView;
import com.cyvoria.cgg.office.util.PreferenceUtils;
import com.cyvoria.cgg.share.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Company login against the office server stand-in. */
public class CompanyLoginTest extends AppTestCase {

    @Test
    public void rightPairShowsCompanyInTopBar() {
        Intent intent = signInCompany("demo@cyvoria.com", "demo1234");
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        TextView name = navigation.findViewById(R.id.tv_companyName);
        assertEquals("Cyvoria Demo Ltd.", name.getText().toString());
        // The default 0L below makes getPreference read a long; an Integer default would read with
        // getInt, and the boxed 1L would not equal an Integer.
        assertTrue((Boolean) PreferenceUtils.getPreference(navigation, "companyLoginStatus", false));
        assertEquals(1L, PreferenceUtils.getPreference(navigation, "currentCompanyId", 0L));
    }

    @Test
    public void failuresAndEmptyFields() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginInputBoxView account = login.findViewById(R.id.et_account);
        LoginInputBoxView password = login.findViewById(R.id.et_password);

        // Wrong pair: the login_fail message, no screen change.
        account.setText("demo@cyvoria.com");
        password.setText("wrong");
        login.findViewById(R.id.bt_signIn).performClick();
        // The snackbar's text view exists only while the snackbar is shown, so finding it marks
        // the failure answer.
        waitFor("the failure snackbar", () -> login.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView bar = login.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(login.getString(R.string.login_fail), bar.getText().toString());

        // Enterprise-only account: its dialog.
        account.setText("personal@cyvoria.com");
        password.setText("personal1234");
        login.findViewById(R.id.bt_signIn).performClick();
        String enterprise = login.getString(R.string.enterprise_user_only);
        // Polled because the answer comes back off the main thread; matching by text keeps an
        // earlier dialog from being taken for this one.
        waitFor("the enterprise dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getContentView() != null
                    && enterprise.equals(((MaterialDialog) d).getContentView().getText().toString());
        });
        assertNull(shadowOf(login).getNextStartedActivity());

        // Empty account, then empty password: that field shakes and nothing is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));   // the snackbar goes
        // After 5 s of looper time the short snackbar is gone, so any snackbar found later would
        // be new.
        assertNull(login.findViewById(com.google.android.material.R.id.snackbar_text));
        // Kept so the end can prove the empty fields opened no new dialog.
        Dialog last = ShadowDialog.getLatestDialog();
        // Spaces only: the account is still treated as empty and shakes.
        account.setText("  ");
        login.findViewById(R.id.bt_signIn).performClick();
        assertNotNull(account.getAnimation());
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife takes one click per frame
        account.setText("demo@cyvoria.com");
        password.setText("");
        login.findViewById(R.id.bt_signIn).performClick();
        assertNotNull(password.getAnimation());
        // Real time for any network answer to arrive before the final checks that nothing was
        // shown or started.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(last, ShadowDialog.getLatestDialog());
        assertNull(login.findViewById(com.google.android.material.R.id.snackbar_text));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
