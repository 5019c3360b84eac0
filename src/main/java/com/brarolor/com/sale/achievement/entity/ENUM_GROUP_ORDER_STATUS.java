/*
 * Status codes for grouped orders, each constant carrying a fixed integer code from 0 to 7;
 * declaration order differs from code order, so ordinal() does not equal value().
 */
package com.brarolor.com.sale.achievement.entity;

public enum ENUM_GROUP_ORDER_STATUS {
        /**已驳回**/
        GS_REJECTED(4),
        /**已确认**/
        GS_CONFIRM(1),
        /**系统确认**/
        GS_SYSTEM_RECEIVED(5),
        /**已发货**/
        GS_SHIPPED(2 ),
        /**已创建**/
        GS_CREATED(0),
        /**已收货**/
        GS_RECEIVED(3),
        /**已取消**/
        GS_CANCLE(6),
        /**已收款**/
        GS_RECEIVERMONEY(7);

        private int value = 0;

    ENUM_GROUP_ORDER_STATUS(int value) {
        this.value = value;
    }
    public  int	value() {
            return this.value;
        }
}
