/*
 * Item decoration that draws the theme's list divider drawable between RecyclerView items.
 * getItemOffsets reserves room after each item: below it for a VERTICAL list, or to its right for
 * a HORIZONTAL one. onDraw paints the divider into that room, as horizontal lines under children
 * in vertical lists and vertical lines beside children in horizontal lists.
 */
package com.cyvoria.cgg.office.base.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[] {
            android.R.attr.listDivider
    };

    private Drawable divider;

    private int orientation;

    public ListDividerDecoration(Context context, int orientation) {
        // Reads android.R.attr.listDivider from the context's theme; the TypedArray is recycled
        // right after reading because it is a pooled resource.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // The reserved size is the drawable's intrinsic size, so a divider 2 pixels tall adds 2
        // pixels below every item.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            drawHorizontal(c, parent);
        }else {
            drawVertical(c, parent);
        }
    }


    /**
     * Draws a line spanning the padded height to the right of each child. Example: child right
     * 300, rightMargin 6 and a translation X of 2.4, which rounds to 2, give left 308; a divider 1
     * wide ends at 309.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin +
                    Math.round(ViewCompat.getTranslationX(child));
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Draws a line across the padded width under each child. Example: bottom 200, bottomMargin 8
     * and ViewCompat.getTranslationY giving 3.6, which rounds to 4, put top at 212; a divider 2 tall ends at 214.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Any value other than HORIZONTAL or VERTICAL throws, and the constructor calls this, so a bad
     * orientation fails at construction.
     */
    public void setOrientation(int orientation) {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
