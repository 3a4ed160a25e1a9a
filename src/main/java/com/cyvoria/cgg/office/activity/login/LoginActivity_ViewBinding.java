/*
 * Binds the account box, password box and sign-in button of LoginActivity by view id, and routes
 * sign-in clicks to LoginActivity.onClick through ButterKnife's debouncing listener. unbind clears
 * those fields and the stored target.
 */
package com.cyvoria.cgg.office.activity.login;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvoria.cgg.office.custom.view.LoginInputBoxView;
import com.cyvoria.cgg.share.free.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    public LoginActivity_ViewBinding(final LoginActivity target, View view) {
        this.target = target;
        target.etAccount = Utils.findRequiredViewAsType(view, R.id.et_account, "field 'etAccount'", LoginInputBoxView.class);
        target.etPassword = Utils.findRequiredViewAsType(view, R.id.et_password, "field 'etPassword'", LoginInputBoxView.class);
        // findRequiredView throws if the id is absent from the layout. The description string
        // names the field and method in that error.
        View view2 = Utils.findRequiredView(view, R.id.bt_signIn, "field 'btSignIn' and method 'onClick'");
        target.btSignIn = Utils.castView(view2, R.id.bt_signIn, "field 'btSignIn'", Button.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        target.etAccount = null;
        target.etPassword = null;
        target.btSignIn = null;
        target = null;
    }
}
