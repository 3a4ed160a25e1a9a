/*
 * Connects TopFragment's annotated fields and its click handler to views in an inflated layout.
 * The constructor looks up each required id and casts it to the field's type, failing with the
 * given description if a view is missing. Clicks on the more icon reach target.onClick through a
 * debouncing listener. unbind clears the three view fields and drops the target reference, so the
 * target's views must not be used after it.
 */
package com.cyvoria.cgg.office.activity.navigation.content.top;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvoria.cgg.share.free.R;

public class TopFragment_ViewBinding implements Unbinder {
    private TopFragment target;

    public TopFragment_ViewBinding(final TopFragment target, View source) {
        this.target = target;
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_companyName, "field 'tvCompanyName'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClick'");
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        // The debouncing listener ignores further clicks until the one in progress has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        target.ivLogo = null;
        target.tvCompanyName = null;
        target.ivMore = null;
        target = null;
    }
}
