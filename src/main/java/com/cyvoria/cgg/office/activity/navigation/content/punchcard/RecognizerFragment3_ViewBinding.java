/*
 * Binds the fragment's views and its back button from the inflated layout, and clears them again
 * on unbind. The constructor looks up each id with findRequiredViewAsType, which throws when a
 * view is missing or of another type, and stores the result in the fragment's package-visible
 * fields. The back button is not stored; it only gets a DebouncingOnClickListener that forwards
 * the click to onClick. unbind nulls the same view fields and the target reference, so the
 * fragment's code must not touch those views after it.
 */
package com.cyvoria.cgg.office.activity.navigation.content.punchcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvoria.cgg.share.free.R;

public class RecognizerFragment3_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; the constructor sets it first so the bound fields have an owner.
     */
    private RecognizerFragment3 target;

    public RecognizerFragment3_ViewBinding(RecognizerFragment3 target, View source) {
        this.target = target;
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        target.cameraFrame = Utils.findRequiredViewAsType(source, R.id.rl_camera, "field 'cameraFrame'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.ivFaceRec = Utils.findRequiredViewAsType(source, R.id.ivFaceRec, "field 'ivFaceRec'", ImageView.class);
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_currentTime, "field 'tvCurrentTime'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvWifi = Utils.findRequiredViewAsType(source, R.id.tv_wifi, "field 'tvWifi'", TextView.class);
        target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_cardType, "field 'tvCardType'", TextView.class);
        target.ivOld = Utils.findRequiredViewAsType(source, R.id.ivOld, "field 'ivOld'", ImageView.class);
        target.ivNew = Utils.findRequiredViewAsType(source, R.id.ivNew, "field 'ivNew'", ImageView.class);
        // Only the listener is attached here, and it calls the fragment's onClick with the clicked
        // view.
        Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Clears the same ten view fields that the constructor filled.
        target.rootView = null;
        target.cameraFrame = null;
        target.progressBar = null;
        target.ivFaceRec = null;
        target.tvCurrentTime = null;
        target.tvLocation = null;
        target.tvWifi = null;
        target.tvCardType = null;
        target.ivOld = null;
        target.ivNew = null;
        target = null;
    }

}
