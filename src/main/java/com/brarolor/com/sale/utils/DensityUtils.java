/*
 * Converts dp to pixels and formats money strings for display. Both formatters first round to two
 * decimals through formatTwoDecimals, and return the input text unchanged when it is null or does
 * not parse as a number.
 */
package com.brarolor.com.sale.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**==============================================
 * Class:尺寸与金额格式工具类
 ===============================================*/

public class DensityUtils {

    /**
     * dp转px，四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds rather than truncates; for example, 1dp at density 2.75 gives 2.75 + 0.5 = 3.25,
        // so 3 pixels.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 价格格式：保留两位小数，小数部分用小号字。返回HTML文本，供Html.fromHtml显示，
     * 如 "12.5" 得到 "12&lt;small&gt;.50&lt;/small&gt;"。不是数字的文本原样返回。
     */
    public static String formatPrice(String price) {
        String formatted = formatTwoDecimals(price);
        if (formatted == null) {
            return price;
        }
        int dot = formatted.indexOf('.');
        // A scale of 2 always puts a '.' in toPlainString's output, so dot is never -1. For
        // example, "-3" becomes "-3.00" and then "-3<small>.00</small>".
        return formatted.substring(0, dot) + "<small>" + formatted.substring(dot) + "</small>";
    }

    /**
     * 金额格式：保留两位小数，整数部分每三位加逗号，如 "1234.5" 得到 "1,234.50"。
     * 不是数字的文本原样返回。
     */
    public static String formatAmount(String amount) {
        String formatted = formatTwoDecimals(amount);
        if (formatted == null) {
            return amount;
        }
        // The text is already rounded to two decimals, so this only adds grouping; for example,
        // "-1234567" becomes "-1,234,567.00".
        return new DecimalFormat("#,##0.00").format(new BigDecimal(formatted));
    }

    /**
     * 四舍五入到两位小数；null或不是数字时返回null
     */
    private static String formatTwoDecimals(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Surrounding spaces are allowed, and halves round up: " 2.345 " gives "2.35".
            // Exponent forms parse too, so "1e3" gives "1000.00". Empty or blank text throws
            // NumberFormatException and yields null.
            return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
