/*
 * Trains a natively created LBPH recognizer on one image per call: the source is resized,
 * histogram-equalized in place, and passed with its label as a one-image training set.
 */
package com.cyvoria.opencvlib.face.recognize;

import com.cyvoria.opencvlib.ImageResizer;

import java.util.ArrayList;
import java.util.List;

import org.opencv.contrib.FaceRecognizer;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class LBPHFaceRecognizer extends FaceRecognizer {
    public LBPHFaceRecognizer() {
        super(nativeCreateLBPHFaceRecognizer());
    }

    public void trainImage(Mat src, long label) {
        Mat image = ImageResizer.resize(src, 160);
        Imgproc.equalizeHist(image, image);
        List<Mat> images = new ArrayList<>();
        // Each label sits in a 1x1 single-channel 32-bit integer matrix, one entry per training
        // image.
        Mat labels = new Mat(1, 1, CvType.CV_32SC1);
        images.add(image);
        labels.put(0, 0, label);
        train(images, labels);
    }

    private static native long nativeCreateLBPHFaceRecognizer();
}
