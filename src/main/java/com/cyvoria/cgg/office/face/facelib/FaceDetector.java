package com.cyvoria.cgg.office.face.facelib;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.cyvoria.cgg.share.free.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.objdetect.CascadeClassifier;

/**
 * Finds faces with a Haar cascade and crops the chosen face for recognition.
 */
public class FaceDetector {

    public static final String CASCADE_CLASSIFIER_FILE = "haarcascade_frontalface.yml";
    public static final String FACE_MAT = "face_mat";
    public static final String FACE_RECT_ORIGINAL = "face_rect_original";
    public static final String FACE_RECT_CROP = "face_rect_crop";

    private CascadeClassifier cascadeClassifier;

    //Parameter specifying how much the image size is reduced at each image scale. (greater more quickly)
    private double scaleFactor = 1.1;
    //Parameter specifying how many neighbors each candidate rectangle should have to retain it. (lesser more false positive)
    private int minNeighbors = 2;

    private int flags = 0;

    /**
     * minSize and maxSize apply to the gray image scaled to 480, not to the caller's original
     * size.
     */
    private Size minSize = new Size(30, 30);
    private Size maxSize = new Size(9999, 9999);

    public FaceDetector(Context context) throws IOException {
        String cascadeFile = copyCascadeFileToSandbox(context);

        // Load cascade classifier from sandbox path
        this.cascadeClassifier = new CascadeClassifier(cascadeFile);
    }

    /**
     * CascadeClassifier loads from a file path, not from an Android resource, so the raw resource
     * is copied into app storage once. An existing (complete) copy is reused, so a changed resource
     * only takes effect after that file is deleted.
     */
    private String copyCascadeFileToSandbox(Context context) throws IOException {
        // Create cascade folder if not exists
        File cascadePath = new File(context.getFilesDir().getPath() + File.separator +
                FaceDetector.class.getSimpleName());
        if (!cascadePath.exists() && !cascadePath.mkdir()) {
            throw new IOException("create cascade folder failed");
        }

        String cascadeFilePath = cascadePath.getAbsolutePath() + File.separator + CASCADE_CLASSIFIER_FILE;
        File destFile = new File(cascadeFilePath);

        if (!destFile.exists()) {
            // Written under a temporary name and renamed once complete, so that a copy that fails
            // partway is not taken for the file later. Both streams are closed on failure too.
            File tempFile = new File(cascadeFilePath + ".tmp");
            try (InputStream inputStream = context.getResources().openRawResource(R.raw.haarcascade_frontalface_alt2);
                 FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
            }
            if (!tempFile.renameTo(destFile)) {
                throw new IOException("save cascade file failed");
            }
        }
        return cascadeFilePath;
    }

    private Rect[] detectFace(Mat sourceMat) {
        // Both helpers write back into sourceMat, so the caller's Mat becomes the gray image
        // scaled to 480, and the returned rects use its coordinates. The later crop from the same
        // Mat therefore lines up.
        Mat mat = sourceMat;
        mat = OpenCVUtils.getGrayMat(mat);
        mat = OpenCVUtils.resize(mat, OpenCVUtils.SIZE_480);

        MatOfRect faceRect = new MatOfRect();
        cascadeClassifier.detectMultiScale(mat, faceRect, scaleFactor, minNeighbors, flags, minSize, maxSize);
        Rect[] rects = faceRect.toArray();
        faceRect.release();
        return rects;
    }

    public ArrayMap<String, Object> detectBiggestFace(Mat sourceMat) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        Rect[] rects = detectFace(sourceMat);
        // Returns null when no face is found.
        if (rects.length == 0) {
            return null;
        }
        int biggestIndex = 0;
        try {
            //get the biggest rect from the rect list
            for (int i = 0; i < rects.length; i++) {
                // Strict greater-than keeps the first of several equally sized rects.
                if (rects[i].height * rects[i].width > rects[biggestIndex].height * rects[biggestIndex].width) {
                    biggestIndex = i;
                }
            }

            Rect originalRect = rects[biggestIndex];
            Rect cropRect = getCropFaceRect(originalRect);

            //crop the image
            Mat faceMatRaw = OpenCVUtils.subMat(sourceMat, cropRect);

            map.put(FACE_MAT, faceMatRaw);
            map.put(FACE_RECT_ORIGINAL, originalRect);
            map.put(FACE_RECT_CROP, cropRect);
        } catch (Exception e) {
            // Any failure while cropping also yields null, the same as finding no face.
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    public ArrayMap<String, Object> detectSingleFace(Mat sourceMat) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        Rect[] rects = detectFace(sourceMat);
        // Zero faces and several faces both give null; only a single face is cropped.
        if (rects.length != 1) {
            return null;
        }
        try {
            Rect originalRect = rects[0];
            Rect cropRect = getCropFaceRect(originalRect);

            //crop the image
            Mat faceMatRaw = OpenCVUtils.subMat(sourceMat, cropRect);

            map.put(FACE_MAT, faceMatRaw);
            map.put(FACE_RECT_ORIGINAL, originalRect);
            map.put(FACE_RECT_CROP, cropRect);
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    public int getFlags() {
        return flags;
    }

    public Size getMaxSize() {
        return maxSize;
    }

    public int getMinNeighbors() {
        return minNeighbors;
    }

    public Size getMinSize() {
        return minSize;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Drops a sixth from the left, the right and the top. A 120x120 rect at (0,0) gives (20,20)
     * with size 80x100. Integer division floors, so a width of 100 gives 66.
     */
    public Rect getCropFaceRect(Rect originalRect) {
        Rect cropRect = new Rect(
                originalRect.x + originalRect.width / 6,
                originalRect.y + originalRect.height / 6,
                originalRect.width / 3 * 2,
                originalRect.height / 6 * 5);
        return cropRect;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setMaxSize(Size maxSize) {
        this.maxSize = maxSize;
    }

    public void setMinNeighbors(int minNeighbors) {
        this.minNeighbors = minNeighbors;
    }

    public void setMinSize(Size minSize) {
        this.minSize = minSize;
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
}
