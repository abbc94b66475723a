/*
 * Formatting and checking helpers for strings: counts scaled to units of ten thousand, millisecond
 * durations as clock text, region names, a date reformat and two URL checks. The two shared
 * DecimalFormats are set up once in the static block and reused by format and the toWan methods.
 */
package com.calvetor.expo.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    private static DecimalFormat sDecimalFormat = new DecimalFormat("#.#");
    private static DecimalFormat sDecimalFormat2;

    static {
        // The one-decimal format rounds half up, so 1.25 gives 1.3; the two-decimal one truncates,
        // so 1.239 gives 1.23.
        sDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        sDecimalFormat2 = new DecimalFormat("#.##");
        sDecimalFormat2.setRoundingMode(RoundingMode.DOWN);
    }

    public static boolean isHttpTitle(String urls) {        //只判断协议头，是否http

        String regex = "(http://*)|(https://*)";

        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(urls);

        // find() searches anywhere in the text, so an http or https marker in the middle also
        // returns true.
        boolean isurl = matcher.find();
        if(isurl)
            return true;
        return  false;
    }

    public static String format(double value) {
        return sDecimalFormat.format(value);
    }

    public static String toWan(long num){
        // Below 10000 the number comes back unchanged; otherwise it is divided by 10000, e.g.
        // 12345 gives 1.2345, printed as 1.2W.
        return num < 10000 ? String.valueOf(num) : sDecimalFormat.format((double) num / 10000) + "W";
    }

    public static String toWan2(long num){
        return num < 10000 ? String.valueOf(num) : sDecimalFormat.format((double) num / 10000);
    }

    public static String toWan3(long num){
        // Uses the truncating two-decimal format and a lowercase suffix, so 12399 gives 1.23w.
        return num < 10000 ? String.valueOf(num) : sDecimalFormat2.format((double) num / 10000) + "w";
    }

    private static Pattern sIntPattern = Pattern.compile("^[-\\+]?[\\d]*$");

    public static boolean isInt(String str) {
        // The digit part uses *, so an empty string or a lone sign also matches.
        return sIntPattern.matcher(str).matches();
    }

    public static String getDurationText(long mms){

        // Splits milliseconds into hours, minutes and seconds; 3725000 gives 1, 2 and 5.
        int  hour = (int) (mms / (1000 * 60 * 60));
        int minute = (int) ((mms % (1000 * 60 * 60)) / (1000 * 60));
        int second = (int) ((mms % (1000 * 60)) / 1000);

        String totalTime = "";

        // Hours appear only when non-zero, so 3725000 gives 01:02:05 but 65000 gives 01:05.
        if (hour > 0){
            if (hour < 10){
                totalTime += "0"+hour+":";
            }else {
                totalTime += hour+":";
            }
        }

        if (minute > 0){
            if (minute < 10){
                totalTime += "0"+minute+":";
            }else {
                totalTime += minute+":";
            }
        }else {
            totalTime += "00:";
        }

        if (second > 0){
            if (second < 10){
                totalTime += "0"+second;
            }else {
                totalTime += second;
            }
        }else {
            totalTime += "00";
        }      //按格式返回时间

        return totalTime;
    }


    public static boolean isHttpUrl(String urls) {            //判断http 链接

        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?"
                + "([.][a-z0-9]{0,}+|/?)";//设置正则表达式

        Pattern pat = Pattern.compile(regex.trim());

        // Both pattern and input are trimmed, and matches() requires the whole string to fit.
        Matcher mat = pat.matcher(urls.trim());

        boolean isurl = mat.matches();//判断是否匹配

        if (isurl) {
            return true;
        }

        return false;

    }



    public static String genDistrictName(String province, String city, String district) {
        // For these four municipalities the province is left out, and only city and district are
        // joined.
        if ("北京".equals(province) || "天津".equals(province) || "上海".equals(province) || "重庆".equals(province)) {
            return String.format("%s%s", city, district);
        }
        return String.format("%s%s%s", province, city, district);
    }

    public static String genDistrictNameWithDivide(String province, String city, String district) {
        if ("北京".equals(province) || "天津".equals(province) || "上海".equals(province) || "重庆".equals(province)) {
            // Same municipality rule as genDistrictName, with the parts joined by a spaced bullet.
            return String.format("%s • %s", city, district);
        }
        return String.format("%s • %s • %s", province, city, district);
    }

    public static String genTimeFormat(String  dateTime){

        String timeStrformat=null;
        // New formatters are made on each call; the input must match the dashed pattern, otherwise
        // the stack trace is printed and null is returned.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

        try {
            Date date =sdf1.parse(dateTime);
            timeStrformat = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();

        }

        return  timeStrformat;
    }
}
