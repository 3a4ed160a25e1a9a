package com.cyvoria.cgg.office.util;

import com.cyvoria.cgg.office.model.TimeRecord;

import java.util.Comparator;

/**
 * Orders time records by day (timeSheetDate, "yyyy-MM-dd"), oldest first, so the stored records
 * read yesterday, today, tomorrow. A record without a date comes first.
 */
public class TimeRecordComparator implements Comparator<TimeRecord> {

    public static final TimeRecordComparator INSTANCE = new TimeRecordComparator();

    @Override
    public int compare(TimeRecord r1, TimeRecord r2) {
        String d1 = r1.getTimeSheetDate();
        String d2 = r2.getTimeSheetDate();
        if (d1 == null || d2 == null) {
            return d1 == null ? (d2 == null ? 0 : -1) : 1;
        }
        return d1.compareTo(d2);
    }
}
