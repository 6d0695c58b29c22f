/*
 * Pins both Formatter helpers under Robolectric so that string resources resolve. It tests view
 * counts at the edge of each unit and publish ages measured back from today.
 */
package com.like.nastyavideos;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.like.nastyavideos.common.utils.Formatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FormatterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String daysAgo(long days) {
        // Goes back whole days from now and keeps only the date, with a fixed time of 10:00 UTC,
        // so the age is counted in days.
        Date date = new Date(System.currentTimeMillis() - days * 86400000L);
        return Formatter.formatPublishAt(context, new SimpleDateFormat("yyyy-MM-dd").format(date) + "T10:00:00Z");
    }

    @Test
    public void viewCountsRoundDownAtEachUnit() {
        // Counts are cut down, never rounded: 999999 gives "999K" rather than "1M", and 1999999
        // gives "1.9M". From a million up, one decimal is shown.
        assertEquals("999 views", Formatter.formatViewNumber(context, 999));
        assertEquals("1K views", Formatter.formatViewNumber(context, 1000));
        assertEquals("999K views", Formatter.formatViewNumber(context, 999999));
        assertEquals("1.0M views", Formatter.formatViewNumber(context, 1000000));
        assertEquals("1.9M views", Formatter.formatViewNumber(context, 1999999));
        assertEquals("999.9M views", Formatter.formatViewNumber(context, 999999999));
        assertEquals("1.2B views", Formatter.formatViewNumber(context, 1234567890));

        // The String overload groups digits in threes with dots and adds a trailing space but no
        // word.
        assertEquals("123 ", Formatter.formatViewNumber("123"));
        assertEquals("1.234 ", Formatter.formatViewNumber("1234"));
        assertEquals("1.234.567 ", Formatter.formatViewNumber("1234567"));
    }

    @Test
    public void publishAgesRoundDownAtEachUnit() {
        assertEquals("Today", daysAgo(0));
        assertEquals("1 day ago", daysAgo(1));
        assertEquals("6 days ago", daysAgo(6));
        // Ages are floored per unit: weeks are days/7 (13 gives 1), months days/30 (75 gives 2),
        // years days/365 (729 gives 1).
        assertEquals("1 week ago", daysAgo(7));
        assertEquals("1 week ago", daysAgo(13));
        assertEquals("2 weeks ago", daysAgo(14));
        assertEquals("1 month ago", daysAgo(30));
        assertEquals("1 month ago", daysAgo(59));
        assertEquals("2 months ago", daysAgo(75));
        assertEquals("1 year ago", daysAgo(365));
        assertEquals("1 year ago", daysAgo(729));
        assertEquals("2 years ago", daysAgo(730));
        // Text that is not a date gives an empty string rather than an exception.
        assertEquals("", Formatter.formatPublishAt(context, "yesterday"));
        assertEquals("", Formatter.formatPublishAt(context, "2020-13"));
    }
}
