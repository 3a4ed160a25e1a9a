/*
 * Wraps an OpenCV LBPH model that holds one face image and one label, and is trained, saved to a
 * path, loaded from a path and queried.
 */
package com.cyvoria.cgg.office.face.facelib;

import java.util.ArrayList;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class LBPHFaceRecognizer {

    private org.opencv.face.LBPHFaceRecognizer mInstance;

    /**
     * Only code in this package can construct it, as FaceHelper does.
     */
    protected LBPHFaceRecognizer() {
        mInstance = org.opencv.face.LBPHFaceRecognizer.create();
    }

    public void load(String modelPath) {
        mInstance.read(modelPath);
    }

    public void predict(Mat testImageMat, int[] labels, double[] distances) {
        mInstance.predict(testImageMat, labels, distances);
    }

    public void save(String modelPath) {
        mInstance.save(modelPath);
    }

    /**
     * Applies the same 160-pixel resize and equalization as predictMatchEvery, so training and
     * query images match; the face Mat passed in is changed in place. The label is stored in a
     * 32-bit integer Mat.
     */
    public void trainModel(Mat faceMat, long personId) {
        faceMat = OpenCVUtils.resize(faceMat, OpenCVUtils.SIZE_160);
        Imgproc.equalizeHist(faceMat, faceMat);

        ArrayList<Mat> faceMats = new ArrayList<>();
        Mat labelMat = new Mat(1, 1, CvType.CV_32SC1);

        faceMats.add(faceMat);
        //Doc: labels the class labels corresponding to the images
        labelMat.put(0, 0, (double) personId);

        mInstance.train(faceMats, labelMat);
    }
}
