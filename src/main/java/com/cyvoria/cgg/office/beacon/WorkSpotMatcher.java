/*
 * Finds the WorkSpot whose detail matches a scanned Beacon. Major, minor and the three extras are
 * compared as strings, with the beacon's ints turned to text by String.valueOf, so a detail must
 * hold "258" rather than "0102". The first spot that matches all five wins. A null list or beacon,
 * or no match, gives null.
 */
package com.cyvoria.cgg.office.beacon;

import com.cyvoria.cgg.office.model.WorkSpot;

import java.util.ArrayList;

/**
 * 根据特征信息，获取Beacon所处地点
 */
public class WorkSpotMatcher {

    /**
     * 根据Major、Minor及三个附加值匹配工作地点
     *
     * @param beacon       扫描到的Beacon
     * @param workSpotList 工作地点列表
     * @return 匹配的工作地点，没有时返回null
     */
    public static WorkSpot findWorkSpot(Beacon beacon, ArrayList<WorkSpot> workSpotList) {
        WorkSpot workSpot = null;
        if (workSpotList != null && beacon != null) {
            for (int i = 0; i < workSpotList.size(); i++) {

                String major = workSpotList.get(i).getWorkSpotDetail().getMajor();
                String minor = workSpotList.get(i).getWorkSpotDetail().getMinor();
                String f1 = workSpotList.get(i).getWorkSpotDetail().getF1();
                String f2 = workSpotList.get(i).getWorkSpotDetail().getF2();
                String f3 = workSpotList.get(i).getWorkSpotDetail().getF3();

                // A null extra on the beacon becomes the text "null" here. The detail's own fields
                // are dereferenced, so none of them may be null.
                if (major.equals(String.valueOf(beacon.getMajor())) &&
                        minor.equals(String.valueOf(beacon.getMinor())) &&
                        f1.equals(String.valueOf(beacon.getExtra1())) &&
                        f2.equals(String.valueOf(beacon.getExtra2())) &&
                        f3.equals(String.valueOf(beacon.getExtra3()))
                ) {
                    workSpot = workSpotList.get(i);
                    break;
                }
            }
        }
        return workSpot;
    }


}
