/*
 * Serializable holder for one face-processing result. It carries the grayscale and RGBA frames and
 * the cropped face as OpenCV Mats, an encoded image string and an info map. It also holds the
 * recognition outcome as a success flag, face id and confidence. The constructor sets only the
 * three Mats; the other fields start as null, false or 0 until their setters run.
 */
package com.cyvoria.cgg.office.face;

import androidx.collection.ArrayMap;

import java.io.Serializable;

import org.opencv.core.Mat;

public class MatFace implements Serializable {

    /**
     * The Mats are stored by reference, so releasing one elsewhere also affects the one held here.
     */
    private Mat gray;
    private Mat rgba;
    private Mat rgbaFace;
    private String encodedImage;
    private ArrayMap<String, Object> faceInfoMap;
    private boolean recognizeSuccess;
    private long faceId;
    private long confidence;

    public MatFace(Mat gray, Mat rgba, Mat rgbaFace) {
        this.gray = gray;
        this.rgbaFace = rgbaFace;
        this.rgba = rgba;
    }

    public long getConfidence() {
        return confidence;
    }

    public String getEncodedImage() {
        return encodedImage;
    }

    public long getFaceId() {
        return faceId;
    }

    public ArrayMap<String, Object> getFaceInfoMap() {
        return faceInfoMap;
    }

    public Mat getGray() {
        return gray;
    }

    public Mat getRgba() {
        return rgba;
    }

    public Mat getRgbaFace() {
        return rgbaFace;
    }

    public boolean isRecognizeSuccess() {
        return recognizeSuccess;
    }

    public void setConfidence(long confidence) {
        this.confidence = confidence;
    }

    public void setEncodedImage(String encodedImage) {
        this.encodedImage = encodedImage;
    }

    public void setFaceId(long faceId) {
        this.faceId = faceId;
    }

    public void setFaceInfoMap(ArrayMap<String, Object> faceInfoMap) {
        this.faceInfoMap = faceInfoMap;
    }

    public void setGray(Mat gray) {
        this.gray = gray;
    }

    public void setRecognizeSuccess(boolean recognizeSuccess) {
        this.recognizeSuccess = recognizeSuccess;
    }

    public void setRgba(Mat rgba) {
        this.rgba = rgba;
    }

    public void setRgbaFace(Mat rgbaFace) {
        this.rgbaFace = rgbaFace;
    }
}
