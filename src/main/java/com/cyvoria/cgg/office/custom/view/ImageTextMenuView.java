/*
 * A reusable menu row: it inflates the menu_item layout into itself, keeps references to the icon,
 * label, thin divider line and background layout found there, and forwards each setter to one of
 * those children. The getters hand out the children themselves for any styling the setters don't
 * cover.
 */
package com.cyvoria.cgg.office.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvoria.cgg.share.free.R;

public class ImageTextMenuView extends LinearLayout {

    private LinearLayout menuLayout;
    private ImageView imageView;
    private TextView textView;
    private View lineView;

    /**
     * Only the XML-style constructor exists, and the child lookups must run after inflation, since
     * they search the views just added under this layout.
     */
    public ImageTextMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.menu_item, this);
        textView = findViewById(R.id.textView);
        imageView = findViewById(R.id.imageView);
        lineView = findViewById(R.id.lineViewSmall);
        menuLayout = findViewById(R.id.ll_menu);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View getLineView() {
        return lineView;
    }

    public LinearLayout getMenuLayout() {
        return menuLayout;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setImage(int id) {
        imageView.setImageResource(id);
    }

    public void setLineColor(int color) {
        lineView.setBackgroundColor(color);
    }

    public void setMenuColor(int color) {
        menuLayout.setBackgroundColor(color);
    }

    /**
     * Turning single line on also cuts overflow with a trailing ellipsis; turning it off leaves
     * whatever ellipsize mode was set before.
     */
    public void setSingleLine(boolean singleLine) {
        textView.setSingleLine(singleLine);
        if (singleLine)
            textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setText(int id) {
        textView.setText(id);
    }

    public void setText(String str) {
        textView.setText(str);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

}
