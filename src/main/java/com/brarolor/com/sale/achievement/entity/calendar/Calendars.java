/*
 * Empty abstract base type that Gregorian and Lunar both extend.
 */
package com.brarolor.com.sale.achievement.entity.calendar;

public abstract class Calendars {
}
