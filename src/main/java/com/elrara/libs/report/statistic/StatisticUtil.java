package com.elrara.libs.report.statistic;

import java.util.Calendar;

class StatisticUtil {
	
	/**
	 * Counts midnights crossed in the default time zone, e.g. 23:59 to 00:01 the next day gives 1.
	 * An end before the start gives a negative count.
	 */
	static int getDaysBetween(long startTimeMillinSecond, long endTimeMillinSecond) {
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(startTimeMillinSecond);
		setCalendarToMidnight(startCalendar);
		
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(endTimeMillinSecond);
		setCalendarToMidnight(endCalendar);

		// Dividing by 1000 drops the milliseconds, which setCalendarToMidnight leaves set.
		long startTimeSecond = startCalendar.getTimeInMillis() / 1000;
		long endTimeSecond = endCalendar.getTimeInMillis() / 1000;

		long interval = (endTimeSecond - startTimeSecond) / (24 * 60 * 60);
		return (int) interval;
	}
	
	private static void setCalendarToMidnight(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
	}
}
