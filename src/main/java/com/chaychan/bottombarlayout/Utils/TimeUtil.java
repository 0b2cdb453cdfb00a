package com.chaychan.bottombarlayout.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Compares the days of two "yyyy-MM-dd..." times (a time of day after the date is ignored).
     *
     * @return 1 if endTime is before startTime, 2 if both are the same day, 3 if endTime is after
     * startTime, 0 if either cannot be read (e.g. empty)
     */
    public static int timeCompare(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            int compare = end.compareTo(start);
            if (compare < 0) {
                return 1;
            } else if (compare == 0) {
                return 2;
            } else {
                return 3;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
