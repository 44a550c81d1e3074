/*
 * Converts a "dd.MM.yy HH:mm:ss" string to epoch milliseconds in the default time zone. Input that
 * cannot be parsed is reported and yields 0.
 */
package ru.nortemex.fishbook.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateParser {
    public static long parseDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy HH:mm:ss");
        Date parsedDate;
        try {
            parsedDate = dateFormat.parse(date);
        } catch (ParseException e) {
            CrashReporter.report(e);
            return 0;
        }
        return parsedDate.getTime();
    }
}
