/*
 * Runs the staff punch-card screen. It finds the device's position through one of two paths:
 * Google fused location shown on a Google map, or the Baidu location client shown on a Baidu map.
 * When work spots are configured, it also scans for BLE beacons to match one of them. After face
 * recognition it saves a card and uploads it. setStaffActive starts startPunchFlow, and the
 * location, scan and geocoder callbacks then post numbered messages to messageHandler, which
 * repaints the views. Shared fields written by those callbacks (coordinates, address, scan flags)
 * are read when the card is built.
 */
package com.cyvoria.cgg.office.activity.navigation.content.punchcard;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvoria.cgg.office.activity.navigation.NavigationActivity;
import com.cyvoria.cgg.office.base.callback.StateListener;
import com.cyvoria.cgg.office.base.fragment.BaseFragment;
import com.cyvoria.cgg.office.beacon.Beacon;
import com.cyvoria.cgg.office.beacon.BeaconParser;
import com.cyvoria.cgg.office.beacon.WorkSpotMatcher;
import com.cyvoria.cgg.office.util.CoordinateConverter;
import com.cyvoria.cgg.office.util.CustomToast;
import com.cyvoria.cgg.office.util.DeviceInfo;
import com.cyvoria.cgg.office.util.DeviceUtils;
import com.cyvoria.cgg.office.util.DialogUtils;
import com.cyvoria.cgg.office.util.ImageUtils;
import com.cyvoria.cgg.office.util.NetworkChecker;
import com.cyvoria.cgg.office.util.NetworkUtils;
import com.cyvoria.cgg.office.util.PreferenceUtils;
import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.model.Card;
import com.cyvoria.cgg.office.model.Staff;
import com.cyvoria.cgg.office.model.StaffFace;
import com.cyvoria.cgg.office.model.WorkSpot;
import com.cyvoria.cgg.office.punchcard.PunchCardUploader;
import com.cyvoria.cgg.share.free.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import fragment.permission.FragmentPermissionCompat;

