/*
 * Shows the company's logo and name in the top bar and lets the user open the navigation drawer.
 * The company comes from the host NavigationActivity in initData, and drawer and login events go
 * back through the same host cast to StateListener, so the host must be both types. The more icon
 * is shown at each onStart only while the application reports its face helper ready. onSignOut
 * clears the stored employee login and tells the host.
 */
package com.cyvoria.cgg.office.activity.navigation.content.top;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvoria.cgg.office.activity.navigation.NavigationActivity;
import com.cyvoria.cgg.office.base.BaseApplication;
import com.cyvoria.cgg.office.base.callback.StateListener;
import com.cyvoria.cgg.office.base.fragment.BaseFragment;
import com.cyvoria.cgg.office.util.ImageUtils;
import com.cyvoria.cgg.office.util.PreferenceUtils;
import com.cyvoria.cgg.office.model.Company;
import com.cyvoria.cgg.share.free.R;

public class TopFragment extends BaseFragment {

    /**
     * Host activity cast in setAttachedContext; each use is null-checked so a detached fragment
     * skips host calls.
     */
    private StateListener callback;
    /**
     * Only ever assigned false in this class; it is the value written to preferences and sent to
     * the host.
     */
    private boolean loggedIn = false;
    private Company company;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_companyName)
    TextView tvCompanyName;
    @BindView(R.id.iv_more)
    ImageView ivMore;

    /**
     * Writes the false flag to preferences, passes the same false to the host's
     * onEmployeeLoginChanged, then drops the application's face helper.
     */
    private void resetLogin() {
        loggedIn = false;
        PreferenceUtils.setPreference(getContext(), "employeeLoginStatus", loggedIn);
        if (callback != null) {
            callback.onEmployeeLoginChanged(loggedIn);
        }
        BaseApplication.getInstance().setFaceHelper(null);
    }

    /**
     * A null company leaves the logo and name views as they were.
     */
    private void bindCompany(Company c) {
        if (c == null) {
            return;
        }
        ivLogo.setImageBitmap(ImageUtils.decodeBitmap(c.getEncodedLogo()));
        tvCompanyName.setText(c.getName());

    }

    private void openMenu(boolean open) {
        if (callback != null) {
            callback.setDrawerVisible(open);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_top;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    public void onSignOut(Bundle data) {
        resetLogin();
    }


    @Override
    protected void initData() {
        // Throws ClassCastException unless the attached context is a NavigationActivity.
        company = ((NavigationActivity) getContext()).getCompany();
        bindCompany(company);
    }


    @Override
    protected void setAttachedContext(Context context) {
        super.setAttachedContext(context);
        callback = (StateListener) getContext();
    }

    @OnClick(R.id.iv_more)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                openMenu(true);
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so a change in face readiness made while the fragment was
        // stopped shows or hides the icon on return.
        if (BaseApplication.getInstance().isFaceReady()) {
            ivMore.setVisibility(View.VISIBLE);
        }
        else{
            ivMore.setVisibility(View.GONE);
        }
    }

}
