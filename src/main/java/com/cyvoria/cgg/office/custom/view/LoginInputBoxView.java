/*
 * A login text field made of a leading icon, an edit field and a clear button, inflated from
 * custom_login_inputbox. The clear button empties the field and is shown only while the field has
 * focus; most setters, including the background ones, are redirected to the inner edit field, so
 * the container itself keeps only its layout-given background.
 */
package com.cyvoria.cgg.office.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvoria.cgg.share.free.R;

public class LoginInputBoxView extends LinearLayout {

    private EditText editText;
    private ImageView boxImage;
    private ImageView clearImage;

    public LoginInputBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_login_inputbox, this);
        boxImage = findViewById(R.id.iv_box);
        clearImage = findViewById(R.id.iv_clear);
        editText = findViewById(R.id.et_editText);
        // Clearing sets the text to an empty string, so getText then returns "" rather than null.
        clearImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        // Visibility changes only on focus events, so before the first one the clear icon keeps
        // whatever visibility the layout gives it.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                clearImage.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Replaces the whole input type rather than adding a flag, so a type set earlier through
     * setInputType is lost.
     */
    public void setPasswordMode() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * The background overrides style the inner EditText. Only a background from the layout, set by
     * the base constructor before the EditText exists, styles this container.
     */
    @Override
    public void setBackground(Drawable background) {
        if (editText == null) {
            super.setBackground(background);
        } else {
            editText.setBackground(background);
        }
    }

    /**
     * Always styles the edit field, never the container.
     */
    @Override
    public void setBackgroundColor(int color) {
        editText.setBackgroundColor(color);
    }

    public void setHint(int id) {
        editText.setHint(id);
    }

    public void setHintColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setImageView(int id) {
        boxImage.setImageResource(id);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setText(int id) {
        editText.setText(id);
    }

    public void setText(CharSequence charSequence) {
        editText.setText(charSequence);
    }

}
