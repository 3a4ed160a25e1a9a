/*
 * Checks the navigation screen after the logins: its top bar, menu header and day pages in
 * portrait, the layout after turning to landscape, and the About panel. signIn and page are static
 * and package-visible so other tests reuse them; signIn can first record a punch straight on the
 * test server through post, so that the day page shows a stored time. Pager pages are found by
 * their left edge rather than by child order, and menu tabs are told apart by their background
 * colour.
 */
package com.cyvoria.cgg.office;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvoria.cgg.office.activity.navigation.NavigationActivity;
import com.cyvoria.cgg.office.custom.view.ImageTextMenuView;
import com.cyvoria.cgg.office.util.PreferenceUtils;
import com.cyvoria.cgg.share.free.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppTestCase {

    /**
     * Company login, the navigation screen it starts, the employee login that screen asks for
     * (signed in as E001) and its result handed back. A non-null slot is punched on the server first.
     */
    static NavigationActivity signIn(AppTestCase t, String punchedSlot) throws Exception {
        // Empties the queue of started activities first, so openNavigation reads only what this
        // sign-in starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens an earlier navigation screen started
        }
        Intent intent = t.signInCompany("demo@cyvoria.com", "demo1234");
        if (punchedSlot != null) {
            // recordDate is today's local date and recordTime 08:59:30 on that date, which the day
            // page later shows in the Work in slot.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // Posted after the company login because the request needs the token that login stored
            // under macAuthToken, and before the employee login, which then loads the day's
            // records.
            post(t.server.port(), (String) PreferenceUtils.getPreference(
                    RuntimeEnvironment.getApplication(), "macAuthToken", ""),
                    "{\"employmentId\":5001,\"cardType\":\"" + punchedSlot + "\",\"recordDate\":\"" + today
                            + "\",\"recordTime\":\"" + today + "T08:59:30+08:00\"}");
        }
        NavigationActivity nav = t.openNavigation(intent, "E001", "91234567");
        // 100 ms of looper time lets the UI work that follows the login result run before the
        // caller reads views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return nav;
    }

    private static void post(int port, String token, String json) throws Exception {
        // Sends the JSON to the test server's punch endpoint with the token in a macAuthToken
        // header; any status other than 200 fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/officeEmployeePunchCard").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("macAuthToken", token);
        // Closing the stream finishes the request body before the response code is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** The list of pager page i (pages lie side by side in page order). */
    static RecyclerView page(NavigationActivity nav, int i) {
        ViewPager pager = nav.findViewById(R.id.viewPager);
        List<View> pages = new ArrayList<>();
        for (int c = 0; c < pager.getChildCount(); c++) {
            pages.add(pager.getChildAt(c));
        }
        // Child order need not match page order, so sorting by left edge gives pages 0, 1 and 2,
        // with page 1 being today in these tests.
        pages.sort(Comparator.comparingInt(View::getLeft));
        return pages.get(i).findViewById(R.id.recycleView);
    }

    private static int menuColor(NavigationActivity nav, int id) {
        // The cast holds only while the menu item's background is a ColorDrawable; the colour
        // tells which tab is selected.
        return ((ColorDrawable) ((ImageTextMenuView) nav.findViewById(id)).getMenuLayout().getBackground()).getColor();
    }

    /** Top bar, menu header and today's slots from the stored records; tabs and pager switch days. */
    @Test
    public void navigationScreenAfterLogin() throws Exception {
        NavigationActivity nav = signIn(this, "WORK_IN");
        assertEquals("Cyvoria Demo Ltd.", ((TextView) nav.findViewById(R.id.tv_companyName)).getText().toString());
        assertEquals(8, ((BitmapDrawable) ((ImageView) nav.findViewById(R.id.iv_logo)).getDrawable()).getBitmap().getWidth());
        assertTrue(((ImageView) nav.findViewById(R.id.iv_head)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Lionel Messi", ((TextView) nav.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("+ 852 -91234567", ((TextView) nav.findViewById(R.id.tv_mobileNo)).getText().toString());
        assertEquals("1.0", ((TextView) nav.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("09:00 - 18:00", ((TextView) nav.findViewById(R.id.tv_workTip)).getText().toString());

        ViewPager pager = nav.findViewById(R.id.viewPager);
        // Today sits at page 1, between the previous day at 0 and the next day at 2.
        RecyclerView today = page(nav, 1);
        // Six slots today; row 0 is Work in and holds the time signIn posted.
        assertEquals(6, today.getAdapter().getItemCount());
        View workIn = today.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(nav.getString(R.string.work_in), ((TextView) workIn.findViewById(R.id.tv_label)).getText().toString());
        assertEquals("08:59:30", ((TextView) workIn.findViewById(R.id.tv_time)).getText().toString());
        int orange = nav.getColor(R.color.orange);
        assertEquals(orange, menuColor(nav, R.id.todayMenu));

        // A tab click moves the pager and the highlight, and setting the pager directly moves the
        // highlight too, so both directions are checked.
        nav.findViewById(R.id.previousMenu).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(orange, menuColor(nav, R.id.previousMenu));
        assertNotEquals(orange, menuColor(nav, R.id.todayMenu));
        pager.setCurrentItem(2);
        assertEquals(orange, menuColor(nav, R.id.nextMenu));
        assertNotEquals(orange, menuColor(nav, R.id.previousMenu));
    }

    /**
     * Turned to landscape: activity_main_l (no drawer) comes up with the top bar, menu and
     * map panel, in views of the new screen.
     */
    @Test
    public void landscapeLayoutAfterTurning() {
        Intent intent = signInCompany("demo@cyvoria.com", "demo1234");
        // The activity is set up in portrait first; recreate then rebuilds it under the +land
        // qualifier, as a turn of the device would.
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        RuntimeEnvironment.setQualifiers("+land");
        NavigationActivity nav = controller.recreate().get();
        for (String tag : new String[]{"TopFragment", "MenuFragment", "MapFragment"}) {
            // Each fragment's view must belong to the recreated activity, not to the portrait one
            // it replaced.
            assertSame(nav, nav.getFragmentManager().findFragmentByTag(tag).getView().getContext());
        }
        assertNull(nav.findViewById(R.id.drawer_layout));
        assertEquals("Cyvoria Demo Ltd.", ((TextView) nav.findViewById(R.id.tv_companyName)).getText().toString());
        assertEquals(View.GONE, nav.findViewById(R.id.iv_more).getVisibility());
        assertNotNull(nav.getFragmentManager().findFragmentByTag("MenuFragment").getView());
        assertTrue(nav.getFragmentManager().findFragmentByTag("MapFragment").isVisible());
    }

    /** About shows the Privacy page in the bottom panel; a slot tap brings the map back. */
    @Test
    public void aboutThenSlotTapReturnsToMap() {
        Intent intent = signInCompany("demo@cyvoria.com", "demo1234");
        // Only the company login runs here; no employee is signed in.
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        assertNotNull(nav.findViewById(R.id.drawer_layout));
        nav.findViewById(R.id.about).performClick();
        // Idling runs the fragment transaction the click committed before its fragments are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Fragment about = nav.getFragmentManager().findFragmentByTag("AboutUsFragment");
        assertTrue(about.isVisible());
        assertTrue(nav.getFragmentManager().findFragmentByTag("MapFragment").isHidden());
        // The WebView is taken as child 0 of the progress bar's parent.
        WebView web = (WebView) ((android.view.ViewGroup) about.getView().findViewById(R.id.progressBar).getParent()).getChildAt(0);
        assertEquals("file:///android_asset/CGG_Free_Privacy.htm", shadowOf(web).getLastLoadedUrl());
        about.getView().findViewById(R.id.bt_eula).performClick();
        assertEquals("file:///android_asset/CGG_Free_EULA.htm", shadowOf(web).getLastLoadedUrl());

        // Tapping today's first slot must remove the About panel and show the map again.
        page(nav, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nav.getFragmentManager().findFragmentByTag("AboutUsFragment"));
        assertTrue(nav.getFragmentManager().findFragmentByTag("MapFragment").isVisible());
    }
}
