/*
 * String fields describing one shop's owed amount, time and order count.
 */
package com.brarolor.com.sale.fragment.achievement;

public class OweShop {
    public String amount;
    public String time;
    public String order_num;
    public String shop_name;
    public String shop_id;
}
