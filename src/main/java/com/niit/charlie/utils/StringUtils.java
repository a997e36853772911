/*
 * Static helpers that format and compare text for display. Most methods take epoch timestamps in
 * seconds, scale them by 1000 into a Date and format them with English-locale patterns in the
 * device's default time zone. Relative-time text ("ago", time left or elapsed) is built by
 * formatting both instants to minute precision, parsing them back and splitting the millisecond
 * gap into days, hours and minutes. The rest validates blank strings, parses integers with a zero
 * fallback, maps score strings to star counts and compares dotted version names.
 */
package com.niit.charlie.utils;

import android.text.TextUtils;

import com.niit.charlie.comman.remote.response.ScoreDetail;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class StringUtils {

    /**
     * Only static members exist, so instances are blocked.
     */
    private StringUtils() {
    }

    /**
     * Returns true when the text is blank after trimming. The argument must be non-null because
     * trim() is called on it directly.
     */
    public static boolean checkValidation(String string) {

        if (TextUtils.isEmpty(string.trim()))
            return true;

        else return false;
    }

    /**
     * Treats null, whitespace-only, the word "null" in any case, and a string holding just two
     * double-quote characters as empty. This catches placeholder values as well as real blanks.
     */
    public static boolean isEmpty(String string) {
        if (string == null)
            return true;

        if (TextUtils.isEmpty(string.trim()))
            return true;

        string = string.trim();
        if (string.equalsIgnoreCase("null"))
            return true;

        if (string.equalsIgnoreCase("\"\""))
            return true;

        return false;
    }

    /**
     * Parses the text with the first pattern and re-formats it with the second, both in English.
     * An empty input returns "". Text that does not match the first pattern comes back unchanged,
     * so callers always get something to show.
     */
    public static String convertDateFormat(String dateregirsted, String pattern,
                                           String standers) {
        String result = "";
        if (TextUtils.isEmpty(dateregirsted))
            return result;

        SimpleDateFormat simpleDateFormatdiff = new SimpleDateFormat(
                standers, Locale.ENGLISH);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern,
                Locale.ENGLISH);
        try {
            result = simpleDateFormatdiff.format(simpleDateFormat
                    .parse(dateregirsted));

        } catch (ParseException e) {
            result = dateregirsted;
            LogManager.printError(e.getMessage());
        }
        return result;
    }

    /**
     * Takes seconds since the epoch, formats it as "dd MMM" and swaps the space for the platform
     * line separator, so the day and month print on two lines. Zero or negative input returns "".
     */
    public static String getDayMonthFromTimeStamp(long l) {
        String d1 = "";
        if(l>0) {
            Date d = new Date(l * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            d1 = sdf.format(d).replace(" ", System.getProperty("line.separator"));
            return d1;
        }
        return d1;
    }

    /**
     * Uses the formatter's default zone, which is the device zone because none is set.
     */
    public static String getCurrentDate(){
        return new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(new Date());
    }

    /**
     * Same as the two-line variant but keeps the single space between day and month.
     */
    public static String getDayMonthFromTimeStampWithSingleLine(long l) {
        String d1 = "";
        if(l>0) {
            Date d = new Date(l * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            d1 = sdf.format(d);
           return d1;
        }
        return d1;
    }

    /**
     * "HHmm" gives a 24-hour time without a separator, so 14:05 becomes "1405". Input is seconds
     * and is widened to milliseconds with a long multiply.
     */
    public static String getTimeFromTimeStamp(long l) {
        String d1 = "";
        Date d = new Date(l * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("HHmm", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        try {
            d1 = sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d1;
    }


    /**
     * Twelve-hour form with an English AM/PM marker, so 14:05 becomes "02:05 PM".
     */
    public static String getTimeFromTimeStampEventList(long l) {
        String d1 = "";
        Date d = new Date(l * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        try {
            d1 = sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d1;
    }

    /**
     * Builds the "ago" text for a seconds timestamp. It is formatted as localTime2 by sdf1 after
     * sdf1's zone has been switched to the device default. The current time, formatted the same
     * way, is localTime3, and getTimeDiff compares the two strings.
     */
    public static String getDurationByTimeZone(long l,String tz) {
        String d1="";
        Date d = new Date(l * 1000L);
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyy hh:mm a", Locale.ENGLISH);
        sdf1.setTimeZone(TimeZone.getTimeZone(tz));
        String localTime1 = sdf1.format(d);

      Date d2 = new Date(l * 1000L);
      SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyy hh:mm a", Locale.ENGLISH);
        sdf1.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
      String localTime2 = sdf1.format(d2);

        String tz2 = TimeZone.getDefault().getID();
        Long time2 =  System.currentTimeMillis();
        Date d3 = new Date(time2);
        SimpleDateFormat sdf3 = new SimpleDateFormat("dd MMM yyy hh:mm a", Locale.ENGLISH);
        sdf3.setTimeZone(TimeZone.getTimeZone(tz2));
        String localTime3 = sdf3.format(d3);

        try {
            // If either string fails to parse, the result falls back to the timestamp formatted by
            // sdf1 instead of relative text.
            d1 = getTimeDiff(localTime2,localTime3);
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                d1 = sdf1.format(d);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return d1;
    }

    /**
     * Round-tripping through this pattern drops seconds, so the difference is always in whole
     * minutes. A parse failure is rethrown so getDurationByTimeZone can use its fallback.
     */
    public static String getTimeDiff(String sTime1, String sTime2) throws ParseException {
        String diff = "";

        DateFormat formatter;
        formatter = new SimpleDateFormat("dd MMM yyy hh:mm a", Locale.ENGLISH);
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = formatter.parse(sTime1);
            endDate = formatter.parse(sTime2);
            diff = getDifferenceBetweenTwoDates(startDate, endDate);


        } catch (ParseException e) {
            e.printStackTrace();
            throw e;
        }

        return diff;
    }

    /**
     * Splits end minus start into days, hours and minutes and reports only the largest non-zero
     * unit. A 90-minute gap gives 1 day 0, 1 hour, so the text is "1 hr(s) ago". A gap under a
     * minute, or a negative gap where every unit is negative, gives "now".
     */
    public static String getDifferenceBetweenTwoDates(Date startDate,Date endDate){

        String timeText = "";


        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : "+ endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Each division is followed by a remainder, so the next unit only counts what is left
        // after the larger one.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        if (elapsedDays>0)
            timeText = elapsedDays+" day(s) ago";
        else if (elapsedHours>0)
            timeText = elapsedHours+" hr(s) ago";

        else if (elapsedMinutes>0)
            timeText = elapsedMinutes+" minute(s) ago";
        else
            timeText = "now";


        return timeText;

    }

    /**
     * Returns 0 for null, non-numeric or out-of-range text, so a returned 0 cannot be told apart
     * from a real "0". Surrounding spaces also make parsing fail.
     */
    public static int convertStringToInteger(String str) {
        int retVal = 0;
        try {
            retVal = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Only these exact strings map to stars. No score maps to one star, and any other value gives
     * 0. A null argument throws, because a switch on a String needs a non-null value.
     */
    public static int getStarRatingFromFeedback(String feedback){
        int rating = 0;
        switch (feedback){
            case "0":
                rating = 0;
                break;
            case "150":
                rating = 2;
                break;
            case "250":
                rating = 3;
                break;
            case "350":
                rating = 4;
                break;
            case "500":
                rating = 5;
                break;

            default:
                rating = 0;
                break;

        }
        return rating;
    }
    /**
     * Averages the task scores with integer division and buckets the result. Scores 300 and 420
     * sum to 720, average 360, which gives 4 stars. An average of 0 or below gives 0. The array
     * must be non-empty, or the division by its length throws ArithmeticException.
     */
    public static int getStarRatingForOverall(ScoreDetail[] scoreDetails){
        int rating = 0;
        int scoresum = 0;

        for (ScoreDetail scoreDetail:scoreDetails) {
            scoresum += Integer.parseInt(scoreDetail.getTask_score());
        }

        scoresum = scoresum/scoreDetails.length;
        if (scoresum >=500)
            rating = 5;
        else if (scoresum >=350 && scoresum <500)
            rating = 4;
        else if (scoresum >=250 && scoresum <350)
            rating = 3;
        else if (scoresum >=150 && scoresum <250)
            rating = 2;
        else if (scoresum >0 && scoresum <150)
            rating = 1;

        return rating;
    }

    /**
     * Behaves the same as convertStringToInteger: any parse failure yields 0.
     */
    public static int getIntegerFromString(String str){

        int val = 0;
        try {
            val = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return val;
    }

    /**
     * The argument is a start time in seconds as text. Text that is not a number leaves startTime
     * at 0, and the result is "".
     */
    public static String getFormatedTimeForActivities(String startTimeactivity){

        long startTime = 0;

        long currentTime = System.currentTimeMillis();

        StringBuilder builder = new StringBuilder();
        try {
             startTime = Long.parseLong(startTimeactivity);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        if (startTime>0){
            String tz2 = TimeZone.getDefault().getID();
            Long time2 =  System.currentTimeMillis();
            Date d3 = new Date(time2);
            // Both instants are formatted to minutes and parsed back with sdf5 so the seconds are
            // discarded before subtracting.
            SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.ENGLISH);
            sdf3.setTimeZone(TimeZone.getTimeZone(tz2));
            String localTime3 = sdf3.format(d3);
            String tz4 = TimeZone.getDefault().getID();
            Long time4 =  startTime*1000;
            Date d4 = new Date(time4);
            SimpleDateFormat sdf4 = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.ENGLISH);
            sdf4.setTimeZone(TimeZone.getTimeZone(tz4));
            String localTime4 = sdf4.format(d4);
            SimpleDateFormat sdf5 = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.ENGLISH);
            Date sd = null;
            Date ed = null;
            try {
                sd = sdf5.parse(localTime3);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                ed = sdf5.parse(localTime4);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Start minus now is positive when the start is still ahead. That case is shown as
            // time left, for example "1day 2hr 5min". Otherwise it is elapsed time with a leading
            // minus.
            long different = ed.getTime() - sd.getTime();

            System.out.println("startDate : " + sd);
            System.out.println("endDate : "+ ed);
            System.out.println("different : " + different);

            if (different>0){
                builder.append(getTimeForTimeLeft(different));
            }else {
                builder.append(getTimeForTimeElapsed(different));
            }

            return builder.toString();
        }
        return builder.toString();

    }

    /**
     * Prints each non-zero unit without a space before its label and with a space between units.
     * 26 hours 5 minutes gives "1day 2hr 5min". Under a minute gives "".
     */
    private static String getTimeForTimeLeft(long diff){
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = diff / daysInMilli;
        diff = diff % daysInMilli;

        long elapsedHours = diff / hoursInMilli;
        diff = diff % hoursInMilli;

        long elapsedMinutes = diff / minutesInMilli;
        diff = diff % minutesInMilli;

        long elapsedSeconds = diff % minutesInMilli;

        StringBuilder builder = new StringBuilder();

        if (elapsedDays>0){
            builder.append(elapsedDays);
            builder.append("day");
        }
        if (elapsedHours>0){
            if (!builder.toString().isEmpty()){
                builder.append(" ");
            }
            builder.append(elapsedHours);
            builder.append("hr");
        }
        if (elapsedMinutes>0){
            if (!builder.toString().isEmpty()){
                builder.append(" ");
            }
            builder.append(elapsedMinutes);
            builder.append("min");
        }

        return builder.toString();
    }

    /**
     * The gap is negated first so that division and remainder yield positive units. Then a single
     * minus sign is written before whichever unit prints first. A gap of minus 3 hours 10 minutes
     * gives "-3hr 10min". A zero gap gives "".
     */
    private static String getTimeForTimeElapsed(long diff){

        diff = -diff;
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = diff / daysInMilli;
        diff = diff % daysInMilli;

        long elapsedHours = diff / hoursInMilli;
        diff = diff % hoursInMilli;

        long elapsedMinutes = diff / minutesInMilli;
        diff = diff % minutesInMilli;

        long elapsedSeconds = diff % minutesInMilli;

        StringBuilder builder = new StringBuilder();
        if (elapsedDays>0){
            builder.append("-");
            builder.append(elapsedDays);
            builder.append("day");
        }
        if (elapsedHours>0){
            if (!builder.toString().isEmpty()){
                builder.append(" ");
            }
            else
                builder.append("-");
            builder.append(elapsedHours);
            builder.append("hr");
        }
        if (elapsedMinutes>0){
            if (!builder.toString().isEmpty()){
                builder.append(" ");
            }
            else
                builder.append("-");
            builder.append(elapsedMinutes);
            builder.append("min");
        }

        return builder.toString();
    }

    /**
     * Compares two version names such as "1.10" part by part as whole numbers, so "1.10" is above
     * "1.9": below zero when version1 is lower, zero when equal, above zero when higher. A
     * missing part counts as 0; a part that is not a number throws NumberFormatException.
     */
    public static int compareVersions(String version1, String version2) {
        // "1.2" and "1.2.0" compare equal, because the missing third part of the first is read as
        // 0.
        String[] parts1 = version1.split("\\."), parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (part1 != part2) return Integer.compare(part1, part2);
        }
        return 0;
    }

}
