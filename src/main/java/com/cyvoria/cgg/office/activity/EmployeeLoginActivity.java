/*
 * Signs an employee in for a company passed in the intent, then fetches their face photos and time
 * records and hands the staff back to the caller. Pressing login checks the inputs, starts a
 * background punch upload, and asks the server to check company, code and mobile number. On
 * success the staff and face-recognition settings are stored, and two loads start: missing face
 * photos and the three-day time records. The flags staffFacesLoaded and timeRecordsLoaded let
 * whichever load succeeds second call finishLogin, which marks the login in preferences, builds or
 * clears the shared face helper and finishes with result 2. The logout button instead asks for a
 * password and finishes with result 3 when the server reports success; back finishes with result
 * 4.
 */
package com.cyvoria.cgg.office.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Debug;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvoria.cgg.office.util.DialogUtils;
import com.cyvoria.cgg.office.util.JsonUtils;
import com.cyvoria.cgg.office.util.PreferenceUtils;
import com.cyvoria.cgg.office.util.DeviceInfo;
import com.cyvoria.cgg.office.util.CustomToast;
import com.cyvoria.cgg.office.util.NetworkUtils;
import com.cyvoria.cgg.office.util.TimeRecordComparator;
import com.cyvoria.cgg.office.base.BaseApplication;
import com.cyvoria.cgg.office.base.BaseSubscriber;
import com.cyvoria.cgg.office.base.activity.BaseActivity;
import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.face.FaceUtil;
import com.cyvoria.cgg.office.face.facelib.FaceHelper;
import com.cyvoria.cgg.office.model.AppFrSetting;
import com.cyvoria.cgg.office.model.Company;
import com.cyvoria.cgg.office.model.Staff;
import com.cyvoria.cgg.office.model.StaffFace;
import com.cyvoria.cgg.office.model.TimeRecord;
import com.cyvoria.cgg.office.net.ApiClient;
import com.cyvoria.cgg.office.net.model.HttpResponse;
import com.cyvoria.cgg.office.punchcard.PunchCardUploader;
import com.cyvoria.cgg.share.free.R;
import com.google.gson.internal.LinkedTreeMap;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class EmployeeLoginActivity extends BaseActivity {
    /**
     * Views bound by ButterKnife; bt_loginOut starts the password-protected logout and bt_login
     * the login, both dispatched in onClick.
     */
    @BindView(R.id.bt_loginOut)
    Button btLoginOut;
    @BindView(R.id.et_mobileNo)
    EditText etMobileNo;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.bt_login)
    Button btLogin;

    /**
     * Company the login is checked against, read from the "company" intent extra in initViews;
     * login dereferences it, so the launching intent must carry it.
     */
    private Company company;
    /**
     * Parsed from the server's userInfo on a successful check, then replaced by the instance
     * OfficeDB.saveStaff returns; sent back to the caller in the result intent.
     */
    private Staff staff;
    /**
     * Three slots for yesterday, today and tomorrow, built by sortTimeRecords from the server
     * reply.
     */
    private ArrayList<TimeRecord> timeRecords;

    private boolean loggedIn = false;
    /**
     * Each flag records that one of the two post-login loads has succeeded; the load that finds
     * the other flag already true calls finishLogin. Both are reset in login before the loads
     * start.
     */
    private boolean staffFacesLoaded = false;
    private boolean timeRecordsLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_login;
    }

    @Override
    protected void initListeners() {
        // Only the Wi-Fi check runs here; the buttons are wired through the @OnClick annotation on
        // onClick.
        checkWifi();
    }

    @Override
    protected void initViews() {
        company = (Company) getIntent().getSerializableExtra("company");

        Debug.isDebuggerConnected();
    }

    @Override
    protected void initData() {
        // Prefills the company code saved after the last successful login; empty when none was
        // stored.
        String code = (String) PreferenceUtils.getPreference(this, "code", "");
        etCode.setText(code);
    }

    @Override
    public void onBackPressed() {
        // Result code 4 tells the caller the screen was left with back; login returns 2 and logout
        // 3.
        setResult(4);
        finish();
    }

    // 初始化人脸照片等信息
    private void loadStaffFaces() {
        // Slot numbers from 1 to 5 to fetch, kept as Long because the Func1 below takes Long.
        final ArrayList<Long> facePhotoIndex = new ArrayList<>();
        // Maps each photo id to its photo index
        final Map<String, Integer> map = new HashMap<>();
        // Only fetch photos that are missing locally when photo storing is enabled
        if (staff.isStorePhoto()) {
            // A photo id of zero or less counts as an empty slot, and photos already in OfficeDB
            // are skipped, so a repeat login fetches only new ones. Example: slot 1 id 17 not
            // stored, slot 2 id 0, slot 3 id 42 already stored gives facePhotoIndex [1] and map
            // {"17" -> 1}.
            for (int i = 1; i <= 5; i++) {
                long photoId = staff.getFrPhotoId(i);
                if (photoId > 0 && OfficeDB.getStaffFace(photoId) == null) {
                    facePhotoIndex.add((long) i);
                    map.put(String.valueOf(photoId), i);
                }
            }
        }

        if (!facePhotoIndex.isEmpty()) {
            // One request per missing slot, merged by flatMap so replies may arrive in any order;
            // the map lookup by face id, not arrival order, gives each photo its slot.
            Observable.from(facePhotoIndex)
                    .flatMap(new rx.functions.Func1<Long, Observable<Response<StaffFace>>>() {
                        @Override
                        public Observable<Response<StaffFace>> call(Long index) {
                            return ApiClient.getStaffPhoto(staff.getStaffId(), index);
                        }
                    })
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Response<StaffFace>>(this) {
                        @Override
                        public void onResult(Response<StaffFace> response) {
                            StaffFace face = response.body();
                            if (face != null) {
                                // Finds the slot through the face's own id, matching the string
                                // keys built from getFrPhotoId above.
                                face.setFrPhotoIndex(map.get(String.valueOf(face.getFaceId())));
                                OfficeDB.saveFace(face);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the face flag stays false, so this path never reaches
                            // finishLogin; the user stays on the screen with the dialog closed and
                            // can retry.
                            Toast.makeText(EmployeeLoginActivity.this, getString(R.string.load_fail), Toast.LENGTH_LONG).show();
                            DialogUtils.dismissTipDialog();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            // Completion comes only when no error occurred, after every fetched
                            // photo was stored.
                            staffFacesLoaded = true;
                            if (timeRecordsLoaded) {
                                finishLogin();
                            }
                        }
                    });
        } else {
            // Nothing to fetch, so faces count as done at once. When called from login this runs
            // before loadTimeRecords, so the time-records callback is the one that finishes.
            staffFacesLoaded = true;
            if (timeRecordsLoaded) {
                finishLogin();
            }
        }
    }

    private void loadTimeRecords() {
        // Needs the staff set by login; without it neither the request nor the flag is set.
        if (this.staff == null) return;

        // Make sure the stored time records cover [yesterday, today, tomorrow]
        ensureTimeRecords();

        // Asks for this employment's records from yesterday's to tomorrow's timestamp; the stored
        // three-day list was already rolled forward above, so it is current even if this request
        // fails.
        ApiClient.getTimeRecords(staff.getEmploymentId(), DeviceInfo.getYesterdayTimestamp(), DeviceInfo.getTomorrowTimestamp())
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Response<List<TimeRecord>>>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();

                        addSubscription(this);
                    }

                    @Override
                    public void onResult(Response<List<TimeRecord>> response) {
                        // The cast expects the converter to yield an ArrayList; Retrofit gives a
                        // null body for a non-2xx status.
                        ArrayList<TimeRecord> records = (ArrayList<TimeRecord>) response.body();
                        if (records != null && records.size() > 1) {
                            Collections.sort(records, TimeRecordComparator.INSTANCE);
                        }

                        // sortTimeRecords returns a list in every case, three blank days when the
                        // body is null or empty, and that list replaces the stored records.
                        timeRecords = sortTimeRecords(records);

                        if (timeRecords != null) {
                            OfficeDB.saveTimeRecords(timeRecords);
                        }

                        // Unlike the face load, a reply with a null body still counts as loaded.
                        timeRecordsLoaded = true;
                        if (staffFacesLoaded) {
                            finishLogin();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The time flag stays false, so the login does not finish; the user can
                        // press login again.
                        Toast.makeText(EmployeeLoginActivity.this, getString(R.string.load_fail), Toast.LENGTH_LONG).show();
                        DialogUtils.dismissTipDialog();
                    }
                });
    }

    /**
     * 完成登录
     */
    private void finishLogin() {
        // Called from whichever load callback sees both flags true.
        loggedIn = true;
        // Persisted login flag under "employeeLoginStatus" for other code to read.
        PreferenceUtils.setPreference(this, "employeeLoginStatus", true);
        initFaceHelperAndFinish();
    }

    private void initFaceHelperAndFinish() {
        // Observable.just takes a ready value, so getAllStaffFace runs here on the calling main
        // thread; only the map step runs on the computation scheduler.
        Observable.just(OfficeDB.getAllStaffFace())
                .map(new rx.functions.Func1<List<StaffFace>, List<StaffFace>>() {
                    @Override
                    public List<StaffFace> call(List<StaffFace> staffFaces) {
                        // No stored faces leaves the application without a face helper; otherwise
                        // one built from this activity is shared through BaseApplication.
                        if (staffFaces == null || staffFaces.size() <= 0) {
                            BaseApplication.getInstance().setFaceHelper(null);
                        } else {
                            FaceHelper faceHelper = FaceUtil.initFaceHelper(EmployeeLoginActivity.this);
                            BaseApplication.getInstance().setFaceHelper(faceHelper);
                        }

                        return staffFaces;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<StaffFace>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A face helper that cannot be built leaves the helper as it was; the login
                    // itself stands, so the screen finishes as on success.
                    @Override
                    public void onError(Throwable e) {
                        onNext(null);
                    }

                    @Override
                    public void onNext(List<StaffFace> staffFaces) {
                        // Closes the "logging in" dialog opened in login and returns the staff
                        // with result code 2.
                        DialogUtils.dismissTipDialog();
                        Intent intent = new Intent();
                        intent.putExtra("staff", staff);
                        setResult(2, intent);
                        finish();
                    }
                });
    }

    /**
     * Arranges the records into [yesterday, today, tomorrow], with empty records for missing days
     */
    private ArrayList<TimeRecord> sortTimeRecords(ArrayList<TimeRecord> timeRecords) {
        // Starts with a blank record per day so every slot is filled even when the server sent
        // nothing for it.
        ArrayList<TimeRecord> sortedTimeRecords = new ArrayList<>();
        sortedTimeRecords.add(new TimeRecord(DeviceInfo.getYesterdayMillis()));
        sortedTimeRecords.add(new TimeRecord(DeviceInfo.getTodayMillis()));
        sortedTimeRecords.add(new TimeRecord(DeviceInfo.getTomorrowMillis()));
        if (timeRecords == null || timeRecords.isEmpty()) {
            return sortedTimeRecords;
        }

        // A record for one of the three days replaces that slot, and records for other days are
        // dropped; when several match the same day the last in the sorted order wins. Example:
        // [today A, today B] leaves slot 1 as B and slots 0 and 2 blank.
        for (int i = 0; i < timeRecords.size(); i++) {
            if (DeviceInfo.isYesterday(timeRecords.get(i).getTimeSheetDate())) {
                sortedTimeRecords.set(0, timeRecords.get(i));
            }
            if (DeviceInfo.isToday(timeRecords.get(i).getTimeSheetDate())) {
                sortedTimeRecords.set(1, timeRecords.get(i));
            }
            if (DeviceInfo.isTomorrow(timeRecords.get(i).getTimeSheetDate())) {
                sortedTimeRecords.set(2, timeRecords.get(i));
            }
        }

        return sortedTimeRecords;
    }

    private void initSession() {
        // Uploads pending punch-card records on the io scheduler; its result and errors are
        // ignored, so the upload never holds up or fails the login.
        Observable.just(this)
                .map(new rx.functions.Func1<EmployeeLoginActivity, EmployeeLoginActivity>() {
                    @Override
                    public EmployeeLoginActivity call(EmployeeLoginActivity employeeLoginActivity) {
                        PunchCardUploader.uploadAll();
                        return employeeLoginActivity;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<EmployeeLoginActivity>(this) {
                    @Override
                    public void onResult(EmployeeLoginActivity employeeLoginActivity) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * WIFI 检查
     */
    private void checkWifi() {
        // Offers to turn Wi-Fi on when it is not connected: confirm calls setWifiState with true,
        // cancel only closes; the screen stays usable either way.
        if (!NetworkUtils.isWifiConnected(this)) {
            DialogUtils.showConfirmDialog(
                    this,
                    null,
                    getString(R.string.wifi_tip),
                    getString(R.string.confirm),
                    new DialogUtils.ButtonCallback() {
                        @Override
                        public void onButtonClick(Dialog dialog, DialogUtils.ButtonType type) {
                            NetworkUtils.setWifiState(EmployeeLoginActivity.this, true);
                            dialog.dismiss();
                        }
                    },
                    getString(R.string.cancel),
                    new DialogUtils.ButtonCallback() {
                        @Override
                        public void onButtonClick(Dialog dialog, DialogUtils.ButtonType type) {
                            dialog.dismiss();
                        }
                    }
            );
        }
    }

    private void askPassword() {
        // The input is masked as a password and the typed text goes straight to logoutWithPassword
        // with no local check.
        DialogUtils.showInputDialog(
                this,
                getString(R.string.please_input_password),
                null,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                getString(R.string.password_hint),
                "",
                new DialogUtils.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        logoutWithPassword(input.toString());
                    }
                }
        );
    }

    /**
     * Fill timeRecords[yesterday, today, tomorrow] and store them
     *
     * @return loaded time records
     */
    private ArrayList<TimeRecord> ensureTimeRecords() {
        boolean hasModified = false;
        // Expects a stored list in the [yesterday, today, tomorrow] layout that this method and
        // loadTimeRecords save, so index 2 is read as the last day.
        ArrayList<TimeRecord> timeRecords = OfficeDB.getTimeRecords();
        if (timeRecords == null || timeRecords.isEmpty()) {
            timeRecords = new ArrayList<>();
            timeRecords.add(new TimeRecord(DeviceInfo.getYesterdayMillis()));
            timeRecords.add(new TimeRecord(DeviceInfo.getTodayMillis()));
            timeRecords.add(new TimeRecord(DeviceInfo.getTomorrowMillis()));

            OfficeDB.saveTimeRecords(timeRecords);
            return timeRecords;
        } else {
            // The window is rolled by how far the stored last day lags; when it is still tomorrow
            // nothing changes and nothing is saved.
            String lastTimeSheetDateStr = timeRecords.get(2).getTimeSheetDate();
            // if tomorrow already past
            if (!DeviceInfo.isTomorrow(lastTimeSheetDateStr)) {
                // Example: a list saved yesterday as [d-1, d, d+1] now has its last day equal to
                // today, so it shifts left by one and a blank tomorrow is added; a last day of
                // yesterday keeps only that record, as the new yesterday; any other date, older or
                // later, resets all three.
                if (DeviceInfo.isToday(lastTimeSheetDateStr)) {
                    timeRecords.set(0, timeRecords.get(1));
                    timeRecords.set(1, timeRecords.get(2));
                    timeRecords.set(2, new TimeRecord(DeviceInfo.getTomorrowMillis()));
                } else if (DeviceInfo.isYesterday(lastTimeSheetDateStr)) {
                    timeRecords.set(0, timeRecords.get(2));
                    timeRecords.set(1, new TimeRecord(DeviceInfo.getTodayMillis()));
                    timeRecords.set(2, new TimeRecord(DeviceInfo.getTomorrowMillis()));
                } else {
                    timeRecords.set(0, new TimeRecord(DeviceInfo.getYesterdayMillis()));
                    timeRecords.set(1, new TimeRecord(DeviceInfo.getTodayMillis()));
                    timeRecords.set(2, new TimeRecord(DeviceInfo.getTomorrowMillis()));
                }

                hasModified = true;
            }

            // Saved only when the window moved, so a current list is not rewritten.
            if (hasModified) {
                OfficeDB.saveTimeRecords(timeRecords);
            }
        }

        return timeRecords;
    }

    private boolean validateInputs() {
        // The code is checked before the mobile number; only the first empty field shakes and
        // validation stops there.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.widget_shake);
        if (etCode.getText().toString().isEmpty()) {
            etCode.startAnimation(animation);
            return false;
        }

        if (etMobileNo.getText().toString().isEmpty()) {
            etMobileNo.startAnimation(animation);
            return false;
        }

        return true;
    }

    private void finishWithResult() {
        // Result code 3 reports a successful logout to the caller.
        setResult(3);
        finish();
    }

    private void logoutWithPassword(String password) {
        // Logout sends the token saved under "macAuthToken", empty when none was stored, together
        // with the typed password.
        String token = (String) PreferenceUtils.getPreference(this, "macAuthToken", "");
        ApiClient.logout(token, password)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Response<Object>>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        DialogUtils.showTipDialog(EmployeeLoginActivity.this, getString(R.string.waiting));
                    }

                    @Override
                    public void onResult(Response<Object> response) {
                        DialogUtils.dismissTipDialog();
                        // The body is read as a generic Gson map; only a "success" entry equal to
                        // true counts, anything else shows the wrong-password dialog.
                        LinkedTreeMap map = (LinkedTreeMap) response.body();
                        if (map.containsKey("success") && (boolean) map.get("success")) {
                            finishWithResult();
                        } else {
                            DialogUtils.showDialog(
                                    EmployeeLoginActivity.this,
                                    getString(R.string.note),
                                    getString(R.string.wrong_password),
                                    getString(R.string.confirm)
                            );
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.dismissTipDialog();
                        CustomToast.showShort(EmployeeLoginActivity.this, getString(R.string.logout_fail));
                    }
                });
    }

    private void login() {
        // The punch upload starts first and runs on its own; the employee check does not wait for
        // it.
        initSession();

        final long companyId = company.getCompanyId();
        final String code = etCode.getText().toString();
        final String mobileNo = etMobileNo.getText().toString();
        ApiClient.checkEmployee(companyId, code, mobileNo)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Response<HttpResponse<Object>>>(this) {

                    @Override
                    public void onStart() {
                        super.onStart();

                        // Opened here and dismissed on a rejected check or connection error, or by
                        // initFaceHelperAndFinish after both loads succeed.
                        DialogUtils.showTipDialog(EmployeeLoginActivity.this, getString(R.string.logging_in));
                        addSubscription(this);
                    }

                    @Override
                    public void onResult(Response<HttpResponse<Object>> response) {
                        if ("success".equals(response.body().getStatus())) {
                            try {
                                LinkedTreeMap value = (LinkedTreeMap) response.body().getData();
                                // userInfo and appFrSetting are turned back into JSON and parsed
                                // again to convert Gson's generic maps into Staff and AppFrSetting
                                // objects.
                                String userInfo = JsonUtils.toJson((LinkedTreeMap) value.get("userInfo"));
                                String appFrSetting = JsonUtils.toJson((LinkedTreeMap) value.get("appFrSetting"));
                                staff = JsonUtils.fromJson(userInfo, Staff.class);
                                AppFrSetting frSetting = JsonUtils.fromJson(appFrSetting, AppFrSetting.class);
                                // The stored staff replaces the parsed one and its employment id
                                // becomes the current staff id; the code is saved so initData can
                                // prefill it next time.
                                staff = OfficeDB.saveStaff(staff);
                                PreferenceUtils.setPreference(EmployeeLoginActivity.this, "currentStaffId", staff.getEmploymentId());
                                PreferenceUtils.setPreference(EmployeeLoginActivity.this, "code", code);

                                OfficeDB.saveAppFrSetting(frSetting);

                                // Both loads start together, with the flags of an earlier
                                // attempt cleared. The tip dialog stays open until
                                // initFaceHelperAndFinish or an error dismisses it.
                                staffFacesLoaded = timeRecordsLoaded = false;
                                loadStaffFaces();
                                loadTimeRecords();
                            } catch (Exception e) {
                                // Any exception from parsing, storing or starting the loads is
                                // only printed.
                                e.printStackTrace();
                            }
                        } else {
                            DialogUtils.dismissTipDialog();

                            String err = response.body().getMessage();
                            // Known server message keys become localized text; any other message
                            // is shown as the server sent it.
                            if ("noSuchEmployee".equals(err)) {
                                err = getString(R.string.no_such_employee);
                            } else if ("noSuchMobileNo".equals(err)) {
                                err = getString(R.string.no_such_mobile_no);
                            }
                            CustomToast.showShort(EmployeeLoginActivity.this, err);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or server failure: the dialog is closed and no state from this
                        // attempt changes.
                        CustomToast.showShort(EmployeeLoginActivity.this, getString(R.string.fail_to_connect));
                        DialogUtils.dismissTipDialog();
                    }
                });
    }

    @OnClick({R.id.bt_loginOut, R.id.bt_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_loginOut:
                askPassword();
                break;
            case R.id.bt_login:
                // Login runs only when both fields are filled.
                if (!validateInputs()) {
                    break;
                }

                login();
                break;
        }
    }
}
