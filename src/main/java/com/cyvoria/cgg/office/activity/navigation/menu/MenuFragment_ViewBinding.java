/*
 * Binds the menu fragment's views by resource id and sends clicks from seven of them to the
 * fragment's onClick. The constructor fills each view field on the target in turn. Unbind clears
 * them all, so the fragment's view fields are usable only between the two calls. A layout missing
 * any listed id, or holding a view of another type under one, makes construction throw.
 */
package com.cyvoria.cgg.office.activity.navigation.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvoria.cgg.office.custom.view.ImageTextMenuView;
import com.cyvoria.cgg.office.custom.view.ImageTextSlideView;
import com.cyvoria.cgg.share.free.R;

/**
 * Kept so that unbind can reach the fragment's fields after binding.
 */
public class MenuFragment_ViewBinding implements Unbinder {
    private MenuFragment target;

    /**
     * Each lookup searches the source view tree. The quoted description goes into the exception
     * message when an id is absent or its view has the wrong type.
     */
    public MenuFragment_ViewBinding(final MenuFragment target, View source) {
        this.target = target;
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tv_mobileNo, "field 'tvMobileNo'", TextView.class);
        // The plain view is fetched first so the same reference can be cast into the field and
        // also be given a click listener.
        View view = Utils.findRequiredView(source, R.id.switchEmployee, "field 'switchEmployee' and method 'onClick'");
        target.switchEmployee = Utils.castView(view, R.id.switchEmployee, "field 'switchEmployee'", ImageTextSlideView.class);
        // DebouncingOnClickListener drops further clicks until it re-enables itself on the next
        // frame, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every handler here calls the same target.onClick, which has to tell the views
                // apart from the View it receives.
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.about, "field 'about' and method 'onClick'");
        target.about = Utils.castView(view, R.id.about, "field 'about'", ImageTextSlideView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.signOut, "field 'signOut' and method 'onClick'");
        target.signOut = Utils.castView(view, R.id.signOut, "field 'signOut'", ImageTextSlideView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvWorkTip = Utils.findRequiredViewAsType(source, R.id.tv_workTip, "field 'tvWorkTip'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // The three menu buttons are cast to ImageTextMenuView, unlike the slide rows above, so a
        // change of view type in the layout must be matched here.
        view = Utils.findRequiredView(source, R.id.previousMenu, "field 'previousMenu' and method 'onClick'");
        target.previousMenu = Utils.castView(view, R.id.previousMenu, "field 'previousMenu'", ImageTextMenuView.class);

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.todayMenu, "field 'todayMenu' and method 'onClick'");
        target.todayMenu = Utils.castView(view, R.id.todayMenu, "field 'todayMenu'", ImageTextMenuView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.nextMenu, "field 'nextMenu' and method 'onClick'");
        target.nextMenu = Utils.castView(view, R.id.nextMenu, "field 'nextMenu'", ImageTextMenuView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The root layout is clickable too, and its taps go to the same handler as the buttons.
        view = Utils.findRequiredView(source, R.id.rootView, "field 'rootView' and method 'onClick'");
        target.rootView = Utils.castView(view, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls every field the constructor set, so the fragment no longer references the old view
     * tree.
     */
    @Override
    public void unbind() {
        target.ivHead = null;
        target.tvName = null;
        target.tvMobileNo = null;
        target.switchEmployee = null;
        target.about = null;
        target.signOut = null;
        target.tvVersion = null;
        target.tvWorkTip = null;
        target.viewPager = null;
        target.previousMenu = null;
        target.todayMenu = null;
        target.nextMenu = null;
        target.rootView = null;
        target = null;
    }

}
