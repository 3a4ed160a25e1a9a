package com.cyvoria.cgg.office;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cyvoria.cgg.office.activity.EmployeeLoginActivity;
import com.cyvoria.cgg.office.activity.login.LoginActivity;
import com.cyvoria.cgg.office.activity.navigation.NavigationActivity;
import com.cyvoria.cgg.office.custom.view.LoginInputBoxView;
import com.cyvoria.cgg.office.net.ApiClient;
import com.cyvoria.cgg.office.util.DeviceUtils;
import com.cyvoria.cgg.office.util.PreferenceUtils;
import com.cyvoria.cgg.share.free.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh office server stand-in that the app is pointed at (office.host),
 * and the two logins driven through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected OfficeServer server;
    /** The navigation screen's lifecycle, as openNavigation built it. */
    protected ActivityController<NavigationActivity> navigation;

    @Before
    public void startServer() throws Exception {
        server = OfficeServer.start(0);
        // A free port, so that several builds can test at once; the app is pointed at it through
        // its setting, as BaseApplication does at start.
        System.setProperty("office.host", "http://127.0.0.1:" + server.port() + "/");
        Context app = RuntimeEnvironment.getApplication();
        ApiClient.init(DeviceUtils.getHost(app), (String) PreferenceUtils.getPreference(app, "macAuthToken", ""));
    }

    @After
    public void stopServer() {
        // Runs what is still queued, such as ButterKnife's re-arming of clicks, which is static.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main looper until the condition holds (the app's network calls run on Rx threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Company login with the seed's account; returns the intent LoginActivity starts. */
    protected Intent signInCompany(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((LoginInputBoxView) login.findViewById(R.id.et_account)).setText(account);
        ((LoginInputBoxView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_signIn).performClick();
        ShadowActivity shadow = shadowOf(login);
        Intent[] started = new Intent[1];
        waitFor("the navigation screen", () -> (started[0] = shadow.getNextStartedActivity()) != null);
        return started[0];
    }

    /** Employee login on its own screen, started with the company as NavigationActivity does. */
    protected EmployeeLoginActivity signInEmployee(Intent navigation, String code, String mobileNo) {
        Intent intent = new Intent().putExtra("company", navigation.getBundleExtra("bundle").getSerializable("company"));
        EmployeeLoginActivity activity = Robolectric.buildActivity(EmployeeLoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_mobileNo)).setText(mobileNo);
        activity.findViewById(R.id.bt_login).performClick();
        return activity;
    }

    /**
     * The navigation screen built with the company login's intent; the employee login that it
     * starts for result once its map is up (1.5 s) is signed in and its result handed back.
     */
    protected NavigationActivity openNavigation(Intent navigation, String code, String mobileNo) {
        this.navigation = Robolectric.buildActivity(NavigationActivity.class, navigation).setup();
        NavigationActivity nav = this.navigation.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        ShadowActivity.IntentForResult request = shadowOf(nav).getNextStartedActivityForResult();
        assertEquals(EmployeeLoginActivity.class.getName(), request.intent.getComponent().getClassName());
        EmployeeLoginActivity employee = signInEmployee(navigation, code, mobileNo);
        assertResult(employee, 2);
        shadowOf(nav).receiveResult(request.intent, 2, shadowOf(employee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return nav;
    }

    protected static void assertResult(Activity activity, int code) {
        waitFor("the result", activity::isFinishing);
        assertEquals(code, shadowOf(activity).getResultCode());
    }
}
