/*
 * Helpers over an Integer-to-Double map of scores: a reverse lookup of a key by value, and the
 * minimum, mean and maximum of the values.
 */
package com.cyvoria.cgg.office.face;

import java.util.Map;

public class MapUtil {

    //根据Value，得到第一个Key.
    public static int getKeyFromValue(Map<Integer, Double> map, double value) {
        int key = 0;
        if (map == null) {
            return key;
        }

        // Values are compared by their String.valueOf text. The first key in iteration order wins,
        // and no match returns 0, which looks the same as a real key 0.
        String valStr = String.valueOf(value);

        Object[] keys = map.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            String entryValStr = String.valueOf(map.get(keys[i]).doubleValue());

            if (valStr.equals(entryValStr)) {
                key = (int) keys[i];
                break;
            }

        }
        return key;
    }

    //得到最小值
    public static double getMatchSingleNumber(Map<Integer, Double> map) {
        // 9999 is the starting bound, so an empty map, or one whose values are all 9999 or more,
        // returns 9999.
        double matchNumber = 9999;
        for (double value : map.values()) {
            if (matchNumber > value) {
                matchNumber = value;
            }
        }
        return matchNumber;
    }

    //获得所有值的平均值
    public static double getMatchAverageNumber(Map<Integer, Double> map) {
        double matchNumber = 0;
        for (double value : map.values()) {
            matchNumber += value;
        }
        // An empty map divides 0 by 0 and gives NaN.
        matchNumber = matchNumber / map.size();
        return matchNumber;
    }

    //得到最大值
    public static double getMatchAllNumber(Map<Integer, Double> map) {
        // Starting at 0 means an empty map or all-negative values return 0.
        double matchNumber = 0;
        for (double value : map.values()) {
            if (matchNumber < value) {
                matchNumber = value;
            }
        }
        return matchNumber;
    }
}
