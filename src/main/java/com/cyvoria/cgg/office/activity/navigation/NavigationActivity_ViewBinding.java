package com.cyvoria.cgg.office.activity.navigation;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.cyvoria.cgg.share.free.R;

/**
 * Only lyBottom is bound here. The drawer and the other containers are looked up by id at runtime.
 */
public class NavigationActivity_ViewBinding implements Unbinder {
    public NavigationActivity_ViewBinding(NavigationActivity target, View view) {
        target.lyBottom = c_2.c(view, R.id.ly_bottom, "field 'lyBottom'", FrameLayout.class);
    }
}
