/*
 * Binds AboutUsFragment's views from a given root view into the fragment's fields and routes both
 * buttons' clicks to the fragment's onClick. unbind clears those fields and drops the fragment
 * reference.
 */
package com.cyvoria.cgg.office.activity.navigation.content.aboutus;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvoria.cgg.share.free.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
    private AboutUsFragment target;

    public AboutUsFragment_ViewBinding(final AboutUsFragment target, View view) {
        this.target = target;
        // findRequiredView throws if the id is missing from the root view, and the text names the
        // field and method in that error.
        View view2 = Utils.findRequiredView(view, R.id.bt_privacy, "field 'btPrivacy' and method 'onClick'");
        target.btPrivacy = Utils.castView(view2, R.id.bt_privacy, "field 'btPrivacy'", Button.class);
        // The debouncing listener drops a click that comes before the previous click has been
        // handled, so a double tap loads a document only once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.bt_eula, "field 'btEula' and method 'onClick'");
        target.btEula = Utils.castView(view3, R.id.bt_eula, "field 'btEula'", Button.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.viewStub = Utils.findRequiredViewAsType(view, R.id.viewStub, "field 'viewStub'", ViewStub.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.layout = Utils.findRequiredViewAsType(view, R.id.layout, "field 'layout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Clearing the fields keeps the fragment from holding these views. target is cleared last
        // because every line above reads it.
        target.btPrivacy = null;
        target.btEula = null;
        target.viewStub = null;
        target.progressBar = null;
        target.layout = null;
        target = null;
    }
}
