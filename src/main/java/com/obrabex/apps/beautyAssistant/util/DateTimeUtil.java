/*
 * Turns a past timestamp in milliseconds into a short Chinese label for display: minutes or hours
 * ago, yesterday, or a date. The branches are tried in order, so each one only sees intervals the
 * earlier ones rejected. getTimeDayStart supplies local midnight of today for the yesterday test.
 */
package com.obrabex.apps.beautyAssistant.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
    public static String getBeautyAssistantItemTimeString(long commentTime){
        long currentTime = System.currentTimeMillis();

        // Integer division truncates, so 3,599,000 ms becomes 3599 s and later shows as 59
        // minutes.
        long timeInterval = (currentTime - commentTime)/1000; //把评论时间和当前时间的间隔转换成秒数
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        Calendar commentCal = Calendar.getInstance();
        commentCal.setTimeInMillis(commentTime);
        String time = "";
        // A comment time later than the device clock cannot be shown as "ago", so it falls back to
        // an absolute date and time.
        if(timeInterval<0){
            //如果间隔小于0，时间格式： yyyy-MM-dd HH:mm
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(commentTime));
        }else if(timeInterval<=60){
            //如果间隔大于等于0且小于等于60，时间格式：1分钟前
            time = "1分钟前";
        }else if(timeInterval>60&&timeInterval<=3600){
            //如果间隔大于60且小于等于3600，时间格式：X分钟前
            time = (timeInterval/60)+"分钟前";
        }else if(current.get(Calendar.DAY_OF_MONTH)==commentCal.get(Calendar.DAY_OF_MONTH)&&timeInterval>3600&&timeInterval<=60*60*24){
            //如果间隔大于3600且小于60*60*24并和评论的时间在同一天，时间格式：X小时前
            time = ((timeInterval/60)/60)+"小时前";
        }else if(getTimeDayStart(currentTime) > commentTime && (getTimeDayStart(currentTime) - commentTime) < 24*60*60*1000){
            //如果在今天零点之前的24小时内，时间格式：昨天
            time = "昨天";
        }else{
            //其他情况：同一年时间格式为MM-dd，否则为yyyy-MM-dd
            if(current.get(Calendar.YEAR) == commentCal.get(Calendar.YEAR)){
                // Anything older than yesterday within the current calendar year shows month and
                // day only.
                time = new SimpleDateFormat("MM-dd").format(new Date(commentTime));
            }else{
                time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(commentTime));
            }
        }
        return time;
    }


    /**
     * The division clears the milliseconds, because Calendar's MILLISECOND field is not reset
     * below; the other fields are zeroed in the default time zone, so 10:15:30.750 becomes
     * 00:00:00.000 of the same day.
     */
    private static long getTimeDayStart(long timeStamp){
        timeStamp = timeStamp/1000*1000;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeStamp);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }
}
