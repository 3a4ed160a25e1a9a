/*
 * Binds the terms screen's two tab buttons, view stub, progress bar and root layout into the
 * activity's fields. Clicks on both buttons and on the back image go to the activity's single
 * onClick. unbind clears every field it set and then the target.
 */
package com.cyvoria.cgg.office.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvoria.cgg.share.free.R;

public class TermsActivity_ViewBinding implements Unbinder {
    private TermsActivity target;

    public TermsActivity_ViewBinding(final TermsActivity target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.bt_privacy, "field 'btPrivacy' and method 'onClick'");
        target.btPrivacy = Utils.castView(view, R.id.bt_privacy, "field 'btPrivacy'", Button.class);
        // The debouncing listener drops clicks that arrive before an earlier one has been handled,
        // including clicks on the other bound views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_eula, "field 'btEula' and method 'onClick'");
        target.btEula = Utils.castView(view, R.id.bt_eula, "field 'btEula'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewStub, "field 'viewStub'", ViewStub.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
        // The back image is looked up only to attach its click and is never stored, so unbind has
        // nothing of it to clear.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        target.btPrivacy = null;
        target.btEula = null;
        target.viewStub = null;
        target.progressBar = null;
        target.layout = null;
        target = null;
    }
}
