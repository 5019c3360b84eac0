/*
 * One salesperson's task summary for a single day, with every value stored as a string.
 */
package com.brarolor.com.sale.task.entity;

public class SalerDayMessage {

    public String all_task;
    public String date;
    public String id;
    public String is_submit;
    public String order_week;
    public String sale_id;
    public String sale_name;
    public String week;
}
