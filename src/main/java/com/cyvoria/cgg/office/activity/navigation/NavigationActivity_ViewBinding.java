/*
 * Binds NavigationActivity's bottom container by view id when the layout is attached, throwing if
 * the view is missing; unbind clears that field and the stored target.
 */
package com.cyvoria.cgg.office.activity.navigation;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvoria.cgg.share.free.R;

public class NavigationActivity_ViewBinding implements Unbinder {
    private NavigationActivity target;

    public NavigationActivity_ViewBinding(NavigationActivity target, View view) {
        this.target = target;
        target.lyBottom = Utils.findRequiredViewAsType(view, R.id.ly_bottom, "field 'lyBottom'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        target.lyBottom = null;
        target = null;
    }
}
