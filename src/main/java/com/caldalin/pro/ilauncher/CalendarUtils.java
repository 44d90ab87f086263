package com.caldalin.pro.ilauncher;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Today's weekday and day of month, drawn onto a theme's calendar icon.
 */
class CalendarUtils {
    static String getWeekdayText() {
        return new SimpleDateFormat("EEE").format(new Date());
    }

    static String getDateText() {
        return new SimpleDateFormat("d").format(new Date());
    }
}
