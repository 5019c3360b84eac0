package com.brarolor.com.sale.achievement.entity;

import java.util.ArrayList;

/*销售当日订单列表*/
public class SalerDayOrderListData {
    // 当日自营订单数量
    public int num;
    /**
     * orderList is null until set, and num is stored independently of it.
     */
    public ArrayList<Order> orderList;
    //1:待确认= GOODS_STATUS_CREATED,2:进行中,//已确认和已发货属于进行中
    //3:已驳回= GOODS_STATUS_REJECT,4:配送完成,//已收货属于配送完成
    //5:已关闭= GOODS_STATUS_CLOSE
    public int type;
}
