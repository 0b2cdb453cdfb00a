/*
 * Checks three helpers against fixed inputs: the result codes TimeUtil.timeCompare gives for two
 * date strings, DateUtils' day bounds and date-to-seconds conversion in the default time zone, and
 * the shift GCJ2WGS.delta applies to a point inside China compared with a point outside it.
 */
package com.chaychan.bottombarlayout;

import com.chaychan.bottombarlayout.Utils.DateUtils;
import com.chaychan.bottombarlayout.Utils.GCJ2WGS;
import com.chaychan.bottombarlayout.Utils.TimeUtil;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** The date and coordinate rules that the service gates, the record screens and the fences rest on. */
public class UtilRulesTest {

    @Test
    public void serviceEndDatesCompareByDay() {
        // The expected codes are 3 when the first date is the earlier day, 2 for the same day even
        // though the first string carries a time, 1 for a later day, and 0 when the first string
        // is empty.
        assertEquals(3, TimeUtil.timeCompare("2020-01-01", "2020-01-02"));
        assertEquals(2, TimeUtil.timeCompare("2020-01-01 08:00:00", "2020-01-01"));
        assertEquals(1, TimeUtil.timeCompare("2030-12-31", "2020-01-01"));
        assertEquals(0, TimeUtil.timeCompare("", "2020-01-01"));
    }

    @Test
    public void recordDaysRunFromMidnightToMidnight() {
        Calendar c = Calendar.getInstance();
        c.set(2021, Calendar.MARCH, 4, 15, 30, 12);
        Date start = DateUtils.getStartOfDay(c.getTime()), end = DateUtils.getEndOfDay(c.getTime());
        // The end of the day is one millisecond short of the next midnight, so the span is
        // 86,400,000 − 1 = 86,399,999 ms.
        assertEquals(24 * 3600 * 1000L - 1, end.getTime() - start.getTime());
        c.set(2021, Calendar.MARCH, 4, 0, 0, 0);
        // Calendar.set with date and time fields leaves the milliseconds taken from getInstance,
        // so they are cleared before comparing with the start of the day.
        c.set(Calendar.MILLISECOND, 0);
        assertEquals(c.getTimeInMillis(), start.getTime());
        // The timestamp is whole seconds since the epoch, returned as a string; input that cannot
        // be parsed gives an empty string instead of an exception.
        assertEquals(String.valueOf(c.getTimeInMillis() / 1000), DateUtils.date2TimeStamp("2021-03-04", "yyyy-MM-dd"));
        assertEquals("", DateUtils.date2TimeStamp("not a date", "yyyy-MM-dd"));
    }

    @Test
    public void mapPointsTurnIntoGpsPointsInChinaOnly() {
        HashMap<String, Double> gps = new GCJ2WGS().delta(39.9087, 116.3975);
        // The tolerance of 0.0005 degrees is well below the expected shift of 39.9087 − 39.9073 =
        // 0.0014 in latitude and 116.3975 − 116.3913 = 0.0062 in longitude.
        assertEquals(39.9073, gps.get("lat"), 0.0005);
        assertEquals(116.3913, gps.get("lon"), 0.0005);
        HashMap<String, Double> abroad = new GCJ2WGS().delta(48.8584, 2.2945);
        // A zero tolerance proves that a point outside China comes back unchanged.
        assertEquals(48.8584, abroad.get("lat"), 0);
        assertEquals(2.2945, abroad.get("lon"), 0);
    }
}
