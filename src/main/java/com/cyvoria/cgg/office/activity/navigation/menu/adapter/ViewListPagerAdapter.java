/*
 * Pages a fixed list of prebuilt views in a ViewPager. A view is added to the container when its
 * page is instantiated and removed when the page is destroyed.
 */
package com.cyvoria.cgg.office.activity.navigation.menu.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {

    private ArrayList<View> pages;

    public ViewListPagerAdapter(ArrayList<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = pages.get(position);
        // A page view must have no other parent when it is added, or addView throws.
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a plain identity check
        // matches a page to its view.
        return view == object;
    }
}
