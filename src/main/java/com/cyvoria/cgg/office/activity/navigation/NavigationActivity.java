/*
 * Hosts the top, map and menu fragments and serves as their StateListener. Fragments call back
 * here to sign the company out, change employee login, pick a punch slot or switch the bottom
 * content. Company sign-out checks the password with a logout request that uses the saved token,
 * then resets login flags and returns to LoginActivity. Employee login runs EmployeeLoginActivity
 * for a result, and its result code decides whether to show the fragments, go back to company
 * login or finish. The `company` and `staff` fields come from the intent or the login result, and
 * are otherwise loaded lazily from OfficeDB using ids kept in preferences.
 */
package com.cyvoria.cgg.office.activity.navigation;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.widget.FrameLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvoria.cgg.office.activity.EmployeeLoginActivity;
import com.cyvoria.cgg.office.activity.login.LoginActivity;
import com.cyvoria.cgg.office.activity.navigation.content.aboutus.AboutUsFragment;
import com.cyvoria.cgg.office.activity.navigation.content.punchcard.MapFragment;
import com.cyvoria.cgg.office.activity.navigation.content.top.TopFragment;
import com.cyvoria.cgg.office.activity.navigation.menu.MenuFragment;
import com.cyvoria.cgg.office.base.BaseApplication;
import com.cyvoria.cgg.office.base.BaseSubscriber;
import com.cyvoria.cgg.office.base.activity.ActivityStack;
import com.cyvoria.cgg.office.base.activity.BaseActivity;
import com.cyvoria.cgg.office.base.callback.StateListener;
import com.cyvoria.cgg.office.util.CustomToast;
import com.cyvoria.cgg.office.util.DeviceUtils;
import com.cyvoria.cgg.office.util.DialogUtils;
import com.cyvoria.cgg.office.util.PreferenceUtils;
import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.model.Company;
import com.cyvoria.cgg.office.model.Staff;
import com.cyvoria.cgg.office.net.ApiClient;
import com.cyvoria.cgg.share.free.R;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Response;

public class NavigationActivity extends BaseActivity implements StateListener {

    /**
     * The request code for EmployeeLoginActivity; onActivityResult acts only on result codes 2, 3
     * and 4 under this code.
     */
    private static final int REQUEST_STAFF_LOGIN = 1;

    @BindView(R.id.ly_bottom)
    FrameLayout lyBottom;

    private DrawerLayout drawerLayout;
    private MenuFragment menuFragment;
    private TopFragment topFragment;
    private MapFragment mapFragment;
    /**
     * Comes from LoginActivity's bundle in initViews. When absent, getCompany loads it from
     * OfficeDB.
     */
    private Company company;
    /**
     * Set from the employee login result or loaded lazily in getStaff. Cleared when the fragments
     * are hidden, so the next getStaff reloads it.
     */
    private Staff staff;

    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // On a locale change, every activity in ActivityStack is finished, not only this one.
            if (intent.getAction().equals("android.intent.action.LOCALE_CHANGED")) {
                // 语言切换
                ActivityStack.getInstance().finishAll();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        // The orientation picks the layout and also sets the faceReady flag. setDrawerOpen acts
        // only when that flag is true, which in practice means the portrait layout.
        if (DeviceUtils.isPortrait(this)) {
            BaseApplication.getInstance().setFaceReady(true);
            return R.layout.activity_main_p;
        } else {
            BaseApplication.getInstance().setFaceReady(false);
            return R.layout.activity_main_l;
        }
    }

    @Override
    protected void initListeners() {
        // 注册监听语言切换
        registerLocaleReceiver();
    }

    @Override
    protected void initViews() {
        // Expects the bundle built by LoginActivity.goToNavigation, with the company under
        // "company" inside "bundle".
        company = (Company) this.getIntent().getBundleExtra("bundle").get("company");
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        super.initExtras(savedInstanceState);
        FragmentTransaction transaction = null;
        // Fragments are created only on a fresh start. After recreation the FragmentManager has
        // already restored them, so they are found by the same tags, which must stay in step with
        // showContent.
        if (savedInstanceState == null) {
            transaction = getFragmentManager().beginTransaction();
            // On a fresh start the fields are still null, so the three fragments are created and
            // added in a single transaction.
            if (menuFragment == null) {
                topFragment = new TopFragment();
                mapFragment = new MapFragment();
                menuFragment = new MenuFragment();

                transaction.add(R.id.ly_top, topFragment, "TopFragment");
                transaction.add(R.id.ly_bottom, mapFragment, "MapFragment");
                transaction.add(R.id.ly_menu, menuFragment, "MenuFragment");
                transaction.commit();
            }
        } else {
            FragmentManager fragmentManager = getFragmentManager();
            topFragment = (TopFragment) fragmentManager.findFragmentByTag("TopFragment");
            mapFragment = (MapFragment) fragmentManager.findFragmentByTag("MapFragment");
            menuFragment = (MenuFragment) fragmentManager.findFragmentByTag("MenuFragment");
        }
    }

