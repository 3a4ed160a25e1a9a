package com.cyvoria.cgg.office.activity.login;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c_2;

import com.cyvoria.cgg.office.custom.view.LoginInputBoxView;
import com.cyvoria.cgg.share.free.R;

/**
 * Field names and ids here must match those in LoginActivity. Clicks on the sign-in view are
 * routed to LoginActivity.onClick, which only acts on bt_signIn.
 */
public class LoginActivity_ViewBinding implements Unbinder {

    public LoginActivity_ViewBinding(final LoginActivity target, View view) {
        target.etAccount = c_2.c(view, R.id.et_account, "field 'etAccount'", LoginInputBoxView.class);
        target.etPassword = c_2.c(view, R.id.et_password, "field 'etPassword'", LoginInputBoxView.class);
        View view2 = c_2.b(view, R.id.bt_signIn, "field 'btSignIn' and method 'onClick'");
        target.btSignIn = c_2.a(view2, R.id.bt_signIn, "field 'btSignIn'", Button.class);
        view2.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.onClick(view);
            }
        });
    }
}
