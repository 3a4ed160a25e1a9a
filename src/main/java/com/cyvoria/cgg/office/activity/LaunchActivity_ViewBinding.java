/*
 * Connects the launch image to the activity field used for the login transition, and clears that
 * field and the target on unbind.
 */
package com.cyvoria.cgg.office.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvoria.cgg.share.free.R;

public class LaunchActivity_ViewBinding implements Unbinder {
    private LaunchActivity target;

    public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
        this.target = target;
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        target.ivImage = null;
        target = null;
    }
}
