/*
 * Signs a company account in by checking the two input fields and then chaining three requests:
 * login, company details, then work spots. Each step starts the next from its success callback.
 * They share the `company` field and the typed `account`/`password`. The token, company, work
 * spots and login flags are written to preferences and OfficeDB. The activity then starts the
 * background punch-card upload and opens NavigationActivity. The progress dialog shown when login
 * starts stays up across the whole chain and is closed on any failure or after the last step.
 */
package com.cyvoria.cgg.office.activity.login;

import static android.os.Build.VERSION_CODES.LOLLIPOP;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvoria.cgg.office.activity.navigation.NavigationActivity;
import com.cyvoria.cgg.office.base.BaseSubscriber;
import com.cyvoria.cgg.office.base.activity.BaseActivity;
import com.cyvoria.cgg.office.util.DialogUtils;
import com.cyvoria.cgg.office.util.JsonUtils;
import com.cyvoria.cgg.office.util.NetworkChecker;
import com.cyvoria.cgg.office.util.PreferenceUtils;
import com.cyvoria.cgg.office.util.SnackbarUtils;
import com.cyvoria.cgg.office.custom.view.LoginInputBoxView;
import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.model.Company;
import com.cyvoria.cgg.office.model.WorkSpot;
import com.cyvoria.cgg.office.net.ApiClient;
import com.cyvoria.cgg.office.punchcard.PunchCardUploader;
import com.cyvoria.cgg.share.free.R;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_account)
    LoginInputBoxView etAccount;
    @BindView(R.id.et_password)
    LoginInputBoxView etPassword;
    @BindView(R.id.bt_signIn)
    Button btSignIn;

    /**
     * Filled by loadCompany, then read by loadWorkSpots for the request id and by goToNavigation
     * as the extra handed to NavigationActivity.
     */
    private Company company = new Company();

    /**
     * Captured by checkInput just before login, and refreshed from the views whenever instance
     * state is saved.
     */
    private String account;
    private String password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initListeners() {
        NetworkChecker.detectCountry(this);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        etAccount.setHint(R.string.account_hint);
        // Only the account field gets the email input type; the password field is set up
        // separately below.
        etAccount.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etPassword.setImageView(R.drawable.lock);
        etPassword.setHint(R.string.password_hint);
        etPassword.setPasswordMode();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick(R.id.bt_signIn)
    public void onClick(View v) {
        // Only the sign-in button is bound to this handler, so the default branch never does
        // anything.
        switch (v.getId()) {
            case R.id.bt_signIn:
                if (checkInput()) {
                    login();
                }
                break;
            default:
                break;
        }
    }

    private boolean checkInput() {
        // Only one field shakes per attempt. For an account of "  " and an empty password, the
        // trimmed account is empty, so only the account box animates and false is returned.
        final Animation shaker = AnimationUtils.loadAnimation(this, R.anim.widget_shake);
        account = this.etAccount.getText().trim();
        // The password is read untrimmed, so a password of spaces counts as non-empty and passes.
        password = this.etPassword.getText();
        View view;
        if (account.isEmpty()) {
            view = this.etAccount;
        } else if (password.isEmpty()) {
            view = this.etPassword;
        } else {
            return true;
        }

        view.startAnimation(shaker);
        return false;
    }

    private void login() {
        // The request runs on an IO thread and the callbacks are delivered on the main thread, so
        // they can update dialogs and the snackbar directly.
        ApiClient.login(account, password)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Response<Object>>(LoginActivity.this) {
                    @Override
                    public void onResult(Response<Object> data) {
                        Object obj = data.body();
                        LinkedTreeMap result = (LinkedTreeMap) obj;
                        // The cast of a null body yields null without error, and `obj == null` is
                        // tested first, so isEmpty is never called on null.
                        if (obj == null || result.isEmpty()) {
                            DialogUtils.dismissTipDialog();
                            SnackbarUtils.showSnackbar(btSignIn, getString(R.string.login_fail));
                        } else {
                            // An "enterpriseOnly" message is checked before the token, so it wins
                            // even if a token is also present.
                            if (result.containsKey("message") && "enterpriseOnly".equals(result.get("message"))) {
                                DialogUtils.dismissTipDialog();
                                DialogUtils.showDialog(LoginActivity.this, null, getString(R.string.enterprise_user_only), getString(R.string.confirm));
                            } else if (result.containsKey("macAuthToken")) {
                                // The token goes to preferences under "macAuthToken", where
                                // NavigationActivity later reads it for logout. It is also given
                                // to ApiClient before loadCompany issues the next request. The
                                // progress dialog is left open on this branch.
                                String token = (String) result.get("macAuthToken");
                                // 保存Token
                                PreferenceUtils.setPreference(LoginActivity.this, "macAuthToken", token);
                                ApiClient.setAuthToken(token);
                                // 加载公司信息
                                loadCompany();
                            } else {
                                DialogUtils.dismissTipDialog();
                                SnackbarUtils.showSnackbar(btSignIn, getString(R.string.login_fail));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        DialogUtils.dismissTipDialog();
                        SnackbarUtils.showSnackbar(btSignIn, getString(R.string.login_fail));
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The "logging in" dialog appears before the request is sent. It is the
                        // same dialog that loadCompany and loadWorkSpots later dismiss.
                        DialogUtils.showTipDialog(LoginActivity.this, getString(R.string.logging_in));
                        // Only this first subscriber is passed to addSubscription; the company and
                        // work-spot subscribers are not.
                        addSubscription(this);
                    }
                });
    }

    private void loadCompany() {
        ApiClient.getCompany()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Response<Object>>(LoginActivity.this) {
                    @Override
                    public void onResult(Response<Object> data) {
                        LinkedTreeMap result = (LinkedTreeMap) data.body();
                        // The "data" entry holds the company as a JSON string, so it is parsed a
                        // second time with org.json.
                        String serverInfo = (String) result.get("data");
                        JSONObject object = null;
                        try {
                            object = new JSONObject(serverInfo);
                            // A missing key makes getLong/getString throw JSONException. The save
                            // and preference write below are then skipped, and only the fields set
                            // so far remain on `company`.
                            company.setCompanyId(object.getLong("id"));
                            company.setCode(object.getString("code"));
                            company.setName(object.getString("name"));
                            company.setEncodedLogo(object.getString("encodedLogo"));
                            // 保存Company
                            OfficeDB.saveCompany(company);
                            // This stores "companyId"; the "currentCompanyId" key that
                            // NavigationActivity reads is written only later, in loadWorkSpots.
                            PreferenceUtils.setPreference(LoginActivity.this, "companyId", company.getCompanyId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // This call sits outside the try, so the work-spot request still runs
                        // after a parse exception, using whatever id `company` holds.
                        loadWorkSpots();
                    }

                    @Override
                    public void onError(Throwable t) {
                        DialogUtils.dismissTipDialog();
                        SnackbarUtils.showSnackbar(btSignIn, getString(R.string.login_fail));
                    }
                });
    }

    private void loadWorkSpots() {
        ApiClient.getWorkSpots(company.getCompanyId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Response<Object>>(LoginActivity.this) {
                    @Override
                    public void onResult(Response<Object> data) {
                        // Gson delivers the list as LinkedTreeMap entries. Each one is serialized
                        // back to JSON and parsed as WorkSpot. An empty list saves an empty list.
                        ArrayList workSpotM = (ArrayList) data.body();
                        ArrayList<WorkSpot> workSpots = new ArrayList<>();
                        for (LinkedTreeMap object : (ArrayList<LinkedTreeMap>) workSpotM) {
                            String json = JsonUtils.toJson(object);
                            WorkSpot workSpot = JsonUtils.fromJson(json, WorkSpot.class);
                            workSpots.add(workSpot);
                        }
                        // 保存地点设置
                        OfficeDB.saveWorkSpots(workSpots);
                        // The "currentCompanyId" and "companyLoginStatus" written here are what
                        // NavigationActivity.getCompany and resetLoginStatus read and clear.
                        if (company != null) {
                            PreferenceUtils.setPreference(LoginActivity.this, "currentCompanyId", company.getCompanyId());
                            PreferenceUtils.setPreference(LoginActivity.this, "companyLoginStatus", true);
                            // 启动后台上传定位打卡
                            startBackgroundSync();

                            // The upload thread is started before goToNavigation, which finishes
                            // this activity.
                            goToNavigation();
                        }

                        // Closes the progress dialog opened in login's onStart, after the next
                        // activity has already been started.
                        DialogUtils.dismissTipDialog();
                    }

                    @Override
                    public void onError(Throwable t) {
                        DialogUtils.dismissTipDialog();
                        SnackbarUtils.showSnackbar(btSignIn, getString(R.string.login_fail));
                    }
                });
    }

    private void goToNavigation() {
        Intent intent = new Intent(LoginActivity.this, NavigationActivity.class);
        Bundle bundle = new Bundle();
        // NavigationActivity.initViews reads this back with
        // getBundleExtra("bundle").get("company"), so both key names must match there.
        bundle.putSerializable("company", company);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finish();
    }


    private void startBackgroundSync() {
        // The upload runs only when a network is reported. It runs on a plain new thread, off the
        // main thread, and is not joined or tracked afterwards.
        if (NetworkChecker.isNetworkAvailable(this)) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    PunchCardUploader.uploadAll();
                }
            });

            thread.start();
        }
    }

    @TargetApi(LOLLIPOP)
    @Override
    protected void preInit() {
        if (Build.VERSION.SDK_INT >= LOLLIPOP) {
            // Window.requestFeature has to be called before the content view is added, so preInit
            // must run before the layout is set.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores both the fields and the input boxes, so typed text survives recreation.
            account = (String) savedInstanceState.get("account");
            password = (String) savedInstanceState.get("password");
            etAccount.setText(account);
            etPassword.setText(password);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The account is saved untrimmed here; checkInput trims it again on the next sign-in.
        account = etAccount.getText();
        password = etPassword.getText();
        outState.putString("account", account);
        outState.putString("password", password);
    }
}