    @Override
    protected void initData() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void requestCompanySignOut() {
        // Company sign-out always goes through the password prompt. The actual logout happens in
        // verifyPassword.
        showPasswordDialog();
    }

    @Override
    public void onEmployeeLoginChanged(boolean loggedIn) {
        setFragmentsVisible(loggedIn);
    }

    @Override
    public void onPunchSlotSelected(Bundle slot) {
        // The checks run in order: device support, then mock location, then face registration. The
        // slot reaches the map fragment only if all three pass and the fragment exists. For
        // example, with mock location on, the dialog is shown, argumentsLoaded stays false and the
        // menu's busy state is cleared.
        boolean argumentsLoaded = false;
        if (!DeviceUtils.isSupported(this)) {
            showAutoTimeDialog();
        } else {
            if (DeviceUtils.isMockLocationEnabled(this)) {
                showMockLocationDialog();
            } else {
                if (OfficeDB.hasRegisterFace()) {
                    if (mapFragment != null) {
                        mapFragment.loadArguments(slot);
                        argumentsLoaded = true;
                    }
                } else {
                    showFaceRecognitionDialog();
                }
            }
        }

        if (!argumentsLoaded) {
            if (menuFragment != null) {
                menuFragment.setBusy(false);
            }
        }
    }

    @Override
    public void showContent(String tag) {
        if (mapFragment != null) {
            // AboutUsFragment is added over MapFragment in ly_bottom, and the "MapFragment"
            // tag switches back.
            if ("AboutUsFragment".equals(tag)) {
                addFragment("MapFragment", R.id.ly_bottom, new AboutUsFragment(), "AboutUsFragment", null);
            } else if ("MapFragment".equals(tag)) {
                switchFragment("AboutUsFragment", "MapFragment");
            }
        }
    }

    public void setDrawerOpen(boolean open) {
        // The drawer is looked up on every call and may be null if the current layout has none.
        drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout != null && BaseApplication.getInstance().isFaceReady()) {
            if (open) {
                drawerLayout.openDrawer(GravityCompat.START);
            } else {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        }
    }

    @Override
    public void setMenuBusy(boolean busy) {
        if (menuFragment != null) {
            menuFragment.setBusy(busy);
        }
    }

    public Company getCompany() {
        if (company == null) {
            // Falls back to the "currentCompanyId" stored by LoginActivity.loadWorkSpots, with 0L
            // when it is unset.
            company = OfficeDB.getCompany((Long) PreferenceUtils.getPreference(this, "currentCompanyId", 0L));
        }

        return company;
    }

    @Override
    public void setDrawerVisible(boolean visible) {
        setDrawerOpen(visible);
    }

    public Staff getStaff() {
        if (staff == null) {
            // Staff is loaded only while "employeeLoginStatus" is true; otherwise null is
            // returned.
            boolean isLoggedIn = (Boolean) PreferenceUtils.getPreference(this, "employeeLoginStatus", false);
            if (isLoggedIn) {
                staff = OfficeDB.getStaff((Long) PreferenceUtils.getPreference(this, "currentStaffId", 0L));
            }
        }

        return staff;
    }

    @Override
    public void signOutEmployee(Bundle data) {
        if (topFragment != null) {
            topFragment.onSignOut(data);
        }
    }

