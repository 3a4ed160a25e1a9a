/*
 * Checks what the map panel shows for the device's location on the two paths the company login's
 * country check chooses: a cn SIM takes the path that shows a geocoded address or BD-09
 * coordinates, any other SIM the path that needs Google Play services. chinaDevice sets up the
 * SIM, permissions and LocationManager before NavigationTest.signIn opens the navigation screen.
 * GeocoderShadow, installed only where @Config names it, answers from a static list that its
 * resetter clears between tests. Each test reads the text of tv_location and the dialogs or toasts
 * shown.
 */
package com.cyvoria.cgg.office;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvoria.cgg.office.activity.navigation.NavigationActivity;
import com.cyvoria.cgg.office.activity.navigation.content.punchcard.MapFragment;
import com.cyvoria.cgg.office.util.CoordinateConverter;
import com.cyvoria.cgg.share.free.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends AppTestCase {

    /** Android's Geocoder answering every instance with the addresses a test sets. */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        /**
         * Static so every Geocoder the app creates sees what a test added; reset() swaps in an
         * empty list after each test so addresses do not carry over into the next.
         */
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Lets code that checks Geocoder.isPresent go on to geocode.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Ignores the coordinates and max; a copy is returned so the caller's changes cannot
            // touch the shared list, and an empty list, the default, means no address.
            return new ArrayList<>(addresses);
        }

        @Resetter
        public static void reset() {
            addresses = new ArrayList<>();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A phone with a Chinese SIM (read by the company login's country check), location permission
     * if asked, and the GPS provider on or off with a fix at Shenzhen.
     */
    private Location chinaDevice(boolean permission, boolean service) {
        // The SIM country must be in place before signIn, because the company login reads it to
        // choose the map path.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("cn");
        if (permission) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Both providers follow the same switch, so service=false leaves neither one on.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, service);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, service);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Returned so a test can convert or move the same Location object later.
        return fix;
    }

    private static String location(NavigationActivity nav) {
        return ((TextView) nav.findViewById(R.id.tv_location)).getText().toString();
    }

    /**
     * Scans every dialog shown so far, not just the latest, since another dialog may open after
     * the warning; only showing MaterialDialogs that have a content view are compared.
     */
    private static boolean dialogShown(String content) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getContentView() != null
                    && content.equals(((MaterialDialog) d).getContentView().getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** Baidu path: the fix in LocationManager shows in the map panel as its address. */
    @Test
    @Config(shadows = GeocoderShadow.class)
    public void baiduPathShowsAddress() throws Exception {
        chinaDevice(true, true);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "1 Keji Road, Nanshan, Shenzhen");
        address.setCountryCode("CN");
        GeocoderShadow.addresses.add(address);
        // The shadow already holds the address when the map first asks for one.
        NavigationActivity nav = NavigationTest.signIn(this, null);
        waitFor("the address", () -> "1 Keji Road, Nanshan, Shenzhen".equals(location(nav)));
    }

    /**
     * Baidu path branches: no address gives the (BD-09) coordinates; denied permission and a
     * switched-off location service each show their warning (the demo company has work spots and
     * the host no BLE).
     */
    @Test
    public void baiduPathCoordinatesAndWarnings() throws Exception {
        Location fix = chinaDevice(true, true);
        NavigationActivity nav = NavigationTest.signIn(this, null);
        // The expected text applies the same WGS-84 to BD-09 conversion and formats the doubles by
        // string concatenation, so it must match the panel exactly.
        double[] bd = CoordinateConverter.wgs84ToBd09(fix.getLatitude(), fix.getLongitude());
        waitFor("the coordinates", () -> ("Lat.: " + bd[0] + "; Long.: " + bd[1]).equals(location(nav)));
        // activated again (the next employee), then stopped and back: one client, running
        ((MapFragment) nav.getFragmentManager().findFragmentByTag("MapFragment")).setStaffActive(true);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Stopping through navigation must leave no GPS request, and restarting must leave exactly
        // one, so the second activation above added no extra listener.
        navigation.pause().stop();
        assertTrue(lm.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        navigation.restart().resume();
        assertEquals(1, lm.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        // The same Location object is moved north and delivered, so the running listener has to
        // update the panel.
        fix.setLatitude(22.55);
        lm.simulateLocation(fix);
        double[] moved = CoordinateConverter.wgs84ToBd09(fix.getLatitude(), fix.getLongitude());
        waitFor("the new coordinates", () -> ("Lat.: " + moved[0] + "; Long.: " + moved[1]).equals(location(nav)));
        nav.finish();

        // Permission is revoked before the next sign-in, so the map starts without it.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        NavigationActivity denied = NavigationTest.signIn(this, null);
        MapFragment map = (MapFragment) denied.getFragmentManager().findFragmentByTag("MapFragment");
        // Delivers a denial of both permissions straight to the fragment, as if the user had
        // refused the request.
        map.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitFor("the no-permission warning", () -> dialogShown(app.getString(R.string.no_ble_location)));
        // With no location received, the panel keeps zero coordinates.
        assertEquals("Lat.: 0.0; Long.: 0.0", location(denied));
        denied.finish();

        // Permission granted again but both providers switched off, for the no-service branch.
        chinaDevice(true, false);
        NavigationTest.signIn(this, null);
        waitFor("the no-service warning", () -> dialogShown(app.getString(R.string.no_ble_service)));
    }

    /**
     * Google path (not CN): without Google Play services the connection fails with a toast;
     * a fix that comes before the map is ready still shows.
     */
    @Test
    public void googlePathWithoutPlayServicesToasts() throws Exception {
        // No chinaDevice call here, so the SIM country is not cn and the non-CN path runs.
        NavigationActivity nav = NavigationTest.signIn(this, null);
        waitFor("the failure toast", () -> app.getString(R.string.bad_network).equals(ShadowToast.getTextOfLatestToast()));
        Location fix = new Location("fused");
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        ((MapFragment) nav.getFragmentManager().findFragmentByTag("MapFragment")).onLocationChanged(fix);
        // On this path the coordinates show as given, with no conversion, unlike the CN path.
        waitFor("the coordinates", () -> "Lat.: 22.5431; Long.: 114.0579".equals(location(nav)));
    }
}
