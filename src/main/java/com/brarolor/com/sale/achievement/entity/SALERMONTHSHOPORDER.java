/*
 * Has no members at all, so it stores no values.
 */
package com.brarolor.com.sale.achievement.entity;

public class SALERMONTHSHOPORDER {
}