import rx.Subscriber;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MapFragment extends BaseFragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Replaced by a new BaiduLocationReceiver each time initBaiduMap creates a location client,
     * and registered on that client.
     */
    public BDLocationListener locationListener;
    /**
     * Latest position for the Google map, written by initLocation, onLocationChanged and
     * onMapReady; onResume uses it to put the marker back.
     */
    LatLng latLng;
    /**
     * Marker icon and options are built once in onMapReady, so the options keep the first
     * position; later moves go through googleMarker.setPosition.
     */
    com.google.android.gms.maps.model.BitmapDescriptor googleMarkerIcon;
    MarkerOptions googleMarkerOptions;
    com.google.android.gms.maps.model.Marker googleMarker;
    /*************************** Map Api ***************************************/
    private boolean useGoogleMap;
    /**
     * Stays null until onMapReady; onLocationChanged moves the camera only once it is set.
     */
    private GoogleMap googleMap;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private Location lastLocation;
    /**
     * Created lazily with Locale.US by geocodeAddress and reused for each later lookup.
     */
    private Geocoder geocoder;
    /**
     * Written by the Baidu receiver, by the geocoder thread and by the handler's coordinate
     * fallback; shown in tvLocation, stored on the card and passed to the recognizer.
     */
    private String address;
    /**
     * Added to the layout by initData on the Google path only; initLocation calls getMapAsync on
     * it, so initData must run before a connection.
     */
    private com.google.android.gms.maps.MapFragment googleMapFragment;
    /*************************** data ***************************************/
    private long frPhotoId, frIndex;
    /**
     * encodedImage comes from the result bundle; encodedFace is the last stored staff face, passed
     * to the recognizer.
     */
    private String encodedImage, encodedFace;
    private String workDetail;
    private ClockThread clockThread;
    /**
     * cardType, cardTypeName, dateStatic and dateStaticName are set by loadArguments and cleared
     * when the save dialog is confirmed; a null cardType makes the punch button open the drawer.
     */
    private String cardType;
    private String cardTypeName;
    private String dateStatic;
    private String dateStaticName;
    /**
     * The attached context cast to StateListener in setAttachedContext.
     */
    private StateListener hostCallback;
    private String punchTimeIso;
    private String cardDate;
    /**
     * Loaded once in initViews and searched by WorkSpotMatcher for each beacon.
     */
    private ArrayList<WorkSpot> workSpots;

    /**
     * Battery level of the matched beacon. resetCardFields sets it and workSpotId back to 0, so a
     * card without a match stores 0 for both.
     */
    private int batteryLevel;
    private OverlayOptions markerOverlayOptions;
    private Marker locationMarker;
    /**
     * WGS-84 coordinates stored on the card, derived from latitude and longitude by message 5.
     */
    private double adjustedLatitude, adjustedLongitude;
    private BitmapDescriptor markerIcon;
    /**
     * Work spot matched during the current scan; rescan and skip clear it.
     */
    private WorkSpot detectedWorkSpot;
    private String ssid;
    private long workSpotId;
    /**
     * elapsedRealtime when the last scan ended. ClockThread posts an auto rescan once this is more
     * than 60 s old; 0 turns that off.
     */
    private long lastActivityTime;
    /**
     * Cleared by onPause and onHidden; ClockThread only auto-rescans while it is true.
     */
    private boolean visible = true;
    /**
     * Set asynchronously by the Baidu reverse-geocode callback, so it reflects the latest result
     * that has arrived.
     */
    private boolean inMainland;
    /**
     * Marks that the Bluetooth side of startup is done. showLocationWarning needs both this and
     * locationInitialized, so the warning shows once the later of the two finishes.
     */
    private boolean initialized = false;
    /**
     * False when the user refused to turn Bluetooth on; it selects the BLE wording in
     * showLocationWarning.
     */
    private boolean bluetoothReady = true;
    /**
     * Whether GPS or network location is on, re-read by resetState and enableBluetoothAndScan.
     */
    private boolean locationEnabled = false;
    private boolean workSpotDetected = false;
    private boolean hasWorkSpots = false;
    /**
     * Set by the first message 5 or 6 after resetState, so the first-fix checks in the handler run
     * once per activation.
     */
    private boolean locationInitialized = false;
    /**
     * Location permission state: set by runtime checks on M and above, and inferred from the first
     * fix below M.
     */
    private boolean permissionGranted = false;
    /**
     * Stays false until checkBluetoothSupport confirms BLE and an adapter; while false, no scan is
     * started.
     */
    private boolean bluetoothSupported;
    /**
     * True while no scan is running. Late beacon results are dropped, the timeout does nothing,
     * and loadArguments refuses a punch while it is false and a work spot is required.
     */
    private boolean scanFinished;
    private BaiduMap baiduMap = null;
    public LocationClient locationClient = null;
    /**
     * Raw coordinates in the active provider's system: BD-09 from the Baidu client (coordinate
     * type bd09ll) or WGS-84 from fused location. A value of 0 means no fix.
     */
    private double latitude = 0, longitude = 0;
    /**
     * Loop condition of ClockThread: onStop sets it and onResume clears it.
     */
    private boolean stopped = false;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    /*************************** widget ***************************************/
    @BindView(R.id.showBase)
    RelativeLayout ll_showBase;
    @BindView(R.id.tv_workSpotDetected)
    TextView tv_workSpotDetected;
    @BindView(R.id.gmapLayout)
    LinearLayout gmapLayout;
    @BindView(R.id.bmapView)
    TextureMapView mMapView;

    @BindView(R.id.ivFaceRec)
    ImageView ivFaceRec;

    @BindView(R.id.tv_wifi)
    TextView tvWifi;
    @BindView(R.id.bt_rescan)
    Button btRescan;
    @BindView(R.id.bt_skip)
    Button bt_skip;
    @BindView(R.id.bt_punch)
    Button btPunch;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.layout_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.tv_currentTime)
    TextView tvCurrentTime;
    private Staff staff;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothAdapter.LeScanCallback leScanCallback;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * fragment. Every view update from background callbacks goes through these message codes.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // getActivity is needed below for strings, colours and toasts, so messages that arrive
            // after detach are dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Posted by the scan callback on a match. The stop below posts message 4, so the
                // views repaint through that case.
                case 1: {
                    if (detectedWorkSpot != null) {
                        workSpotId = detectedWorkSpot.getWorkSpotDetail().getWorkspotId();
                    }
                    setBleScanning(false);
                    break;
                }
                // Message 3 comes from the scan timeout and 4 from setBleScanning(false). Both
                // repaint the status, start the 60 s auto-rescan timer through markScanTime, and
                // switch the buttons.
                case 3:
                case 4: {
                    updateWorkSpotStatus();
                    markScanTime();
                    updateScanViews();
                    break;
                }
                // A new position or address is ready; it is converted to the WGS-84 pair stored on
                // the card and shown.
                case 5: {
                    // Fused location already gives WGS-84, so the values pass through.
                    if (useGoogleMap) {
                        adjustedLatitude = latitude;
                        adjustedLongitude = longitude;
                    } else {
                        // Baidu gives BD-09 and is converted. An input below 0.0001 in magnitude
                        // counts as no fix and stays 0, not the converted value.
                        double[] latLong = CoordinateConverter.bd09ToWgs84(latitude, longitude);
                        if (Math.abs(latitude) < 0.0001) {
                            adjustedLatitude = 0;
                        } else {
                            adjustedLatitude = latLong[0];
                        }
                        if (Math.abs(longitude) < 0.0001) {
                            adjustedLongitude = 0;
                        } else {
                            adjustedLongitude = latLong[1];
                        }
                    }
                    // With no address, the text shows the raw coordinates, for example "Lat.: 0.0;
                    // Long.: 0.0" when there is no fix.
                    if (address == null || address.isEmpty()) {
                        address = "Lat.: " + latitude + "; Long.: " + longitude;
                    }
                    tvLocation.setText(address);

                    //////////////////// if this is the first time, check location
                    if (!locationInitialized) {
                        locationInitialized = true;

                        //////////////////// if OS version is below Marshmallow, infer permission from the location
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            if (Math.abs(latitude) < 0.0001 && Math.abs(longitude) < 0.0001) {
                                if (NetworkChecker.isNetworkAvailable(getActivity())) {
                                    permissionGranted = false;
                                } else {
                                    CustomToast.showShort(getActivity(), getString(R.string.bad_network));
                                }
                            } else {
                                permissionGranted = true;
                                locationEnabled = true;
                            }
                        }
                        // The warning dialog is skipped when there is no network.
                        if (NetworkChecker.isNetworkAvailable(getActivity())) {
                            showLocationWarning(getActivity());
                        }
                    }
                    break;
                }

                /**
                 * Update clock for user every second
                 */
                case 11: {
                    String curentTime = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()));
                    tvCurrentTime.setText(curentTime);
                    break;
                }
                /**
                 * Auto rescan
                 */
                case 12: {
                    // Posted by ClockThread 60 s after the last scan ended. It only rescans when
                    // work spots exist.
                    if (hasWorkSpots) {
                        rescan();
                    }
                    break;
                }
                // Location is unavailable, because the service is off or permission was denied. It
                // counts as the first fix at 0,0, so the warning logic runs and the coordinate
                // text is shown.
                case 6:
                    locationInitialized = true;
                    latitude = 0;
                    longitude = 0;
                    address = "Lat.: " + latitude + "; Long.: " + longitude;

                    showLocationWarning(getActivity());
                    tvLocation.setText(address);
                    break;
            }
        }
    };
    /**
     * Posted 10 s after a scan starts. If a match or a manual stop has already finished the scan
     * it returns; otherwise it stops the scan and posts 3 with workSpotDetected still false.
     */
    Runnable scanTimeoutTask = new Runnable() {
        @TargetApi(18)
        @Override
        public void run() {
            if (scanFinished) {
                return;
            }
            scanFinished = true;
            bluetoothAdapter.stopLeScan(leScanCallback);
            messageHandler.sendEmptyMessage(3);
        }
    };

    /**
     * Confirming the dialog releases the host menu's busy state so the user can try the punch
     * again.
     */
    private void showCameraDeniedDialog() {
        DialogUtils.showDialogWithCallback(getActivity(), null, getString(R.string.no_camera_permission), getString(R.string.confirm), new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(Dialog dialog, DialogUtils.ButtonType button) {
                dialog.dismiss();
                if (hostCallback != null) {
                    hostCallback.setMenuBusy(false);
                }
            }
        });
    }

    /**
     * Request code 4 routes the answer to onRequestPermissionsResult, which opens the recognizer
     * on a grant. Below M the permission is granted at install, so the recognizer opens at once.
     */
    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                FragmentPermissionCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 4);
                return;
            }
        }

        openFaceRecognizer();
    }

    /**
     * Three view states. A finished scan shows only Rescan; the early return keeps it visible. A
     * running scan shows Skip, progress and the tip. No BLE support hides them all.
     */
    private void updateScanViews() {
        if (bluetoothSupported) {
            if (scanFinished) {
                bt_skip.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tvTip.setVisibility(View.GONE);
                btRescan.setVisibility(View.VISIBLE);
                return;
            } else {
                bt_skip.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.VISIBLE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            bt_skip.setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
        }
        btRescan.setVisibility(View.GONE);
    }

    /**
     * Clears the last match and restarts scanning. If Bluetooth is off, the scan waits for the
     * enable result in onActivityResult.
     */
    private void rescan() {
        detectedWorkSpot = null;
        scanFinished = false;
        updateScanViews();

        if (bluetoothSupported) {
            enableBluetoothAndScan();
        }
    }

    /**
     * Green background with the hint hidden when a work spot matched, red with the hint shown
     * otherwise.
     */
    private void updateWorkSpotStatus() {
        if (workSpotDetected) {
            showInRangeStatus();
        } else {
            showOutOfRangeStatus();
        }
    }

    /**
     * Called at each activation before anything else in startPunchFlow. It re-reads device state,
     * including which map provider to use, and clears the per-activation flags so that startup
     * checks and the first-fix logic run again.
     */
    private void resetState() {
        locationEnabled = DeviceUtils.isGpsOrNetworkEnabled(getActivity());
        useGoogleMap = DeviceUtils.isDomesticCountry(getActivity());
        ssid = DeviceUtils.getWifiSsid(getActivity());

        initialized = false;
        workSpotDetected = false;
        bluetoothReady = false;
        locationInitialized = false;
        permissionGranted = false;
        bluetoothSupported = false;
        scanFinished = false;

        resetCardFields();
    }

    /**
     * Runs on the io thread from saveCardAsync. punchTimeIso is the real time, while cardDate is
     * moved by one day (86400000 ms) for "previousDate" or "nextDate". equals is called on
     * dateStatic, so loadArguments must have set it.
     */
    private void saveCard() {
        long currentMillis = System.currentTimeMillis();
        SimpleDateFormat isoFormat;
        punchTimeIso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ").format(currentMillis);
        if (dateStatic.equals("todayDate")) {
            isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            cardDate = isoFormat.format(currentMillis);

        } else if (dateStatic.equals("previousDate")) {
            isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            cardDate = isoFormat.format(currentMillis - 86400000);

        } else if (dateStatic.equals("nextDate")) {
            isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            cardDate = isoFormat.format(currentMillis + 86400000);

        }
        // The company id falls back to 0 when the preference is missing.
        long currentCompanyId = (long) PreferenceUtils.getPreference(getActivity(), "currentCompanyId", 0L);

        // The card carries the WGS-84 pair from message 5, the Wi-Fi SSID, the matched work spot
        // id, the beacon battery and the recognizer results.
        Card card = new Card(staff.getEmploymentId(), staff.getStaffId(), adjustedLatitude, adjustedLongitude, DeviceUtils.getLocalIpAddress(), ssid, currentCompanyId, workSpotId, cardType, frPhotoId, frIndex, punchTimeIso, address, encodedImage, "JPG", batteryLevel, false, workDetail, cardDate);

        OfficeDB.saveCard(card);

        // clear variables
        resetCardFields();
        PunchCardUploader.uploadAll();
    }

    /**
     * Starting posts the 10 s timeout first, then scans. Stopping cancels that timeout, marks the
     * scan finished, stops it when a callback exists, and always posts 4, even when no scan was
     * running, as after Skip.
     */
    @TargetApi(18)
    private void setBleScanning(boolean enable) {
        if (enable) {
            workSpotDetected = false;
            scanFinished = false;

            messageHandler.postDelayed(scanTimeoutTask, 10000);
            bluetoothAdapter.startLeScan(leScanCallback);
        } else {
            messageHandler.removeCallbacks(scanTimeoutTask);
            scanFinished = true;

            if (leScanCallback != null) {
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
            messageHandler.sendEmptyMessage(4);
        }
    }

    /**
     * A null staff hides the face. Otherwise the face shown and passed to the recognizer is
     * OfficeDB's last stored face, looked up without a staff id.
     */
    private void updateFaceView(Staff staff) {
        StaffFace lastStaffFace = null;
        if (staff != null) {
            lastStaffFace = OfficeDB.getLastStaffFace();
        }

        if (lastStaffFace != null) {
            ivFaceRec.setVisibility(View.VISIBLE);
            encodedFace = lastStaffFace.getEncodedPhoto();
            ivFaceRec.setImageBitmap(ImageUtils.decodeBitmap(encodedFace));
        } else {
            encodedFace = null;
            ivFaceRec.setVisibility(View.GONE);
        }
    }

    private void showInRangeStatus() {
        ll_showBase.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_background));
        tv_workSpotDetected.setVisibility(View.GONE);
    }

    private void showOutOfRangeStatus() {
        ll_showBase.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red_background));
        tv_workSpotDetected.setVisibility(View.VISIBLE);
    }

    /**
     * The idle state before a scan, shown by initData when work spots exist.
     */
    private void showRescanButton() {
        bt_skip.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);
        btRescan.setVisibility(View.VISIBLE);
    }

    /**
     * Shown by enableBluetoothAndScan just before setBleScanning(true).
     */
    private void showScanningProgress() {
        bt_skip.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.VISIBLE);
        btRescan.setVisibility(View.GONE);
    }

    /**
     * Picks at most one warning from four inputs: work spots, bluetoothReady, permissionGranted
     * and locationEnabled. For example, with work spots, Bluetooth refused and permission and
     * service both fine, the message is no_ble. When everything is fine, msg stays null and no
     * dialog opens.
     */
    private void showLocationWarning(Context context) {
        if (initialized && locationInitialized) {
            String msg = null;
            if (hasWorkSpots) {
                if (bluetoothReady) {
                    if (!permissionGranted && locationEnabled) {
                        msg = getString(R.string.no_location);
                    } else if (!locationEnabled && permissionGranted) {
                        msg = getString(R.string.no_service);
                    } else if (!permissionGranted && !locationEnabled) {
                        msg = getString(R.string.no_location_service);
                    }
                } else {
                    if (permissionGranted && locationEnabled) {
                        msg = getString(R.string.no_ble);
                    } else if (!permissionGranted && locationEnabled) {
                        msg = getString(R.string.no_ble_location);
                    } else if (permissionGranted && !locationEnabled) {
                        msg = getString(R.string.no_ble_service);
                    } else if (!permissionGranted && !locationEnabled) {
                        msg = getString(R.string.no_ble_location_service);
                    }
                }
            } else {
                if (!permissionGranted && locationEnabled) {
                    msg = getString(R.string.no_cws_location);
                } else if (!locationEnabled && permissionGranted) {
                    // With no work spots, location service off and permission granted, the warning
                    // shows on the Google path, or on the Baidu path when either coordinate is 0
                    // or negative.
                    if (useGoogleMap || latitude <= 0 || longitude <= 0) {
                        msg = getString(R.string.no_cws_service);
                    }
                } else if (!permissionGranted && !locationEnabled) {
                    msg = getString(R.string.no_cws_location_service);
                }
            }

            if (msg != null) {
                DialogUtils.showDialogWithCallback(context, getString(R.string.note), msg, getString(R.string.confirm), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(Dialog dialog, DialogUtils.ButtonType button) {

                    }
                });
            }
        }
    }

    /**
     * resetState must come first because it decides useGoogleMap. When work spots exist and BLE is
     * supported, the flow returns after starting the scan and initialized is set later by
     * enableBluetoothAndScan or onActivityResult; otherwise it is set here.
     */
    private void startPunchFlow() {
        resetState();

        if (useGoogleMap) {
            buildGoogleApiClient();
            googleApiClient.connect();
        } else {
            initBaiduMap(false);
        }

        if (hasWorkSpots) {
            checkBluetoothSupport();
            if (bluetoothSupported) {
                createScanCallback();
                enableBluetoothAndScan();
                return;
            } else {
                updateScanViews();
            }
        }

        updateWorkSpotStatus();
        initialized = true;
    }

    /**
     * Without network, message 5 is posted at once so the last known coordinates are shown. A
     * SecurityException from missing permission is only printed.
     */
    private void requestLocationUpdates() {
        if (NetworkChecker.isNetworkAvailable(getActivity())) {
            createLocationRequest();
            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else {
            messageHandler.sendEmptyMessage(5);
        }
    }

    /**
     * Hands the recognizer its context under fixed keys and shows it in ly_bottom. saveCardAsync
     * later reads frPhotoId, frIndex, encodedImage and workDetail from the bundle handed to
     * onVisible.
     */
    private void openFaceRecognizer() {

        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        bundle.putString("ssid", ssid);
        bundle.putString("cardTypeName", cardTypeName);
        bundle.putString("dateStaticName", dateStaticName);
        bundle.putString("encodedFace", encodedFace);
        addFragment("MapFragment", R.id.ly_bottom, new RecognizerFragment3(), "RecognizerFragment", bundle);
    }

    /**
     * @param lat
     * @param lng
     */
    private void geocodeAddress(final double lat, final double lng) {
        // Uses the platform Geocoder on a new thread because the lookup blocks. The thread writes
        // address and then posts 5 so the main thread shows it.
        if (geocoder == null) {
            // 设置语言地区
            geocoder = new Geocoder(getActivity(), Locale.US);
        }

        Runnable geocoderTask = new Runnable() {
            @Override
            public void run() {
                List<Address> addList = null; //解析得到的地址
                try {
                    addList = geocoder.getFromLocation(lat, lng, 1);
                } catch (IOException e) {
                } catch (IllegalArgumentException e) {
                }
                // No result or a failed lookup still posts 5. The handler then shows the current
                // address, or the coordinate text if address is empty.
                if (addList == null || addList.size() == 0) { // 如果没有解析到地址
                    messageHandler.sendEmptyMessage(5);
                } else {
                    Address add = addList.get(0); //拿到第一个地址
                    address = "";
                    // Several lines are joined with commas; lines "A" and "B" become "A,B," before
                    // the trailing comma is removed below.
                    if (add.getMaxAddressLineIndex() > 0) {
                        for (int i = 0; i <= add.getMaxAddressLineIndex(); i++) {
                            address = address + add.getAddressLine(i) + ",";
                        }
                    } else {
                        // With a single line, address can end up null; the handler treats that as
                        // empty.
                        try {
                            address = add.getAddressLine(0);
                        } catch (Exception e) {
                        }
                    }

                    // strip the trailing separator added by the loop above
                    if (address != null && address.endsWith(",")) {
                        address = address.substring(0, address.length() - 1);
                    }

                    // If either coordinate is exactly 0, the address is stored but no message is
                    // posted.
                    if (lat == 0 || lng == 0) {
                        return;
                    } else {
                        messageHandler.sendEmptyMessage(5);
                    }
                }
            }
        };

        // 启动线程 解析地址
        new Thread(geocoderTask).start();
    }

    /**
     * The map step runs on the io thread and saves the card; the subscriber runs on the main
     * thread. A missing id key unboxes null and fails, which reaches onError and shows the
     * not-saved toast.
     */
    private void saveCardAsync(Bundle result) {
        rx.Observable.just(result).map(new rx.functions.Func1<Bundle, Bundle>() {
            @Override
            public Bundle call(Bundle bundle) {
                frPhotoId = (long) bundle.get("frPhotoId");
                frIndex = (long) bundle.get("frIndex");
                encodedImage = (String) bundle.get("encodedImage");
                workDetail = (String) bundle.get("workDetail");
                saveCard();
                return bundle;
            }

        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                DialogUtils.showTipDialog(getActivity(), getString(R.string.loading));
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                DialogUtils.dismissTipDialog();
                CustomToast.showShort(getContext(), getString(R.string.punch_card_not_saved));
            }

            @Override
            public void onNext(Object bundle) {
                DialogUtils.dismissTipDialog();
                String dateToDisplay = DeviceInfo.normalizeDateTime(cardDate);
                DialogUtils.showNonCancelableDialog(getContext(), dateToDisplay, cardTypeName + "\n" + getString(R.string.punch_card_data_saved), getString(R.string.confirm), new DialogUtils.ButtonCallback() {

                    @Override
                    public void onButtonClick(Dialog dialog, DialogUtils.ButtonType button) {
                        cardType = null;

                        dateStatic = null;
                        dateStaticName = null;

                        cardTypeName = null;

                        if (hostCallback != null) {
                            hostCallback.signOutEmployee(null);
                        }
                    }
                }, false);

                return;
            }
        });
    }

    /**
     * Two ways to fail: no BLE system feature, or no adapter. The adapter is only read on API 18
     * and up, so below that it stays null and BLE counts as unsupported.
     */
    private void checkBluetoothSupport() {
        bluetoothSupported = true;
        // Check low energy bluetooth support
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            CustomToast.showWithDuration(getActivity(), getResources().getString(R.string.error_bluetooth_not_supported), Toast.LENGTH_SHORT);
            bluetoothSupported = false;
        } else {
            final BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
            // Checks if Bluetooth is supported on the device.
            if (bluetoothAdapter == null) {
                CustomToast.showWithDuration(getActivity(), getResources().getString(R.string.ble_not_supported), Toast.LENGTH_SHORT);
                bluetoothSupported = false;
            }
        }
    }

    /**
     * Only workSpotId and battery level are per-card here; the rest is overwritten before each
     * save.
     */
    private void resetCardFields() {
        workSpotId = 0;
        batteryLevel = 0;
    }

    /**
     * A last known fix, if any, seeds the coordinates and starts the Baidu reverse geocode that
     * sets inMainland. The map is then requested (its callback reads latitude and longitude) and
     * live updates begin.
     */
    private void initLocation() {
        try {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        } catch (SecurityException e) {
            // No location permission
        }
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();

            reverseGeocodeBaidu(latitude, longitude);
            latLng = new LatLng(latitude, longitude);
        }

        // set map
        googleMapFragment.getMapAsync(this);

        // Request location update
        requestLocationUpdates();
    }

    /**
     * Uses elapsedRealtime so that changes to the wall clock do not affect the 60 s auto rescan.
     */
    private void markScanTime() {
        lastActivityTime = android.os.SystemClock.elapsedRealtime();
    }

    /**
     * Beacons are parsed on the scan callback's thread and then handled on the UI thread. The
     * first matching work spot ends the scan.
     */
    @TargetApi(18)
    private void createScanCallback() {
        leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                final Beacon beacon = BeaconParser.parseBeacon(device, rssi, scanRecord);
                // isAdded is checked before using getActivity, which would be null after detach.
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Results queued before the scan finished are ignored once
                            // scanFinished is set, so the first match wins.
                            if (scanFinished || beacon == null) {
                                return;
                            }
                            /**
                             * Show BLE information when a debugger is attached
                             */
                            if (Debug.isDebuggerConnected()) {
                                CustomToast.showWithDuration(getActivity(), beacon.getName(), Toast.LENGTH_SHORT);
                            }
                            // find matching workSpot
                            detectedWorkSpot = WorkSpotMatcher.findWorkSpot(beacon, workSpots);

                            if (detectedWorkSpot != null) {
                                workSpotDetected = true;
                                scanFinished = true;
                                batteryLevel = beacon.getBattery();

                                // scanFinished is already set here; message 1 keeps the work spot
                                // id and stops the adapter.
                                messageHandler.sendEmptyMessage(1);
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * The Baidu geocoder takes BD-09, so the WGS-84 input is converted first. A new GeoCoder is
     * made per call, and its result only updates inMainland.
     */
    private void reverseGeocodeBaidu(double latitude, double longitude) {
        GeoCoder geocoder = GeoCoder.newInstance();
        geocoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                inMainland = NetworkUtils.isMainland(reverseGeoCodeResult);
            }
        });
        double[] latLong = CoordinateConverter.wgs84ToBd09(latitude, longitude);
        com.baidu.mapapi.model.LatLng ptCenter = new com.baidu.mapapi.model.LatLng(latLong[0], latLong[1]);
        geocoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
    }

    /**
     * @param hasPermission
     */
    public void initBaiduMap(boolean hasPermission) {
        // hasPermission is true when called back after a grant, which skips the check. Request
        // code 3 routes the answer. Below M, permissionGranted stays false here and is inferred
        // later from the first fix.
        if (!hasPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    FragmentPermissionCompat.requestPermissions(MapFragment.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 3);
                    return;
                } else {
                    permissionGranted = true;
                }
            }
        }

        baiduMap = mMapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(true);
        mMapView.showZoomControls(false);

        // Starts at zoom 15 before any fix; each fix then moves the camera in updateBaiduMarker.
        MapStatus mapStatus = new MapStatus.Builder().zoom(15).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);

        /*****************************************************/
        // The client of an earlier activation is stopped before it is replaced.
        if (locationClient != null) {
            locationClient.stop();
        }
        // A fresh client for each activation, with its own listener.
        locationClient = new LocationClient(getActivity());
        //声明LocationClient类
        locationListener = new BaiduLocationReceiver();
        locationClient.registerLocationListener(locationListener);   //注册监听函数
        // 定位初始化

        // configure baidu map parameters
        configureBaiduOption();

        // From Marshmallow on, the location service must be enabled
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With location service off, message 6 shows the warning and the client is left
            // unstarted; onResume only restarts it when location is enabled.
            if (locationEnabled == false) {
                messageHandler.sendEmptyMessage(6);
                return;
            }
        }
        // start location service
        locationClient.start();
    }

    /**
     * Connection results come back through onConnected and onConnectionFailed; startPunchFlow and
     * onResume call connect.
     */
    public void buildGoogleApiClient() {
        GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(getActivity());
        apiClientBuilder.addConnectionCallbacks(this);
        apiClientBuilder.addOnConnectionFailedListener(this);
        apiClientBuilder.addApi(LocationServices.API);
        googleApiClient = apiClientBuilder.build();
    }

    /**
     * bd09ll makes the receiver's coordinates BD-09, which message 5 converts to WGS-84. A 5000 ms
     * span gives repeated fixes with address text.
     */
    public void configureBaiduOption() {
        LocationClientOption option = new LocationClientOption();
        //设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回的定位结果是百度经纬度,默认值gcj02
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔时间为5000ms
        option.setScanSpan(5000);
        //返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        //设置是否使用gps
        option.setOpenGps(true);
        //设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        //设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationDescribe(true);
        //设置是否需要POI结果，可以在BDLocation.getPoi里得到
        option.setIsNeedLocationPoiList(true);
        //定位SDK内部是一个service，并放到了独立进城。
        //设置是否在stop时杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);
        //设置是否收集CRASH信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);
        //设置是否需要过滤gps仿真结果，默认需要，即参数为false
        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);
    }

    // activate this view while the view is selected from NavigationActivity
    public void setStaffActive(boolean isActive) {
        // The host must be a NavigationActivity. Activation loads the staff, shows their face and
        // starts the whole flow; deactivation only hides the face.
        if (isActive) {
            staff = ((NavigationActivity) getContext()).getStaff();
            updateFaceView(staff);

            startPunchFlow();
        } else {
            updateFaceView(null);
        }
    }

    /**
     * Keeps the chosen slot; null params keep the previous one. If a work spot is required, the
     * scan must have finished with a match, and each refusal releases the host menu before
     * returning.
     */
    public void loadArguments(Bundle params) {
        if (params != null) {
            cardType = params.getString("cardType");
            dateStatic = params.getString("dateStatic");

            cardTypeName = params.getString("cardTypeName");
            dateStaticName = params.getString("dateStaticName");
        }

        // validate cws requirement
        if (hasWorkSpots) {
            if (OfficeDB.getAppFrSetting().isCwsRequired()) {
                if (!scanFinished) {
                    CustomToast.showShort(getContext(), getString(R.string.cws_scanning));
                    if (hostCallback != null) {
                        hostCallback.setMenuBusy(false);
                    }
                    return;
                }

                if (!workSpotDetected) {
                    DialogUtils.showDialog(getContext(), getString(R.string.note), getString(R.string.cws_required), getString(R.string.yes));
                    if (hostCallback != null) {
                        hostCallback.setMenuBusy(false);
                    }
                    return;
                }
            }
        }

        // Check do we need Camera Permission and open Face Recognizer
        requestCameraPermission();
    }

    /**
     * bluetoothAdapter must be set by checkBluetoothSupport first. When Bluetooth is off, the
     * system enable prompt answers in onActivityResult with request code 10.
     */
    public void enableBluetoothAndScan() {
        locationEnabled = DeviceUtils.isGpsOrNetworkEnabled(getActivity());
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBTIntent, 10);
        } else {
            initialized = true;
            bluetoothReady = true;

            // From Marshmallow on, the location service must be enabled
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From M on, BLE scan results need location service, so the scan is skipped and
                // the status stays out of range.
                if (locationEnabled == false) {
                    scanFinished = true;
                    updateWorkSpotStatus();
                    return;
                }
            }

            showScanningProgress();
            setBleScanning(true);
        }
    }

    /**
     * @param lat
     * @param lng
     */
    // Update Baidu map marker while new location received
    public void updateBaiduMarker(double lat, double lng) {
        // Receives BD-09 coordinates from the Baidu client. The marker is added once and moved
        // afterwards, and the camera animates to each fix.
        com.baidu.mapapi.model.LatLng latLng = new com.baidu.mapapi.model.LatLng(lat, lng);

        if (markerIcon == null) {
            markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.location_marke);
        }
        if (markerOverlayOptions == null) {
            markerOverlayOptions = new com.baidu.mapapi.map.MarkerOptions().position(latLng).icon(markerIcon).title("hahah");
        }

        if (locationMarker == null) {
            locationMarker = (Marker) (baiduMap.addOverlay(markerOverlayOptions));
        } else {
            locationMarker.setPosition(latLng);
        }

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Removes fused updates for this listener; onStop calls it only while the client is connected.
     */
    protected void stopGoogleLocationUpdates() {
        if (googleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    /**
     * Before any fix, the camera and marker go to 0,0 at zoom 16; later fixes move both from
     * onLocationChanged.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        latLng = new LatLng(latitude, longitude);
        // 设置中心点并缩放
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));

        if (googleMarkerIcon == null) {
            googleMarkerIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.location_marke);
        }
        if (googleMarkerOptions == null) {
            googleMarkerOptions = new MarkerOptions().position(latLng).icon(googleMarkerIcon);
        }
        if (googleMarker == null) {
            googleMarker = googleMap.addMarker(googleMarkerOptions);
        } else {
            googleMarker.setPosition(latLng);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    /**
     * The host is asked for the employee login 1.5 s after the listeners are set, on the root
     * view's queue.
     */
    @Override
    protected void initListeners() {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hostCallback != null) {
                    hostCallback.requestEmployeeLogin(true);
                }
            }
        }, 1500);
    }

    /**
     * On M and up, a missing location permission is requested with code 1 and the flow continues
     * in onRequestPermissionsResult. Otherwise, a granted permission with service on starts
     * location, and service off posts 6.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                FragmentPermissionCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                return;
            } else {
                permissionGranted = true;
                if (locationEnabled) {
                    initLocation();
                } else {
                    messageHandler.sendEmptyMessage(6);
                }
            }
        } else {
            final PackageManager packageManager = getActivity().getPackageManager();

            // This branch returns only when all three permissions report not granted.
            if (packageManager.checkPermission("android.permission.ACCESS_COARSE_LOCATION", getActivity().getPackageName()) != PackageManager.PERMISSION_GRANTED && packageManager.checkPermission("android.permission.ACCESS_FINE_LOCATION", getActivity().getPackageName()) != PackageManager.PERMISSION_GRANTED && packageManager.checkPermission("android.permission.ACCESS_WIFI_STATE", getActivity().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            permissionGranted = true;
            if (locationEnabled) {
                initLocation();
            } else {
                messageHandler.sendEmptyMessage(6);
            }
        }
    }

    /**
     * hasWorkSpots is only written here, so it is fixed for the fragment's life. resetState also
     * runs here so that useGoogleMap and ssid are ready for initData.
     */
    @Override
    protected void initViews() {
        workSpots = OfficeDB.getWorkSpots();
        if (workSpots != null && !workSpots.isEmpty()) {
            hasWorkSpots = true;
        } else {
            hasWorkSpots = false;
            scanFinished = true;
        }

        resetState();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection only shows a long network toast; no location path starts.
        CustomToast.showWithDuration(getActivity(), getString(R.string.bad_network), Toast.LENGTH_LONG);
    }

    /**
     * Reads useGoogleMap and ssid, so initViews must have run first. On the Google path, a
     * platform MapFragment is added into gmapView and the Baidu view is hidden. Without work
     * spots, the bottom scan bar is hidden.
     */
    @Override
    protected void initData() {
        updateFaceView(null);
        String curentTime = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()));
        tvCurrentTime.setText(curentTime);
        tvWifi.setText(ssid);
        tvLocation.setText(getString(R.string.locating));
        if (useGoogleMap) {
            gmapLayout.setVisibility(View.VISIBLE);
            mMapView.setVisibility(View.GONE);
            googleMapFragment = com.google.android.gms.maps.MapFragment.newInstance();
            FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
            transaction.add(R.id.gmapView, googleMapFragment);
            transaction.commit();
        } else {
            mMapView.setVisibility(View.VISIBLE);
        }

        if (hasWorkSpots) {
            showRescanButton();
        } else {
            rlBottom.setVisibility(View.GONE);
        }
    }

    /**
     * The context must implement StateListener, or the cast fails.
     */
    @Override
    protected void setAttachedContext(Context context) {
        super.setAttachedContext(context);
        hostCallback = (StateListener) getContext();
    }

    /**
     * Non-null params are the result bundle returned to this screen. The auto rescan is paused by
     * clearing lastActivityTime, then the card is saved.
     */
    @Override
    public void onVisible(boolean isResult, Bundle params) {
        super.onVisible(isResult, params);

        if (hostCallback != null) {
            hostCallback.setMenuBusy(false);
        }

        visible = true;

        if (params != null) {
            lastActivityTime = 0;

            saveCardAsync(params);
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        visible = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Answer to the Bluetooth enable prompt. Either way, the Bluetooth side of startup is
            // done. On acceptance it scans unless location is off on M and up; on refusal it gives
            // up on scanning and shows the warning.
            case 10:
                initialized = true;
                if (resultCode == Activity.RESULT_OK) {
                    bluetoothReady = true;
                    // From Marshmallow on, the location service must be enabled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !locationEnabled) {
                        scanFinished = true;
                        showLocationWarning(getActivity());
                    } else {
                        setBleScanning(true);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    bluetoothReady = false;
                    // give up bluetooth scanning
                    scanFinished = true;
                    showLocationWarning(getActivity());
                    updateScanViews();
                    updateWorkSpotStatus();
                }
                break;
        }
    }

    @OnClick({R.id.bt_punch, R.id.bt_rescan, R.id.bt_skip})
    public void onClick(View v) {
        // Rescan clears the card fields and scans again. Skip drops any match and stops the scan;
        // the message 4 this posts starts the 60 s auto-rescan timer.
        switch (v.getId()) {
            case R.id.bt_punch:
                // The same checks as a slot tap (the host's, then the CWS rule) for the slot kept
                // by loadArguments; with no slot chosen yet, the menu opens to choose one.
                if (hostCallback != null) {
                    if (cardType == null) {
                        hostCallback.setDrawerVisible(true);
                    } else {
                        hostCallback.onPunchSlotSelected(null);
                    }
                }
                break;
            case R.id.bt_rescan:
                // The previous work spot id and battery level are cleared before rescanning.
                resetCardFields();
                rescan();
                break;
            case R.id.bt_skip:
                resetCardFields();
                detectedWorkSpot = null;
                workSpotDetected = false;
                setBleScanning(false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!scanFinished) {
            setBleScanning(false);
        }
        // Release the Baidu map view
        if (!useGoogleMap) {
            if (mMapView != null) {
                mMapView.onDestroy();
            }
        }
        clockThread.interrupt();
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;

        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();

            reverseGeocodeBaidu(latitude, longitude);
            // inMainland is read right after the Baidu reverse geocode is started, so it holds
            // whatever result has already arrived. When it is true, the position is shifted to
            // GCJ-02 before geocoding and before placing the marker.
            if (inMainland) {
                double[] latLong = CoordinateConverter.wgs84ToGcj02(latitude, longitude);
                // 执行 Runnable
                geocodeAddress(latLong[0], latLong[1]);
                latLng = new LatLng(latLong[0], latLong[1]);
            } else {
                // 执行 Runnable
                geocodeAddress(latitude, longitude);
                latLng = new LatLng(latitude, longitude);
            }
            // googleMap and googleMarker are assigned in onMapReady; before it, the map takes the
            // position from latitude and longitude when it becomes ready.
            if (googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                googleMarker.setPosition(latLng);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    /**
     * Request codes: 1 from onConnected, 3 from initBaiduMap and 4 from requestCameraPermission.
     * Both location permissions must be granted; anything less counts as denied and posts 6.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                    if (locationEnabled) {
                        initLocation();
                    } else {
                        messageHandler.sendEmptyMessage(6);
                    }
                } else {
                    permissionGranted = false;
                    messageHandler.sendEmptyMessage(6);
                }
                break;
            }
            case 3: {
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                    initBaiduMap(true);
                } else {
                    permissionGranted = false;
                    messageHandler.sendEmptyMessage(6);
                }
                break;
            }
            case 4: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFaceRecognizer();
                } else {
                    showCameraDeniedDialog();
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        stopped = false;

        // A new clock thread is started on every resume, in place of the one before. It runs until
        // onStop sets stopped, or until it is interrupted here or by onDestroy.
        if (clockThread != null) {
            clockThread.interrupt();
        }
        clockThread = new ClockThread();
        clockThread.start();

        // onStop disconnected the client; reconnecting runs onConnected again, which resumes
        // location updates.
        if (useGoogleMap) {
            if (googleApiClient != null) {
                googleApiClient.connect();

            }
            if (googleMarker != null && latLng != null) {
                googleMarker.setPosition(latLng);
            }

        } else {
            if (mMapView != null) {
                mMapView.onResume();
            }
            // The client that onStop stopped starts again, unless location services were off.
            if (locationClient != null && locationEnabled) {
                locationClient.start();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;

        if (useGoogleMap) {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                stopGoogleLocationUpdates();
                googleApiClient.disconnect();
            }
        } else {
            if (locationClient != null) {
                locationClient.stop();
            }
        }
    }

    /*************************************
     * Create Google Location Request
     *************************************/
    protected void createLocationRequest() {
        // Fused updates every 10 s, never faster than 5 s, at high accuracy.
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Ticks about once a second, posting 11 for the clock. When a scan ended more than 60000 ms
     * ago and the screen is visible, it posts 12 once and clears the timestamp. For example, a
     * scan ending at 100000 ms elapsed triggers a rescan after 160000 ms; that scan's end sets the
     * timestamp again.
     */
    private class ClockThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                while (!stopped) {
                    Thread.sleep(1000);
                    messageHandler.sendEmptyMessage(11);

                    // 数值代表扫描重试间隔
                    if (lastActivityTime > 0 && visible && android.os.SystemClock.elapsedRealtime() - lastActivityTime > 60000) {
                        messageHandler.sendEmptyMessage(12);

                        lastActivityTime = 0;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // Baidu Location Receiver
    class BaiduLocationReceiver implements BDLocationListener {
        /**
         * Runs for each Baidu fix unless the map view is gone. Coordinates below 0.001 in
         * magnitude are set to 0 as no fix. It stores the address text, moves the marker in BD-09,
         * and posts 5 for conversion and display.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }

            latitude = location.getLatitude();
            longitude = location.getLongitude();

            // 错误处理，发生错误时将lat/lng重设置
            if (Math.abs(latitude) < 0.001) latitude = 0;
            if (Math.abs(longitude) < 0.001) longitude = 0;

            // 设置地址
            address = location.getAddrStr();
            // 设置地址描述 (Description)
            location.getLocationDescribe();

            updateBaiduMarker(latitude, longitude);

            messageHandler.sendEmptyMessage(5);
        }
    }


}