    @Override
    public void requestEmployeeLogin(boolean requested) {
        // A false request is ignored.
        if (requested) {
            startEmployeeLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2 takes the returned staff if present, opens the drawer, shows the fragments and
        // prompts for face registration when none exists. Result 3 resets the flags and returns to
        // company login. Result 4 finishes this activity. Any other result is ignored.
        if (requestCode == REQUEST_STAFF_LOGIN && resultCode == 2) {
            if (data != null) {
                // With no data the previous `staff` value is kept.
                staff = (Staff) data.getSerializableExtra("staff");
            }
            setDrawerOpen(true);
            setFragmentsVisible(true);

            if (!OfficeDB.hasRegisterFace()) {
                showFaceRecognitionDialog();
            }
        } else if (requestCode == REQUEST_STAFF_LOGIN && resultCode == 3) {
            // 重新登入
            goToLogin();
        } else if (requestCode == REQUEST_STAFF_LOGIN && resultCode == 4) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销语言切换监听
        unregisterLocaleReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void verifyPassword(String password) {
        // Reads the token LoginActivity stored under "macAuthToken", or an empty string if none
        // was stored.
        String token = (String) PreferenceUtils.getPreference(this, "macAuthToken", "");
        ApiClient.logout(token, password)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Response<Object>>(NavigationActivity.this) {
                    @Override
                    public void onResult(Response<Object> data) {
                        DialogUtils.dismissTipDialog();
                        LinkedTreeMap map = (LinkedTreeMap) data.body();
                        // Only a "success" entry that is present and true counts as a valid
                        // password. Any other reply shows the wrong-password dialog and keeps the
                        // user here.
                        if (map.containsKey("success") && (Boolean) map.get("success")) {
                            goToLogin();
                        } else {
                            DialogUtils.showDialog(NavigationActivity.this, getString(R.string.note), getString(R.string.wrong_password), getString(R.string.confirm));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        DialogUtils.dismissTipDialog();
                        CustomToast.showShort(NavigationActivity.this, getString(R.string.logout_fail));
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // This subscriber is not passed to addSubscription, unlike the one in
                        // LoginActivity.login.
                        DialogUtils.showTipDialog(NavigationActivity.this, getString(R.string.waiting));
                    }
                });
    }


    /**
     * 注销后跳转
     */
    private void goToLogin() {
        // 重设登录状态
        resetLoginStatus();
        // LoginActivity is started before this activity finishes, so the user lands on company
        // login.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * 重设登录状态
     */
    private void resetLoginStatus() {
        // Only the login flags and "code" are cleared; "macAuthToken" and "currentCompanyId" stay
        // in preferences.
        PreferenceUtils.setPreference(this, "companyLoginStatus", false);
        PreferenceUtils.setPreference(this, "employeeLoginStatus", false);
        PreferenceUtils.setPreference(this, "code", "");
    }


    /**
     * Hiding the fragments also drops the cached staff and reopens employee login right away, so
     * an employee sign-out leads straight back to the login screen.
     */
    private void setFragmentsVisible(boolean visible) {
        if (menuFragment != null) {
            menuFragment.onSignInChanged(visible);
        }

        if (mapFragment != null) {
            mapFragment.setStaffActive(visible);
        }

        if (!visible) {
            staff = null;
            startEmployeeLogin();
        }
    }

    /**
     * 注册语言切换监听
     */
    private void registerLocaleReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.LOCALE_CHANGED");
        // Registered from initListeners and unregistered in onDestroy, so each registration is
        // matched by one unregistration.
        this.registerReceiver(localeReceiver, filter);
    }

    private void showAutoTimeDialog() {
        DialogUtils.showConfirmDialog(this, getString(R.string.note), getString(R.string.auto_time), getString(R.string.confirm), new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(Dialog dialog, DialogUtils.ButtonType which) {
                // The confirm button opens the system date and time settings before closing the
                // dialog.
                Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        }, getString(R.string.cancel), new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(Dialog dialog, DialogUtils.ButtonType which) {
                dialog.dismiss();
            }
        });
    }

    private void showPasswordDialog() {
        // The entered text goes unchanged to verifyPassword, including an empty string.
        DialogUtils.showInputDialog(this, getString(R.string.please_input_password), null, InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(R.string.password_hint), "", new DialogUtils.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                verifyPassword(input.toString());
            }
        });
    }

    private void showMockLocationDialog() {
        DialogUtils.showConfirmDialog(this, getString(R.string.mock_location_tip), getString(R.string.mock_location_content),
                getString(R.string.confirm), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(Dialog dialog, DialogUtils.ButtonType which) {
                        dialog.dismiss();
                        // The confirm button opens developer options, where mock locations are
                        // switched.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }, getString(R.string.cancel), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(Dialog dialog, DialogUtils.ButtonType which) {
                        dialog.dismiss();
                    }
                });
    }

    private void showFaceRecognitionDialog() {
        DialogUtils.showDialogWithCallback(this, getString(R.string.note), getString(R.string.face_recognition_first),
                getString(R.string.confirm), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(Dialog dialog, DialogUtils.ButtonType which) {
                        dialog.dismiss();
                    }
                });
    }

    private void startEmployeeLogin() {
        Intent intent = new Intent(this, EmployeeLoginActivity.class);
        // The company is passed here as a direct extra, not wrapped in a bundle the way
        // LoginActivity passes it; without one in the intent it comes from the database.
        intent.putExtra("company", getCompany());
        // The outcome comes back in onActivityResult under REQUEST_STAFF_LOGIN.
        startActivityForResult(intent, REQUEST_STAFF_LOGIN);
    }

    /**
     * 注销语言切换监听
     */
    private void unregisterLocaleReceiver() {
        if (localeReceiver != null) {
            this.unregisterReceiver(localeReceiver);
        }
    }
}
