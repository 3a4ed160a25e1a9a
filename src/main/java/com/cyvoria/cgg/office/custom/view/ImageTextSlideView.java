/*
 * A side-menu entry that inflates left_menu_item into itself and lets callers set its icon, from a
 * resource or a bitmap, and its label, from a string resource or plain text.
 */
package com.cyvoria.cgg.office.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvoria.cgg.share.free.R;

public class ImageTextSlideView extends RelativeLayout {

    private TextView textView;
    private ImageView imageView;

    /**
     * Inflation must come first; the text and image lookups then find the children it attached
     * under this layout.
     */
    public ImageTextSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.left_menu_item, this);
        RelativeLayout itemView = findViewById(R.id.itemView);
        textView = findViewById(R.id.textView);
        imageView = findViewById(R.id.imageView);
    }

    public void setImage(int id) {
        imageView.setImageResource(id);
    }

    /**
     * Replaces any icon set by resource id, since both image setters write the same ImageView.
     */
    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setText(int id) {
        textView.setText(id);
    }

    public void setText(String str) {
        textView.setText(str);
    }

}
