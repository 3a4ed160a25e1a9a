package com.cyvoria.cgg.office.activity.navigation.content.punchcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {

    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The ratio the view keeps, as width to height (for example the preview size); zero on either
     * side takes the full measured size.
     */
    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero on either side means no ratio is set, and the view takes the full measured size.
        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Fit the ratio inside the measured size
            if (width < height * ratioWidth / ratioHeight) {
                int newHeight = ratioHeight * width/ ratioWidth;
                setMeasuredDimension(width, newHeight);
            }else{
                int newWidth = ratioWidth * height / ratioHeight;
                setMeasuredDimension(newWidth, height);
            }
        }
    }
}
