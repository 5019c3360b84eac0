/*
 * Plain string fields describing one shop entry, plus a local ischecked flag that starts as false.
 */
package com.brarolor.com.sale.task.entity;

public class SHOP {

    public String id;
    public String amount;
    public String dayman;
    public String mobile;
    public String neartime;
    public String monthprice;
    public String cus_status;
    public String time;
    public String address;
    public String shop_name;
    public String time_quantum;
    public String target_type;
    public String shop_id;
    public String registtime;

    public boolean ischecked = false;
}
