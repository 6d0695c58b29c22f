/*
 * Turns raw counts and timestamps into short display strings using localized unit strings from the
 * app resources. One formatter compacts view counts with thousand, million and billion units.
 * Another turns a publish date into a relative age bucketed into today, days, weeks, months or
 * years. A third overload groups a digit string with dots.
 */
package com.like.nastyavideos.common.utils;

import android.content.Context;

import com.like.nastyavideos.R;

import java.text.SimpleDateFormat;

public class Formatter {

    /**
     * Milliseconds in 24 hours, used to turn a time difference into whole days.
     */
    private static final long TIME_DAY = 86400000;

    public static String formatViewNumber(Context context, long views) {
        // Integer division then /10f keeps one truncated decimal: 1,234,567,890 / 100,000,000 =
        // 12, and 12 / 10f gives "1.2" followed by the billion unit.
        if (views >= 1000000000) return (views /100000000 /10f ) + context.getString(R.string.unit_billion) +
                    context.getString(R.string.label_views);
        if (views >= 1000000) return (views /100000 /10f ) + context.getString(R.string.unit_million) +
                    context.getString(R.string.label_views);
        // Thousands get no decimal and are truncated, so 15,999 shows as 15 with the thousand
        // unit.
        if (views >= 1000) return (views / 1000) + context.getString(R.string.unit_thousand) +
                context.getString(R.string.label_views);
        return views + context.getString(R.string.label_views);
    }

    public static String formatPublishAt(Context context,String publishAt) {
        String timeMessage = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Only the first ten characters, the yyyy-MM-dd part, are parsed. A shorter or null
            // input throws; the exception is caught and the empty message is returned.
            String publishString = publishAt.substring(0, 10);
            long milliSecondPublish = simpleDateFormat.parse(publishString).getTime();
            long milliSecondCurrent = System.currentTimeMillis();

            // Whole days elapsed, truncated. A date in the future gives a negative count and falls
            // through to "today".
            long day = (milliSecondCurrent - milliSecondPublish) / TIME_DAY;
            if (day >= 365) {
                // Anything from 730 days on uses day / 365, so 800 days shows as 2 years. From 365
                // to 729 days it shows one year; months (30 days) and weeks (7 days) follow the
                // same split.
                if (day >= 730) {
                    timeMessage = day /365 + context.getString(R.string.unit_many_year);
                } else {
                    timeMessage = 1 + context.getString(R.string.unit_one_year);
                }
            } else if (day >= 30) {
                if (day >= 60) {
                    timeMessage = day /30 + context.getString(R.string.unit_many_month);
                } else {
                    timeMessage = 1 + context.getString(R.string.unit_one_month);
                }
            } else if (day >= 7) {
                if (day >= 14) {
                    timeMessage = day /7 + context.getString(R.string.unit_many_week);
                } else {
                    timeMessage = 1 + context.getString(R.string.unit_one_week);
                }
            } else if (day >= 1) {
                if (day > 1) {
                    timeMessage = day + context.getString(R.string.unit_many_day);
                } else {
                    timeMessage = 1 + context.getString(R.string.unit_one_day);
                }
            } else {
                timeMessage = context.getString(R.string.unit_today);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeMessage;
    }

    /**
     * Inserts a dot every three digits from the right. For "1234567" the length is 7, so a dot
     * goes at 4 ("1234.567"), then at 1 ("1.234.567"), and the loop stops at length 1. Earlier
     * insert points stay valid because each insert lands to their right. The result ends with a
     * space.
     */
    public static String formatViewNumber(String views) {
        String newString = views;
        int length = newString.length();
        while (length - 3 > 0) {
            newString = new StringBuilder(newString).insert(length -3, ".").toString();
            length -= 3;
        }
        return newString + " " ;
    }

}
