/*
 * Wires the employee login screen's views into its activity, and removes those references again.
 * The constructor looks up two buttons and two text fields in the given root view and stores them
 * in the activity's fields. It also sends clicks on both buttons to the activity's single onClick.
 * unbind clears those fields and then the target, so the binding cannot be used after it.
 */
package com.cyvoria.cgg.office.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvoria.cgg.share.free.R;

public class EmployeeLoginActivity_ViewBinding implements Unbinder {
    private EmployeeLoginActivity target;

    public EmployeeLoginActivity_ViewBinding(final EmployeeLoginActivity target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onClick'");
        target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
        // Both buttons share one handler, so the activity's onClick has to tell them apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_loginOut, "field 'btLoginOut' and method 'onClick'");
        target.btLoginOut = Utils.castView(view, R.id.bt_loginOut, "field 'btLoginOut'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.etMobileNo = Utils.findRequiredViewAsType(source, R.id.et_mobileNo, "field 'etMobileNo'", EditText.class);
    }

    @Override
    public void unbind() {
        target.btLogin = null;
        target.btLoginOut = null;
        target.etCode = null;
        target.etMobileNo = null;
        target = null;
    }
}
