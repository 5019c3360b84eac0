/*
 * Static helpers for input checks and date text. Two emptiness checks treat null, blank text and
 * the literal "null" as empty. A regex accepts 11-digit numbers starting 13 through 19. Two
 * methods turn yyyy-MM-dd strings into a Chinese weekday character or a relative label.
 */
package com.brarolor.com.sale.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**==============================================
 * Class:通用工具类
 ===============================================*/

public class CommonUtils {

    /**
     * 判空文本
     * @param s 参数
     */
    public static boolean isEmpty(String s) {
        // Example: "  null " trims to "null" and counts as empty, while " 0 " does not.
        return s == null || "".equals(s.trim()) || s.trim().length() == 0 || "null".equals(s.trim());
    }

    /**
     * 判空多个文本
     * @param sArr 文本
     */
    public static boolean isAnyEmpty(String... sArr) {
        // A null array or an empty argument list counts as empty; otherwise one empty element is
        // enough.
        if (sArr == null || sArr.length == 0) {
            return true;
        }
        // 只要有一个为空，就返回true
        for (String s : sArr) {
            if (s == null || "".equals(s.trim())
                    || s.trim().length() == 0 || "null".equals(s.trim())) {
                return true;
            }
        }
        return false;
    }


    /**
     * @param phone 手机号
     * @return true: 是 | false: 否
     */
    public static boolean isPhoneNumber(String phone) {
        // Matches a 1, then a digit from 3 to 9, then exactly 8 more digits: "13812345678" passes,
        // while "12812345678" and any 12-digit string fail. phone must not be null, since matcher
        // throws on null.
        String regex = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
        return Pattern.compile(regex).matcher(phone).matches();
    }


    /**
     * 获得星期
     * @param strTime 时间字符串
     */
    public static String getWeekday(String strTime) {

        // The result stays empty when the text can't be parsed as yyyy-MM-dd.
        String weekDay = "";
        SimpleDateFormat sdfin = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);

        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdfin.parse(strTime));
        } catch (ParseException e) {
            e.printStackTrace();
            return weekDay;
        }
        // DAY_OF_WEEK has exactly one value, so exactly one of these branches appends, giving 日
        // for Sunday through 六 for Saturday.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            weekDay = weekDay + "日";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            weekDay = weekDay + "一";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            weekDay = weekDay + "二";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            weekDay = weekDay + "三";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            weekDay = weekDay + "四";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            weekDay = weekDay + "五";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            weekDay = weekDay + "六";
        }
        return weekDay;
    }


    /**
     * 获得相对日期
     * =============================
     * 相差超过两天时返回date；
     * 同一天内返回"今天"、x分钟前或x小时前；
     * 其余返回x天前
     * =============================
     * @param today 现在的日期
     * @param date  日期
     */
    public static String getRelativeTime(String today, String date) {

        // Empty is returned when either argument is null.
        String timeString = "";

        if (today != null && date != null) {
            long difference = 0;
            long m = 0;
            // Both strings are parsed at day precision, so any time of day is dropped.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            long p = 0;
            long d;
            try {
                Date p_date = df.parse(today);
                p = p_date.getTime();
                Date d_date = df.parse(date);
                d = d_date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse error d becomes 0, the epoch. A bad date gives a huge gap and returns
                // date as it is. A bad today fails before date is parsed, so p is also 0 and the
                // result is "今天".
                d = 0;
            }
            m = p - d;

            // Whole days between the two values. If today is three days after date, 259,200,000 /
            // 86,400,000 = 3, which exceeds 2, so date is returned unchanged. A gap of 1 or 2
            // gives "1天前" or "2天前". A date later than today gives a negative count, such as
            // "-1天前".
            difference = (p - d) / 1000 / 60 / 60 / 24;

            if (difference > 2) {
                timeString = "" + date;
            } else if (difference == 0) {

                // For two equal dates m is 0, so both the hour and minute counts are 0 and the
                // label is "今天".
                difference = m / 1000 / 60 / 60;

                if (difference == 0) {

                    difference = m / 1000 / 60;

                    if (difference == 0) {
                        timeString = "今天";
                    } else {
                        timeString = difference + "分钟前";
                    }

                } else {
                    timeString = difference + "小时前";
                }
            } else {
                timeString = difference + "天前";
            }
        }
        return timeString;
    }

}
