/*
 * Plain mutable holder of public int year, month and day, with no checks.
 */
package com.brarolor.com.sale.achievement.entity.calendar;

public class Gregorian extends Calendars {
	public int year;
	public int month;
	public int day;
}
