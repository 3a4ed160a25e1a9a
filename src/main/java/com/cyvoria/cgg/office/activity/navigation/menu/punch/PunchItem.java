/*
 * Turns one time record into six display items, one per punch slot. Each holds the raw time, the
 * full date-time, the abnormal flags, a label, whether the punch is needed and the attendance
 * date. When the record gives no label for a slot, a localised default is chosen from the slot
 * name passed in. fromRecords maps a list of records to a list of these six-item lists.
 */
package com.cyvoria.cgg.office.activity.navigation.menu.punch;

import android.content.Context;

import com.cyvoria.cgg.office.model.TimeRecord;
import com.cyvoria.cgg.share.free.R;

import java.util.ArrayList;

/**
 * 顯示所需数据
 */

public class PunchItem {

    private String time;     //時間, 用來決定顯示給用戶的時間是否拍卡
    private String dateTime; //完整, 包含年月日時分秒, 顯示給用戶需要根據情況截取
    private String label;
    private String date;     //日期 用來判斷是否跨天打卡

    /**
     * Taken from the record's abnormal value for this slot. The adapter reads bit 1 for a red time
     * and bits 2 and 4 for its two marks.
     */
    private int flags;

    private boolean needed;

    /**
     * Context and punchFlag are used only to resolve the label and are not stored.
     */
    public PunchItem(String time, String dateTime, int flags, String label, boolean needed, String date,
                     Context context, String punchFlag) {
        this.time = time;
        this.dateTime = dateTime;
        this.flags = flags;
        this.date = date;
        this.needed = needed;
        resolveLabel(context, label, punchFlag);
    }

    /**
     * A null record gives null, not an empty list.
     */
    public static ArrayList<PunchItem> fromRecord(TimeRecord r, Context ctx) {
        if (r == null) {
            return null;
        }
        ArrayList<PunchItem> items = new ArrayList<>();
        PunchItem punchWorkIn = new PunchItem(r.getOriWorkIn(), r.getOriWorkInRecord(), r.getAbnormalWorkIn(), r.getWorkInLabel(), r.isWorkInNeed(), r.getTimeSheetDate(), ctx, "WORK_IN");
        PunchItem punchWorkOut = new PunchItem(r.getOriWorkOut(), r.getOriWorkOutRecord(), r.getAbnormalWorkOut(), r.getWorkOutLabel(), r.isWorkOutNeed(), r.getTimeSheetDate(), ctx, "WORK_OUT");
        PunchItem punchLunchOut = new PunchItem(r.getOriLunchOut(), r.getOriLunchOutRecord(), r.getAbnormalLunchOut(), r.getLunchOutLabel(), r.isLunchOutNeed(), r.getTimeSheetDate(), ctx, "LUNCH_OUT");
        PunchItem punchLunchIn = new PunchItem(r.getOriLunchIn(), r.getOriLunchInRecord(), r.getAbnormalLunchIn(), r.getLunchInLabel(), r.isLunchInNeed(), r.getTimeSheetDate(), ctx, "LUNCH_IN");
        PunchItem punchOTIn = new PunchItem(r.getOriOtIn(), r.getOriOtInRecord(), r.getAbnormalOtIn(), r.getOtInLabel(), r.isOtInNeed(), r.getTimeSheetDate(), ctx, "OT_IN");
        PunchItem punchOTOut = new PunchItem(r.getOriOtOut(), r.getOriOtOutRecord(), r.getAbnormalOtOut(), r.getOtOutLabel(), r.isOtOutNeed(), r.getTimeSheetDate(), ctx, "OT_OUT");

        // The display order is work in, lunch out, lunch in, work out, OT in, OT out, which is not
        // the order the items were built in above.
        items.add(punchWorkIn);
        items.add(punchLunchOut);
        items.add(punchLunchIn);
        items.add(punchWorkOut);
        items.add(punchOTIn);
        items.add(punchOTOut);

        return items;
    }

    /**
     * Returns null, not an empty list, for null or empty input. A null record inside the list adds
     * a null entry.
     */
    public static ArrayList<ArrayList<PunchItem>> fromRecords(ArrayList<TimeRecord> rs, Context ctx) {
        if (rs == null || rs.isEmpty()) {
            return null;
        }
        ArrayList<ArrayList<PunchItem>> punches = new ArrayList<>();
        for (TimeRecord r : rs) {
            punches.add(fromRecord(r, ctx));
        }
        return punches;
    }

    /**
     * Only a null or empty label is replaced, and an unknown punchFlag leaves it as passed, so the
     * label can still end up null or empty. For example, a null label with WORK_OUT takes the
     * work_out string.
     */
    private void resolveLabel(Context context, String label, String punchFlag) {
        if (label == null || label.isEmpty()) {
            if ("WORK_IN".equals(punchFlag)) {
                label = context.getString(R.string.work_in);
            } else if ("WORK_OUT".equals(punchFlag)) {
                label = context.getString(R.string.work_out);
            } else if ("LUNCH_OUT".equals(punchFlag)) {
                label = context.getString(R.string.lunch_out);
            } else if ("LUNCH_IN".equals(punchFlag)) {
                label = context.getString(R.string.lunch_in);
            } else if ("OT_OUT".equals(punchFlag)) {
                label = context.getString(R.string.ot_out);
            } else if ("OT_IN".equals(punchFlag)) {
                label = context.getString(R.string.ot_in);
            }
        }
        this.label = label;
    }

    public int getFlags() {
        return flags;
    }

    public String getLabel() {
        return label;
    }

    public String getTime() {
        return time;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDate() {
        return date;
    }

    public boolean isNeeded() {
        return needed;
    }
}
