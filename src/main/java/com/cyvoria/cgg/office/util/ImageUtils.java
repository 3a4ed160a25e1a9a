package com.cyvoria.cgg.office.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /**
     * Null, empty or undecodable text gives null.
     */
    public static Bitmap decodeBase64Bitmap(String encoded) {
        if (StringUtils.isNullOrEmpty(encoded)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap decodeBitmap(String encoded) {
        return decodeBase64Bitmap(encoded);
    }

    /**
     * JPEG at quality 90, as Base64 text on one line.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Rotates by 180 degrees per half turn: a front camera mounted at 90 degrees gives frames
     * upside down next to the usual 270.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int halfTurns) {
        Matrix matrix = new Matrix();
        matrix.postRotate(180f * halfTurns);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Converts an NV21 preview frame of the camera's preview size to an ARGB bitmap, as the
     * sensor gives it (not rotated). The conversion is done here in Java (BT.601, video range)
     * rather than through YuvImage's JPEG.
     */
    public static Bitmap getBitmapFromPreview(Activity activity, byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            // One V,U pair per 2x2 block, after the full Y plane.
            int uvRow = width * height + (row >> 1) * width;
            for (int col = 0; col < width; col++) {
                int y = Math.max((data[row * width + col] & 0xff) - 16, 0);
                int v = (data[uvRow + (col & ~1)] & 0xff) - 128;
                int u = (data[uvRow + (col & ~1) + 1] & 0xff) - 128;
                int r = clamp((1192 * y + 1634 * v) >> 10);
                int g = clamp((1192 * y - 833 * v - 400 * u) >> 10);
                int b = clamp((1192 * y + 2066 * u) >> 10);
                argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
