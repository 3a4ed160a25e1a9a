/*
 * Follows a punch from a slot on the navigation screen's day page through the recognizer to the
 * server and back, and checks the rules that refuse a punch before that. device() runs before each
 * test: it sets up a front camera with camera permission, turns automatic time and time zone on
 * and mock locations off, signs the company in and opens the navigation screen. employee() then
 * answers that screen's request for an employee login. tap, latest and content read the shown day
 * page and the dialogs. handOver calls BaseFragment's private switchFragmentWithArgs by reflection
 * to deliver a recognizer result to the map.
 */
package com.cyvoria.cgg.office;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvoria.cgg.office.activity.navigation.NavigationActivity;
import com.cyvoria.cgg.office.base.fragment.BaseFragment;
import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.face.CameraPreview;
import com.cyvoria.cgg.share.free.R;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Punching a card from a menu slot (or the map's punch button) through to the server. */
public class PunchTest extends AppTestCase {

    /**
     * Kept because each employee login needs the same company-login intent.
     */
    private Intent navIntent;
    private NavigationActivity nav;

    @Before
    public void device() {
        // One front-facing camera at index 0, so the recognizer has a camera to preview.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        setting(true, Settings.Global.AUTO_TIME, 1);
        setting(true, Settings.Global.AUTO_TIME_ZONE, 1);
        // ALLOW_MOCK_LOCATION is read from Settings.Secure, the two time settings from
        // Settings.Global.
        setting(false, Settings.Secure.ALLOW_MOCK_LOCATION, 0);
        navIntent = signInCompany("demo@cyvoria.com", "demo1234");
        nav = Robolectric.buildActivity(NavigationActivity.class, navIntent).setup().get();
        // 1.5 s of looper time lets work the screen posts with a delay run before any test taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void slotPunchIsSavedSentAndShown() throws Exception {
        employee("E001", "91234567");
        // Row 0 is today's Work in slot.
        tap(0);
        waitFor("the recognizer", () -> recognizer() != null && recognizer().isVisible());
        recognizer().getView().findViewById(R.id.iv_back).performClick();
        // Idling runs the fragment transaction the back click started before the null check.
        idle();
        assertNull(recognizer());
        nav.findViewById(R.id.bt_punch).performClick();   // the map's button: same slot, same way
        waitFor("the recognizer again", () -> recognizer() != null && recognizer().isVisible());
        // Lets the recognizer's delayed posts run before its views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View face = recognizer().getView();
        // The title is today's date with dots followed by the slot's label.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()) + " Work in",
                ((TextView) face.findViewById(R.id.tv_cardType)).getText().toString());
        assertTrue(((ViewGroup) face.findViewById(R.id.rl_camera)).getChildAt(0) instanceof CameraPreview);

        // the recognizer's success hand-over, as RecognizerFragment3 makes it
        Bundle result = new Bundle();
        result.putLong("frPhotoId", 101);
        result.putLong("frIndex", 40);
        result.putString("encodedImage", "/9j/");
        result.putString("workDetail", "");
        handOver(result);

        // The title starts with the punch time as yyyy-MM-dd HH:mm:ss, so characters 0 to 10 give
        // the date and 11 to 19 the time that the slot shows later.
        waitFor("the saved dialog", () -> content(latest()).endsWith("Punch card data saved."));
        MaterialDialog saved = latest();
        String when = saved.getTitleView().getText().toString();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), when.substring(0, 10));
        assertEquals("Work in\nPunch card data saved.", content(saved));
        // An empty queue means the saved card was uploaded and then deleted.
        waitFor("the upload", () -> OfficeDB.getAllPunchCard().isEmpty());

        // confirming ends the employee's turn; the next login fetches the records again
        saved.getActionButton(DialogAction.POSITIVE).performClick();
        // A fresh employee login is needed because confirming ended the turn.
        employee("E001", "91234567");
        TextView time = tap(0).findViewById(R.id.tv_time);
        // The slot now shows the saved punch's time, the same as the dialog title.
        assertEquals(when.substring(11, 19), time.getText().toString());
        // Tapping a slot that is already punched asks whether to overwrite it.
        waitFor("the overwrite question", () -> content(latest()).equals(nav.getString(R.string.rewrite_tip)));
    }

    /** A result the map cannot save (no face data in it): the loading dialog closes and says so. */
    @Test
    public void unsavableResultIsReported() throws Exception {
        employee("E001", "91234567");
        tap(0);
        waitFor("the recognizer", () -> recognizer() != null && recognizer().isVisible());
        // The bundle has none of the keys the success hand-over carries.
        handOver(new Bundle());
        waitFor("the failure toast", () -> nav.getString(R.string.punch_card_not_saved).equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the loading one, now dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(OfficeDB.getAllPunchCard().isEmpty());
    }

    @Test
    public void refusals() {
        // Before any employee login, a slot tap only asks the user to sign in first.
        tap(0);
        assertEquals(nav.getString(R.string.sign_in_first), content(latest()));
        employee("E002", "61234567");   // no cross-day punches, work spot required

        // A slot on the previous day's page trips the cross-day rule for this employee.
        nav.findViewById(R.id.previousMenu).performClick();
        tap(0);
        assertEquals(nav.getString(R.string.not_allow_cross_day_punch), content(latest()));
        nav.findViewById(R.id.todayMenu).performClick();
        // Row 3 while rows 0 to 2 are unpunched asks for confirmation; declining leaves the slot
        // unpunched.
        tap(3);
        assertEquals(nav.getString(R.string.out_of_sequence_confirm), content(latest()));
        latest().getActionButton(DialogAction.NEGATIVE).performClick();

        // With automatic time off, the tap is refused with the auto_time dialog; it is turned back
        // on before the mock-location check.
        setting(true, Settings.Global.AUTO_TIME, 0);
        tap(0);
        assertEquals(nav.getString(R.string.auto_time), content(latest()));
        setting(true, Settings.Global.AUTO_TIME, 1);
        setting(false, Settings.Secure.ALLOW_MOCK_LOCATION, 1);
        tap(0);
        assertEquals(nav.getString(R.string.mock_location_content), content(latest()));

        // the map's button: nothing to punch before a slot passed the checks; then the work-spot
        // rule holds it as it holds the slot
        nav.findViewById(R.id.bt_punch).performClick();
        // Mock locations are still on, so no slot has passed the checks and the button opens no
        // recognizer.
        idle();
        assertNull(recognizer());
        setting(false, Settings.Secure.ALLOW_MOCK_LOCATION, 0);
        // With every setting right, this tap gives the button a slot; the work-spot rule then
        // stops it with either a scanning toast or a required-spot dialog, whichever shows first.
        tap(0);
        nav.findViewById(R.id.bt_punch).performClick();
        idle();
        assertNull(recognizer());
        assertTrue(nav.getString(R.string.cws_scanning).equals(ShadowToast.getTextOfLatestToast())
                || content(latest()).equals(nav.getString(R.string.cws_required)));
    }

    /** The recognizer's hand-over of its result to the map, as RecognizerFragment3 makes it. */
    private void handOver(Bundle result) throws Exception {
        // The method is private to BaseFragment, so it is looked up on that class and opened with
        // setAccessible; it is then invoked on the recognizer fragment with RecognizerFragment,
        // MapFragment, true and the bundle.
        Method handOver = BaseFragment.class.getDeclaredMethod("switchFragmentWithArgs", String.class, String.class,
                boolean.class, Bundle.class);
        handOver.setAccessible(true);
        handOver.invoke(recognizer(), "RecognizerFragment", "MapFragment", true, result);
    }

    /** Employee login on its own screen, its result delivered back to the navigation screen. */
    private void employee(String code, String mobileNo) {
        ShadowActivity shadow = shadowOf(nav);
        // The navigation screen must have asked for the employee login for a result; that request
        // is taken here and answered with the login's result intent and code 2.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertNotNull("employee login started", started);
        Activity login = signInEmployee(navIntent, code, mobileNo);
        assertResult(login, 2);
        shadow.receiveResult(started.intent, 2, shadowOf(login).getResultIntent());
        idle();
    }

    /** Clicks a slot row on the day page showing; returns the row. */
    private View tap(int row) {
        // Idling first settles any pending page change.
        idle();
        ViewPager pager = nav.findViewById(R.id.viewPager);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge lies within half a width of the scroll
            // position; with width 480 and scroll 480, the child at 480 matches while those at 0
            // and 960 are 480 away, not under 240.
            if (Math.abs(pager.getChildAt(i).getLeft() - pager.getScrollX()) < pager.getWidth() / 2) {
                page = pager.getChildAt(i);
            }
        }
        RecyclerView list = page.findViewById(R.id.recycleView);
        // Scrolling alone does not lay the list out; measuring and laying it out at its current
        // size binds the row so findViewByPosition can return it.
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View slot = list.getLayoutManager().findViewByPosition(row);
        slot.performClick();
        idle();
        return slot;
    }

    private Fragment recognizer() {
        return nav.getFragmentManager().findFragmentByTag("RecognizerFragment");
    }

    private static MaterialDialog latest() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String content(Dialog dialog) {
        // A null dialog gives an empty string, so waitFor conditions can run before any dialog
        // exists.
        return dialog == null ? "" : ((MaterialDialog) dialog).getContentView().getText().toString();
    }

    private static void setting(boolean global, String name, int value) {
        // global chooses Settings.Global, otherwise Settings.Secure, both written through the
        // application's content resolver.
        if (global) {
            Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), name, value);
        } else {
            Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), name, value);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
