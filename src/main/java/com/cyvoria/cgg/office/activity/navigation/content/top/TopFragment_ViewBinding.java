package com.cyvoria.cgg.office.activity.navigation.content.top;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c_2;

import com.cyvoria.cgg.share.free.R;

public class TopFragment_ViewBinding implements Unbinder {
    /**
     * Binds the three views by id; ivMore also gets a click listener that forwards to
     * TopFragment.onClick, which only reacts to R.id.iv_more.
     */
    public TopFragment_ViewBinding(final TopFragment target, View source) {
        target.ivLogo = c_2.c(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.tvCompanyName = c_2.c(source, R.id.tv_companyName, "field 'tvCompanyName'", TextView.class);
        View view;
        view = c_2.b(source, R.id.iv_more, "field 'ivMore' and method 'onClick'");
        target.ivMore = c_2.a(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        view.setOnClickListener(new b() {
            @Override
            public void a(View clicked) {
                target.onClick(clicked);
            }
        });
    }
}
