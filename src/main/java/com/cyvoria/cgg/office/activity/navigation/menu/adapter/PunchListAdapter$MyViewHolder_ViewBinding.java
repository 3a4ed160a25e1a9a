/*
 * Looks up the ten child views of one punch list row by id and stores them on that row's holder.
 * Unbind clears them again. A row layout missing any id, or holding a view of another type under
 * one, makes construction throw.
 */
package com.cyvoria.cgg.office.activity.navigation.menu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvoria.cgg.share.free.R;

public class PunchListAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private PunchListAdapter.MyViewHolder target;

    /**
     * ButterKnife.bind in the holder's constructor reaches this, so every field is set once the
     * holder exists.
     */
    public PunchListAdapter$MyViewHolder_ViewBinding(PunchListAdapter.MyViewHolder target, View source) {
        this.target = target;
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvG = Utils.findRequiredViewAsType(source, R.id.tv_g, "field 'tvG'", TextView.class);
        target.tvT = Utils.findRequiredViewAsType(source, R.id.tv_t, "field 'tvT'", TextView.class);
        target.ivForward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'ivForward'", ImageView.class);
        target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
        target.llPunch = Utils.findRequiredViewAsType(source, R.id.ll_punch, "field 'llPunch'", LinearLayout.class);
        // viewNoNeed is bound as a plain View with no cast, so a view of any type with that id is
        // accepted.
        target.viewNoNeed = Utils.findRequiredView(source, R.id.viewNoNeed, "field 'viewNoNeed'");
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    }

    /**
     * Clears every field the constructor set, then drops the holder reference.
     */
    @Override
    public void unbind() {
        target.tvLabel = null;
        target.tvTime = null;
        target.tvDate = null;
        target.tvG = null;
        target.tvT = null;
        target.ivForward = null;
        target.llDetail = null;
        target.llPunch = null;
        target.viewNoNeed = null;
        target.rootView = null;
        target = null;
    }

}
