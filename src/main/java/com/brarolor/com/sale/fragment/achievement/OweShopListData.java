/*
 * Holds the payload of the owed-shop list reply: one page of shops and four string totals.
 */
package com.brarolor.com.sale.fragment.achievement;

import java.util.List;

public class OweShopListData {

    /**
     * 列表
     */

    public List<OweShop> list;

    public String u_amount;
    public String u_num;
    public String p_amount;
    public String p_num;

}
