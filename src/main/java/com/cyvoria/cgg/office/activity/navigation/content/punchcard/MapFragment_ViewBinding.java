/*
 * Binds MapFragment's fifteen views from a root view into its fields and routes the punch, rescan
 * and skip buttons to the fragment's single onClick. Each lookup throws if the id is missing or
 * the view has a different type. unbind sets all fifteen fields to null, then drops the fragment.
 */
package com.cyvoria.cgg.office.activity.navigation.content.punchcard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvoria.cgg.share.free.R;
import com.baidu.mapapi.map.TextureMapView;

public class MapFragment_ViewBinding implements Unbinder {
    private MapFragment target;

    public MapFragment_ViewBinding(final MapFragment target, View view) {
        this.target = target;
        target.rootView = Utils.findRequiredViewAsType(view, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        // Buttons are looked up first as plain views and cast afterwards, because the uncast view
        // is also needed to attach the click listener.
        View view2 = Utils.findRequiredView(view, R.id.bt_punch, "field 'btPunch' and method 'onClick'");
        target.btPunch = Utils.castView(view2, R.id.bt_punch, "field 'btPunch'", Button.class);
        // All three buttons share target.onClick, which has to tell them apart by the clicked
        // view's id.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.ivFaceRec = Utils.findRequiredViewAsType(view, R.id.ivFaceRec, "field 'ivFaceRec'", ImageView.class);
        target.tvCurrentTime = Utils.findRequiredViewAsType(view, R.id.tv_currentTime, "field 'tvCurrentTime'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvWifi = Utils.findRequiredViewAsType(view, R.id.tv_wifi, "field 'tvWifi'", TextView.class);
        View view3 = Utils.findRequiredView(view, R.id.bt_rescan, "field 'btRescan' and method 'onClick'");
        target.btRescan = Utils.castView(view3, R.id.bt_rescan, "field 'btRescan'", Button.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvTip = Utils.findRequiredViewAsType(view, R.id.tv_tip, "field 'tvTip'", TextView.class);
        // The layout must declare a Baidu TextureMapView at bmapView, or the typed lookup fails.
        target.mMapView = Utils.findRequiredViewAsType(view, R.id.bmapView, "field 'mMapView'", TextureMapView.class);
        target.gmapLayout = Utils.findRequiredViewAsType(view, R.id.gmapLayout, "field 'gmapLayout'", LinearLayout.class);
        // Some field names differ from their ids (ll_showBase is showBase, rlBottom is
        // layout_bottom), and the description text gives the field name used in errors.
        target.ll_showBase = Utils.findRequiredViewAsType(view, R.id.showBase, "field 'll_showBase'", RelativeLayout.class);
        target.tv_workSpotDetected = Utils.findRequiredViewAsType(view, R.id.tv_workSpotDetected, "field 'tv_workSpotDetected'", TextView.class);
        View view4 = Utils.findRequiredView(view, R.id.bt_skip, "field 'bt_skip' and method 'onClick'");
        target.bt_skip = Utils.castView(view4, R.id.bt_skip, "field 'bt_skip'", Button.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.rlBottom = Utils.findRequiredViewAsType(view, R.id.layout_bottom, "field 'rlBottom'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        target.rootView = null;
        target.btPunch = null;
        target.ivFaceRec = null;
        target.tvCurrentTime = null;
        target.tvLocation = null;
        target.tvWifi = null;
        target.btRescan = null;
        target.progressBar = null;
        target.tvTip = null;
        target.mMapView = null;
        target.gmapLayout = null;
        target.ll_showBase = null;
        target.tv_workSpotDetected = null;
        target.bt_skip = null;
        target.rlBottom = null;
        // After this, target is null, so the bindings are used up.
        target = null;
    }
}
