/*
 * Static helpers for checking, graying, scaling and cropping the Mats used by detection and
 * recognition. getGrayMat and resize write into the Mat they are given and return it, while
 * resizeWidth returns a new Mat. For a null or empty Mat each returns null, except subMat, which
 * returns its input.
 */
package com.cyvoria.cgg.office.face.facelib;

import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class OpenCVUtils {

    public static final int SIZE_160 = 160;
    public static final int SIZE_320 = 320;
    public static final int SIZE_480 = 480;

    public static Mat getGrayMat(Mat sourceMat) {
        if (!isMatAvail(sourceMat)) {
            return null;
        }

        // Converts in place (3 channels: imread's BGR; 4: bitmapToMat's RGBA); 1 channel is unchanged.
        if (sourceMat.channels() == 3) {
            Imgproc.cvtColor(sourceMat, sourceMat, Imgproc.COLOR_BGR2GRAY);
        } else if (sourceMat.channels() == 4) {
            Imgproc.cvtColor(sourceMat, sourceMat, Imgproc.COLOR_RGBA2GRAY);
        }
        return sourceMat;
    }

    public static boolean isMatAvail(Mat mat) {
        if (null != mat && !mat.empty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scales so the longer side equals size and keeps the aspect ratio; a square takes the rows
     * branch. Example: 640 cols by 480 rows with size 480 gives scale 1.333 and 480x360, a shrink,
     * so area interpolation is used.
     */
    public static Mat resize(Mat sourceMat, int size) {
        if (!isMatAvail(sourceMat)) {
            return null;
        }

        // Any other size value is used as given.
        if (size == SIZE_160) {
            size = SIZE_160;
        } else if (size == SIZE_320) {
            size = SIZE_320;
        } else if (size == SIZE_480) {
            size = SIZE_480;
        }

        boolean isSmaller = false;
        Size desSize;

        if (sourceMat.cols() > sourceMat.rows()) {    // 长宽都根据长度对比计算
            float scale = (float) sourceMat.cols() / size;
            desSize = new Size(size, Math.round(sourceMat.rows() / scale));
            isSmaller = (scale > 1) ? true : false;
        } else {
            float scale = (float) sourceMat.rows() / size;
            desSize = new Size(Math.round(sourceMat.cols() / scale), size);
            isSmaller = (scale > 1) ? true : false;
        }

        // 缩小时使用区域插值，放大时使用双线性插值
        Imgproc.resize(sourceMat, sourceMat, desSize, 0, 0, (isSmaller ? Imgproc.INTER_AREA : Imgproc.INTER_LINEAR));
        return sourceMat;
    }

    public static Mat resizeWidth(Mat sourceMat, int width) {
        if (!isMatAvail(sourceMat)) {
            return null;
        }

        int srcWidth = sourceMat.width();
        int srcHeight = sourceMat.height();
        // Height is truncated: 640x480 resized to width 320 gives 240.
        int height = (int) ((double) srcHeight * width / srcWidth);

        Mat dst = sourceMat.clone();
        Imgproc.resize(sourceMat, dst, new Size(width, height));
        return dst;
    }

    /**
     * Returns the source when it is empty or when the rect is wider or taller than it; otherwise
     * returns a submat view that shares the source's pixels.
     */
    public static Mat subMat(Mat sourceMat, Rect rect) {
        if (!isMatAvail(sourceMat)) {
            return sourceMat;
        }
        if (sourceMat.cols() < rect.width || sourceMat.rows() < rect.height) {
            return sourceMat;
        }
        return sourceMat.submat(rect);
    }
}
