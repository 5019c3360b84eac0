/*
 * Integer message codes shared by event senders and receivers, so each side can branch on the same
 * value. The first block covers the new-task screens and task status display. The second covers
 * the sale pages, with cart, SKU list and popup events. Every value here is distinct, and a new
 * code must not reuse one, or receivers would treat two events as one.
 */
package com.brarolor.com.sale.entity;

public class EventBusConstans {

    public static final int CHOOSETIME_NEWTASKACTIVITY = 0x00000201;
    public static final int FINISHACTIVITY_NEWTASKACTIVITY = 0x00000202;
    public static final int CHOOSESHOP_NEWTASKACTIVITY = 0x00000203;
    public static final int REFRESHSHOP_NEWTASKACTIVITY = 0x00000204;
    public static final int CHOOSETIME_NEWTASKSEARCH = 0x00000205;
    public static final int FINISHACTIVITY_NEWTASKSEARCH = 0x00000206;
    public static final int CHOOSESHOP_NEWTASKSEARCH = 0x00000207;
    public static final int DELETETASK = 0x00000105;  //删除任务
    public static final int SHOWNOTBEGIN = 0x00000101;  //显示没开始
    public static final int SHOWBEGING = 0x00000102;  //显示开始
    public static final int SHOWFINISH = 0x00000103;  //显示结束
    public static final int REMOVEDAYMESSAGE = 0x00000104;  //去掉早中晚状态
    public static final int CLEANNOTBEGIN = 0x00000106;  //清除没开始
    public static final int CLEANBEGING = 0x00000107; //清除开始
    public static final int CLEANFINISH = 0x00000108; //清除结束

    /*--------------------------Sale Pager-------------------------------*/
    public static final int SKU_LIST_NOTIFY = 0x01010002;    //SkuList
    public static final int SKU_ORDER_CREATE = 0x01010003;    //Cart to Order
    public static final int CAR_ANIM_LOCA = 0x01010004;
    public static final int dissmisspop = 0x01010005 ;
    public static final int showpop = 0x01010006 ;
    public static final int notify_dmsg = 0x01010007 ;
    /**
     * Declared last but holds the lowest value in the sale-page block, so declaration order
     * carries no meaning.
     */
    public static final int CAR_NUM_PRICE_NOTIFY = 0x01010001 ;    //Car update
}
