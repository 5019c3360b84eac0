/*
 * Adds or multiplies doubles through BigDecimals built from their shortest decimal strings, so 0.1
 * + 0.2 comes out as 0.3 rather than 0.30000000000000004.
 */
package com.brarolor.com.sale.utils;

import java.math.BigDecimal;

/**
 * 解决精度计算时，精度丢失的问题
 */
public class DecimalCalculator {

    // 进行加法运算
    public static double add2(double d1,double d2){
        // Double.toString avoids the long binary expansion that new BigDecimal(double) would keep.
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.add(b2).doubleValue();
    }

    // 进行乘法运算
    public static double multiply2(double d1,double d2){
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.multiply(b2).doubleValue();
    }
}
