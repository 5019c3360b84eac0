/*
 * Public mutable year, month and day ints plus an isLeap flag, with no checks.
 */
package com.brarolor.com.sale.achievement.entity.calendar;

public class Lunar extends Calendars {
	public int year;
	public int month;
	public int day;
	public boolean isLeap;

}
