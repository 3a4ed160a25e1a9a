/*
 * Keeps one single-image LBPH recognizer per enrolled person and matches a face against all of
 * them. A model comes from a saved model file, from an image file that is trained and then saved
 * (loadModel), or from an in-memory Mat (addFaceModel). Each training path runs the detector to
 * crop the largest face first. Person ids whose enrollment fails are collected in badFaces, and
 * predictMatchEvery runs every recognizer on one face and returns label-to-distance pairs in the
 * shape PredictResult takes.
 */
package com.cyvoria.cgg.office.face.facelib;

import android.content.Context;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class FaceHelper {
    /**
     * Filled only by loadModel and the Mat overload of trainSingleModel; predictMatchEvery queries
     * it in insertion order.
     */
    private List<LBPHFaceRecognizer> faceRecognizerList;
    private FaceDetector faceDetector;
    /**
     * The getter returns this same list, so callers see later additions.
     */
    private List<Long> badFaces;
    private boolean isEnable;

    public FaceHelper(Context context) throws IOException {
        this.faceDetector = new FaceDetector(context);
        this.faceRecognizerList = new ArrayList<>();
        this.badFaces = new ArrayList<>();
        this.isEnable = true;
    }

    /**
     * Any exception while checking is printed and treated as the file being absent.
     */
    private boolean checkFileExist(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Adds to neither faceRecognizerList nor badFaces; loadModel does both. detectBiggestFace
     * grays and resizes the loaded image in place, so the cropped face is single-channel, as
     * equalizeHist in training needs.
     */
    private LBPHFaceRecognizer trainSingleModel(String imagePath, long personId) {
        Mat imageFileMat = Imgcodecs.imread(imagePath);
        SimpleArrayMap<String, Object> map = faceDetector.detectBiggestFace(imageFileMat);

        if (null == map) {
            return null;
        }

        Mat faceMat = (Mat) map.get(FaceDetector.FACE_MAT);

        if (null != faceMat && !faceMat.empty()) {
            LBPHFaceRecognizer faceRecognizer = new LBPHFaceRecognizer();
            faceRecognizer.trainModel(faceMat, personId);
            return faceRecognizer;
        } else {
            return null;
        }
    }

    /**
     * Unlike the path overload, this registers the new recognizer itself; a null detector result
     * returns without touching badFaces, while an empty cropped Mat records the person as bad.
     */
    private LBPHFaceRecognizer trainSingleModel(Mat targetMat, long personId) {
        SimpleArrayMap<String, Object> map = faceDetector.detectBiggestFace(targetMat);

        if (null == map) {
            return null;
        }
        Mat faceMat = (Mat) map.get(FaceDetector.FACE_MAT);

        if (null != faceMat && !faceMat.empty()) {
            LBPHFaceRecognizer faceRecognizer = new LBPHFaceRecognizer();
            faceRecognizer.trainModel(faceMat, personId);
            faceRecognizerList.add(faceRecognizer);
            return faceRecognizer;
        } else {
            badFaces.add(personId);
            return null;
        }
    }

    public boolean addFaceModel(Mat targetMat, long personId) {
        LBPHFaceRecognizer faceRecognizer = trainSingleModel(targetMat, personId);
        if (faceRecognizer != null) {
            return true;
        }
        return false;
    }

    public ArrayMap<String, Object> detectBiggestFace(Mat targetMat) {
        return faceDetector.detectBiggestFace(targetMat);
    }

    public ArrayMap<String, Object> detectSingleFace(Mat targetMat) {
        return faceDetector.detectSingleFace(targetMat);
    }

    public List<Long> getBadFaces() {
        return badFaces;
    }

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * An existing model file is loaded without checking that it matches personId or imagePath;
     * otherwise the image is trained and the model saved there, so the next call skips training.
     */
    public void loadModel(String modelPath, String imagePath, long personId) {
        LBPHFaceRecognizer faceRecognizer;
        if (checkFileExist(modelPath)) {
            faceRecognizer = new LBPHFaceRecognizer();
            faceRecognizer.load(modelPath);
        } else {
            faceRecognizer = trainSingleModel(imagePath, personId);
            if (null != faceRecognizer) {
                faceRecognizer.save(modelPath);
            } else {
                badFaces.add(personId);
            }
        }
        if (null != faceRecognizer) {
            faceRecognizerList.add(faceRecognizer);
        }
    }

    /**
     * The target must be an 8-bit single-channel face image, since equalizeHist accepts only that;
     * it is resized and equalized in place like the training faces, so the caller's Mat changes.
     */
    public ArrayMap<Integer, Double> predictMatchEvery(Mat targetMat) {
        if (null == targetMat || targetMat.empty()) {
            return null;
        }
        if (!targetMat.empty()) {
            targetMat = OpenCVUtils.resize(targetMat, OpenCVUtils.SIZE_160);
            Imgproc.equalizeHist(targetMat, targetMat);
        }

        ArrayMap<Integer, Double> predictResults = new ArrayMap<>();
        for (int i = 0; i < faceRecognizerList.size(); i++) {
            LBPHFaceRecognizer faceRecognizer = faceRecognizerList.get(i);
            int[] labels = new int[1];
            double[] distances = new double[1];
            faceRecognizer.predict(targetMat, labels, distances);
            int personId = labels[0];
            double confidence = distances[0];
            // Keys are predicted labels, so two recognizers trained on the same id leave only the
            // last distance; an empty recognizer list yields an empty map.
            predictResults.put(personId, confidence);
        }
        return predictResults;
    }

    public void setBadFaces(List<Long> badFaces) {
        this.badFaces = badFaces;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }
}
