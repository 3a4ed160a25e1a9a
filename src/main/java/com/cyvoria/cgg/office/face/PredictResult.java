/*
 * Condenses per-model match distances, keyed by face id, into one recognition verdict. The
 * constructor scans the map once for the lowest, highest and mean distance, then tests up to three
 * enabled threshold rules and counts how many pass. The number of enabled rules, capped by
 * availableCase, is how many passes are required. With no rule counted it falls back to a fixed
 * distance limit, and all results are fixed at construction and read through getters.
 */
package com.cyvoria.cgg.office.face;

import androidx.collection.ArrayMap;

public class PredictResult {

    private String workDetail = "";

    private double minConfidence;
    private double maxConfidence;
    private double averageConfidence;

    private int minFaceId;
    private int maxFaceId;
    private int averageId;

    private int recognizeFaceId;
    private double recognizeConfidence;
    private boolean recognizeSuccess;

    /**
     * A null or empty map leaves every number at zero, workDetail empty and recognizeSuccess
     * false.
     */
    public PredictResult(ArrayMap<Integer, Double> results,
                         boolean isAverage, int averageLevel,
                         boolean isMedian, int medianLevel,
                         boolean isMax, int maxLevel,
                         int availableCase) {
        if (null == results || results.size() == 0) {
            return;
        }
        this.minConfidence = 9999;
        this.maxConfidence = 0;
        this.averageConfidence = 0;

        int calculateLevelSum = 0;
        for (int faceId : results.keySet()) {
            double confidence = results.get(faceId);
            //最小值计算
            if (this.minConfidence > confidence) {
                this.minConfidence = confidence;
                this.minFaceId = faceId;
            }
            //最大值计算
            if (this.maxConfidence < confidence) {
                this.maxConfidence = confidence;
                this.maxFaceId = faceId;
            }
            //均值计算
            this.averageConfidence += confidence;
            //记录工作日志
            this.workDetail += "faceId : " + faceId + ", confidence: " + confidence + "\n";
        }
        //均值计算
        this.averageConfidence /= results.size();

        //分别检测是否在阈值内(小于是优，大于是劣），每通过一项规则计数加一
        this.averageId = this.minFaceId;
        // Rules run in this order: median picks the highest-distance face, max fills the pick only
        // while it is still 0, and average overwrites it, so when average is on it always decides
        // the reported face.
        if (isMedian) {
            calculateLevelSum += (this.maxConfidence < medianLevel) ? 1 : 0;
            recognizeFaceId = maxFaceId;
            recognizeConfidence = maxConfidence;
        }
        if (isMax) {
            calculateLevelSum += (this.averageConfidence < maxLevel) ? 1 : 0;
            if (recognizeFaceId == 0) {
                recognizeFaceId = averageId;
                recognizeConfidence = minConfidence;
            }
        }

        // Example: {3: 40.0, 7: 80.0} with only isAverage on and averageLevel 50 gives min 40 at
        // id 3, max 80 at id 7 and mean 60; 40 < 50 adds one pass and face 3 is reported with
        // 40.0.
        if (isAverage) {
            calculateLevelSum += (this.minConfidence < averageLevel) ? 1 : 0;
            recognizeFaceId = averageId;
            recognizeConfidence = minConfidence;
        }
        //根据配置确定通过率允许是多少；没有启用规则时，最小值不大于 71 即为通过

        int cases = getCases(isMedian, isAverage, isMax, availableCase);
        // With availableCase 1 in the example above, cases is 1 and one pass suffices; if cases is
        // 0 and min exceeds 71, recognizeSuccess stays false.
        if (cases == 0) {
            if (this.minConfidence <= 71) {
                this.recognizeSuccess = true;
                return;
            }
        } else {
            this.recognizeSuccess = cases <= calculateLevelSum ? true : false;
        }
    }

    /**
     * Counts enabled rules and caps the count at maxCases, so availableCase 2 with all three rules
     * on needs only two passes.
     */
    private int getCases(boolean medianState, boolean averageState, boolean maxState,int maxCases){
        int count=0;
        count +=medianState?1:0;
        count +=averageState?1:0;
        count +=maxState?1:0;
        return count>maxCases?maxCases:count;
    }

    public double getAverageConfidence() {
        return averageConfidence;
    }

    public int getAverageId() {
        return averageId;
    }

    public double getMaxConfidence() {
        return maxConfidence;
    }

    public int getMaxFaceId() {
        return maxFaceId;
    }

    public double getMinConfidence() {
        return minConfidence;
    }

    public int getMinFaceId() {
        return minFaceId;
    }

    public double getRecognizeConfidence() {
        return recognizeConfidence;
    }

    public int getRecognizeFaceId() {
        return recognizeFaceId;
    }

    public String getWorkDetail() {
        return workDetail;
    }

    public boolean isRecognizeSuccess() {
        return recognizeSuccess;
    }

    public void setWorkDetail(String workDetail) {
        this.workDetail = workDetail;
    }
}
