/*
 * Colours the first occurrence of a keyword inside a text. The constructor takes the text, the
 * keyword and a colour resource id; build then applies the span, and getSpannable returns the
 * result. build returns null, leaving no spannable, when either string is empty or the keyword is
 * absent.
 */
package com.brarolor.com.sale.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**==============================================
 * Class:需要高亮的文本的处理类
 ===============================================*/

public class HighlightText {

    private Context               context;
    private String                text;               // 文本
    private String                keyword;            // 关键词
    private int                   color;              // 高亮显示的颜色
    /**
     * Bounds of the highlighted range from the last successful build; end is exclusive.
     */
    private int                   start = 0;
    private int                   end   = 0;
    private SpannableStringBuilder spannable;         //可变字符序列

    public HighlightText(Context context, String text, String keyword, int color) {
        this.context = context;
        this.text = text;
        this.keyword = keyword;
        this.color = color;
    }

    /**
     * Only the first match is coloured: text "abcabc" with keyword "bc" gives start 1 and end 3.
     */
    public HighlightText build() {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return null;
        }
        if (text.contains(keyword)) {
            start = text.indexOf(keyword);
            end = start + keyword.length();
            spannable = new SpannableStringBuilder(text);

            // Replaces the resource id held in color with the resolved colour value.
            color = context.getResources().getColor(color);

            // 文字颜色
            ForegroundColorSpan span = new ForegroundColorSpan(color);

            //setSpan()方法可以设置风格和效果，其参数为(new Object(), int start, int end,int flags);
            //Object对象就是前面提到的Span对象；
            //start是需要设置特殊风格的开始位置;
            //end是需要设置特殊风格的结束位置;
            //flags为标识位.

            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            return null;
        }
        return this;
    }

    /**
     * Null until a build call has succeeded.
     */
    public SpannableStringBuilder getSpannable() {
        if (spannable != null) {
            return spannable;
        }
        return null;
    }
}
