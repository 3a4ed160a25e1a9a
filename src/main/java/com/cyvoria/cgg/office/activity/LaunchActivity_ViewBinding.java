package com.cyvoria.cgg.office.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvoria.cgg.share.free.R;

public class LaunchActivity_ViewBinding implements Unbinder {
    public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
        // ivImage must exist in the layout, because goToLogin uses it as the shared transition
        // element.
        target.ivImage = Utils.c(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    }
}
