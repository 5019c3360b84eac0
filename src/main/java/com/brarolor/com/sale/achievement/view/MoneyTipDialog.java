/*
 * Shows money breakdown popups for one ORDER_GROUP, with four static methods that each follow the
 * same steps. Each builds a new Dialog from the shared money_tip_dialog layout and hides all nine
 * optional rows. It then writes amount strings from the item into the TextViews and makes visible
 * only the rows that apply. A row whose amount is exactly the string "0.00" stays hidden, and the
 * value that matters most is coloured nav_bg_color. In the first three methods the boolean
 * argument chooses between the ll_yingfu_layout row and the ll_yifu_layout row. Nothing is shared
 * between calls, and each dialog is closed only through its own close view.
 */
package com.brarolor.com.sale.achievement.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.entity.ORDER_GROUP;

/**
 * 编者注：
 * <p>
 * 金额TIP
 */
public class MoneyTipDialog {

    /**
     * 基本金额明细
     */
    public static void showBasicMoneyTip(final Context context, boolean isFanal, ORDER_GROUP item) {
        // Basic breakdown: the order amount, the coupon row when there is a coupon, and one of the
        // yingfu or yifu rows chosen by isFanal. The dialog is a final local so the close listener
        // below can dismiss it.
        final Dialog dialog = new Dialog(context, R.style.UpdateDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated with a null parent, so the layout_ attributes of the XML root are
        // not applied; setContentView later attaches the view to the dialog.
        View noWorkDialog = inflater.inflate(R.layout.money_tip_dialog, null);
        noWorkDialog.findViewById(R.id.ll_xiadan_layout);
        View close = noWorkDialog.findViewById(R.id.close);
        View youhuiLayout = noWorkDialog.findViewById(R.id.ll_youhui_layout);
        View fahuoLayout = noWorkDialog.findViewById(R.id.ll_fahuo_layout);
        View yifuLayout = noWorkDialog.findViewById(R.id.ll_yifu_layout);
        View yingfuLayout = noWorkDialog.findViewById(R.id.ll_yingfu_layout);
        View shouhuoLayout = noWorkDialog.findViewById(R.id.ll_shouhuo_layout);
        View zhekouLayout = noWorkDialog.findViewById(R.id.ll_zhekou_layout);
        View zaifuLayout = noWorkDialog.findViewById(R.id.ll_zaifu_layout);
        View yingtuiLayout = noWorkDialog.findViewById(R.id.ll_yingtui_layout);
        View shifuLayout = noWorkDialog.findViewById(R.id.ll_shifu_layout);
        TextView youhuiView = (TextView) noWorkDialog.findViewById(R.id.tv_youhui);
        TextView xidanView = (TextView) noWorkDialog.findViewById(R.id.tv_xidan);
        TextView yingfuView = (TextView) noWorkDialog.findViewById(R.id.tv_yingfu);
        TextView yifuView = (TextView) noWorkDialog.findViewById(R.id.tv_yifu);
        // Every optional row starts hidden so that only rows re-shown below appear.
        // ll_xiadan_layout is not touched and keeps the visibility the layout gives it.
        youhuiLayout.setVisibility(View.GONE);
        yingfuLayout.setVisibility(View.GONE);
        yifuLayout.setVisibility(View.GONE);
        shouhuoLayout.setVisibility(View.GONE);
        zhekouLayout.setVisibility(View.GONE);
        zaifuLayout.setVisibility(View.GONE);
        fahuoLayout.setVisibility(View.GONE);
        yingtuiLayout.setVisibility(View.GONE);
        shifuLayout.setVisibility(View.GONE);
        // Both the yingfu and yifu texts are filled although only one row becomes visible, so the
        // isFanal branch only has to toggle visibility and colour. Example: buy_amount "120.00"
        // shows as "120.00元".
        xidanView.setText(item.buy_amount + "元");
        yingfuView.setText(item.pay_amount + "元");
        yifuView.setText(item.prepay_amount + "元");

        // This is a string comparison, not a numeric one: only exactly "0.00" keeps the row
        // hidden, so "0" or "0.0" would show it. coupon_amount must be non-null here. Example:
        // "5.00" shows "-5.00元".
        if (!item.coupon_amount.equals("0.00")) {
            youhuiLayout.setVisibility(View.VISIBLE);
            youhuiView.setText("-" + item.coupon_amount + "元");
        }
        // True shows the yingfu row and false shows the yifu row; whichever value is shown is
        // coloured nav_bg_color.
        if (isFanal) {
            yingfuLayout.setVisibility(View.VISIBLE);
            yingfuView.setTextColor(context.getResources().getColor(R.color.nav_bg_color));
        } else {
            yifuLayout.setVisibility(View.VISIBLE);
            yifuView.setTextColor(context.getResources().getColor(R.color.nav_bg_color));
        }
        // The listener captures the final dialog; no other reference to it is kept, so every call
        // produces an independent dialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The content is attached before show(), so the dialog opens with its rows already filled
        // and their visibility already set.
        dialog.setContentView(noWorkDialog);
        dialog.show();
    }

    /**
     * 退款明细
     */
    public static void showRefundMoneyTip(final Context context, boolean isFanal, ORDER_GROUP item) {
        // Refund breakdown: like showBasicMoneyTip, but the ll_fahuo_layout row from send_amount
        // is shown in both branches, and the balancepay and refund rows appear whenever their
        // amounts are not "0.00".
        final Dialog dialog = new Dialog(context, R.style.UpdateDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View noWorkDialog = inflater.inflate(R.layout.money_tip_dialog, null);
        noWorkDialog.findViewById(R.id.ll_xiadan_layout);
        View youhuiLayout = noWorkDialog.findViewById(R.id.ll_youhui_layout);
        View fahuoLayout = noWorkDialog.findViewById(R.id.ll_fahuo_layout);
        View yifuLayout = noWorkDialog.findViewById(R.id.ll_yifu_layout);
        View yingfuLayout = noWorkDialog.findViewById(R.id.ll_yingfu_layout);
        View shouhuoLayout = noWorkDialog.findViewById(R.id.ll_shouhuo_layout);
        View zhekouLayout = noWorkDialog.findViewById(R.id.ll_zhekou_layout);
        View zaifuLayout = noWorkDialog.findViewById(R.id.ll_zaifu_layout);
        View yingtuiLayout = noWorkDialog.findViewById(R.id.ll_yingtui_layout);
        View shifuLayout = noWorkDialog.findViewById(R.id.ll_shifu_layout);
        View close = noWorkDialog.findViewById(R.id.close);
        TextView youhuiView = (TextView) noWorkDialog.findViewById(R.id.tv_youhui);
        TextView xidanView = (TextView) noWorkDialog.findViewById(R.id.tv_xidan);
        TextView yingfuView = (TextView) noWorkDialog.findViewById(R.id.tv_yingfu);
        TextView yifuView = (TextView) noWorkDialog.findViewById(R.id.tv_yifu);
        TextView yifu_title = (TextView) noWorkDialog.findViewById(R.id.tv_yifu_title);
        TextView fahuoView = (TextView) noWorkDialog.findViewById(R.id.tv_fahuo);
        TextView zaifuView = (TextView) noWorkDialog.findViewById(R.id.tv_zaifu);
        TextView yingtuiView = (TextView) noWorkDialog.findViewById(R.id.tv_yingtui);
        youhuiLayout.setVisibility(View.GONE);
        yingfuLayout.setVisibility(View.GONE);
        yifuLayout.setVisibility(View.GONE);
        shouhuoLayout.setVisibility(View.GONE);
        zhekouLayout.setVisibility(View.GONE);
        zaifuLayout.setVisibility(View.GONE);
        yingtuiLayout.setVisibility(View.GONE);
        fahuoLayout.setVisibility(View.GONE);
        shifuLayout.setVisibility(View.GONE);
        xidanView.setText(item.buy_amount + "元");
        yingfuView.setText(item.pay_amount + "元");
        yifuView.setText(item.prepay_amount + "元");
        // The text is set before the branch below, because both branches make this row visible.
        fahuoView.setText(item.send_amount + "元");
        if (!item.coupon_amount.equals("0.00")) {
            youhuiLayout.setVisibility(View.VISIBLE);
            youhuiView.setText("-" + item.coupon_amount + "元");
        }
        if (isFanal) {
            //yingfu-发货
            yingfuView.setTextColor(context.getResources().getColor(R.color.nav_bg_color));
            yingfuLayout.setVisibility(View.VISIBLE);
            fahuoLayout.setVisibility(View.VISIBLE);
        } else {
            yifuLayout.setVisibility(View.VISIBLE);
            // The yifu value keeps the highlight only when both balancepay_amount and
            // refund_amount differ from "0.00". If either one is "0.00", both the value and its
            // title turn gray_9. Example: balancepay "0.00" with refund "10.00" gives grey.
            if (!item.balancepay_amount.equals("0.00") && !item.refund_amount.equals("0.00")) {
                yifuView.setTextColor(context.getResources().getColor(R.color.nav_bg_color));
            } else {
                yifuView.setTextColor(context.getResources().getColor(R.color.gray_9));
                yifu_title.setTextColor(context.getResources().getColor(R.color.gray_9));
            }
            fahuoLayout.setVisibility(View.VISIBLE);
        }
        // This check is independent of isFanal, so the balancepay row can appear next to either
        // the yingfu or the yifu row.
        if (!item.balancepay_amount.equals("0.00")) {
            zaifuLayout.setVisibility(View.VISIBLE);
            zaifuView.setText(item.balancepay_amount + "元");
            zaifuView.setTextColor(context.getResources().getColor(R.color.nav_bg_color));
        }
        // This is also independent of the branch: refund_amount "8.00" shows "8.00元" in
        // nav_bg_color under any flag.
        if (!item.refund_amount.equals("0.00")) {
            yingtuiLayout.setVisibility(View.VISIBLE);
            yingtuiView.setText(item.refund_amount + "元");
            yingtuiView.setTextColor(context.getResources().getColor(R.color.nav_bg_color));
        }
        //关闭按钮
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(noWorkDialog);
        dialog.show();
    }

    /**
     * 订单明细
     */
    public static void showDiscountMoneyTip(final Context context, boolean isFinal, ORDER_GROUP item) {
        // Order breakdown: it adds a discount row when discount_amount is not "0.00" and always
        // shows the ll_shouhuo_layout row from deliver_amount. isFinal chooses between the yingfu
        // and yifu rows, as in the other methods.
        final Dialog dialog = new Dialog(context, R.style.UpdateDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View noWorkDialog = inflater.inflate(R.layout.money_tip_dialog, null);
        noWorkDialog.findViewById(R.id.ll_xiadan_layout);
        View youhuiLayout = noWorkDialog.findViewById(R.id.ll_youhui_layout);
        View fahuoLayout = noWorkDialog.findViewById(R.id.ll_fahuo_layout);
        View yifuLayout = noWorkDialog.findViewById(R.id.ll_yifu_layout);
        View yingfuLayout = noWorkDialog.findViewById(R.id.ll_yingfu_layout);
        View shouhuoLayout = noWorkDialog.findViewById(R.id.ll_shouhuo_layout);
        View zhekouLayout = noWorkDialog.findViewById(R.id.ll_zhekou_layout);
        View zaifuLayout = noWorkDialog.findViewById(R.id.ll_zaifu_layout);
        View yingtuiLayout = noWorkDialog.findViewById(R.id.ll_yingtui_layout);
        View shifuLayout = noWorkDialog.findViewById(R.id.ll_shifu_layout);
        View close = noWorkDialog.findViewById(R.id.close);
        TextView youhuiView = (TextView) noWorkDialog.findViewById(R.id.tv_youhui);
        TextView xidanView = (TextView) noWorkDialog.findViewById(R.id.tv_xidan);
        TextView yingfuView = (TextView) noWorkDialog.findViewById(R.id.tv_yingfu);
        TextView yifuView = (TextView) noWorkDialog.findViewById(R.id.tv_yifu);
        TextView yifu_title = (TextView) noWorkDialog.findViewById(R.id.tv_yifu_title);
        // The tv_fahuo lookup result is not kept, and the fahuo row stays hidden in this method.
        noWorkDialog.findViewById(R.id.tv_fahuo);
        TextView zaifuView = (TextView) noWorkDialog.findViewById(R.id.tv_zaifu);
        TextView yingtuiView = (TextView) noWorkDialog.findViewById(R.id.tv_yingtui);
        TextView zhekouView = (TextView) noWorkDialog.findViewById(R.id.tv_zhekou);
        TextView shouhuoView = (TextView) noWorkDialog.findViewById(R.id.tv_shouhuo);
        youhuiLayout.setVisibility(View.GONE);
        yingfuLayout.setVisibility(View.GONE);
        yifuLayout.setVisibility(View.GONE);
        shouhuoLayout.setVisibility(View.GONE);
        zhekouLayout.setVisibility(View.GONE);
        zaifuLayout.setVisibility(View.GONE);
        yingtuiLayout.setVisibility(View.GONE);
        fahuoLayout.setVisibility(View.GONE);
        shifuLayout.setVisibility(View.GONE);
        xidanView.setText(item.buy_amount + "元");
        yingfuView.setText(item.pay_amount + "元");
        yifuView.setText(item.prepay_amount + "元");
        yifuView.setText(item.prepay_amount + "元");
        // deliver_amount fills the shouhuo row; both branches below make that row visible.
        shouhuoView.setText(item.deliver_amount + "元");
        if (!item.coupon_amount.equals("0.00")) {
            youhuiLayout.setVisibility(View.VISIBLE);
            youhuiView.setText("-" + item.coupon_amount + "元");
        }
        // Like the coupon row, the discount is shown as a negative amount: "3.50" displays
        // "-3.50元".
        if (!item.discount_amount.equals("0.00")) {
            zhekouLayout.setVisibility(View.VISIBLE);
            zhekouView.setText("-" + item.discount_amount + "元");
        }
        if (isFinal) {
            yingfuLayout.setVisibility(View.VISIBLE);
            shouhuoLayout.setVisibility(View.VISIBLE);
            yingfuView.setTextColor(context.getResources().getColor(R.color.nav_bg_color));
        } else {
            yifuLayout.setVisibility(View.VISIBLE);
            shouhuoLayout.setVisibility(View.VISIBLE);
            // Here the yifu value is highlighted only when both balancepay_amount and
            // refund_amount are exactly "0.00"; otherwise the value and its title are greyed.
            // Example: both "0.00" gives nav_bg_color, and refund "2.00" gives gray_9.
            if (item.balancepay_amount.equals("0.00") && item.refund_amount.equals("0.00")) {
                yifuView.setTextColor(context.getResources().getColor(R.color.nav_bg_color));
            } else {
                yifuView.setTextColor(context.getResources().getColor(R.color.gray_9));
                yifu_title.setTextColor(context.getResources().getColor(R.color.gray_9));
            }
        }
        // These rows are shown and highlighted independently of the colour chosen for the yifu
        // value above, so both can appear at once.
        if (!item.balancepay_amount.equals("0.00")) {
            zaifuLayout.setVisibility(View.VISIBLE);
            zaifuView.setText(item.balancepay_amount + "元");
            zaifuView.setTextColor(context.getResources().getColor(R.color.nav_bg_color));
        }
        if (!item.refund_amount.equals("0.00")) {
            yingtuiLayout.setVisibility(View.VISIBLE);
            yingtuiView.setText(item.refund_amount + "元");
            yingtuiView.setTextColor(context.getResources().getColor(R.color.nav_bg_color));
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(noWorkDialog);
        dialog.show();
    }

    /**
     * 实付明细
     */
    public static void showShiftuMoneyTip(final Context context, boolean isPaid, ORDER_GROUP item) {
        // Paid breakdown: the order amount, the received amount from deliver_amount, and the shifu
        // amount from pay_amount, plus discount and coupon rows when they are not "0.00". Both
        // isPaid branches show the same shifu and shouhuo rows.
        final Dialog dialog = new Dialog(context, R.style.UpdateDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View noWorkDialog = inflater.inflate(R.layout.money_tip_dialog, null);
        noWorkDialog.findViewById(R.id.ll_xiadan_layout);
        View youhuiLayout = noWorkDialog.findViewById(R.id.ll_youhui_layout);
        View fahuoLayout = noWorkDialog.findViewById(R.id.ll_fahuo_layout);
        View yifuLayout = noWorkDialog.findViewById(R.id.ll_yifu_layout);
        View yingfuLayout = noWorkDialog.findViewById(R.id.ll_yingfu_layout);
        View shouhuoLayout = noWorkDialog.findViewById(R.id.ll_shouhuo_layout);
        View zhekouLayout = noWorkDialog.findViewById(R.id.ll_zhekou_layout);
        View zaifuLayout = noWorkDialog.findViewById(R.id.ll_zaifu_layout);
        View yingtuiLayout = noWorkDialog.findViewById(R.id.ll_yingtui_layout);
        View shifuLayout = noWorkDialog.findViewById(R.id.ll_shifu_layout);
        View close = noWorkDialog.findViewById(R.id.close);
        TextView youhuiView = (TextView) noWorkDialog.findViewById(R.id.tv_youhui);
        TextView xidanView = (TextView) noWorkDialog.findViewById(R.id.tv_xidan);
        TextView zhekouView = (TextView) noWorkDialog.findViewById(R.id.tv_zhekou);
        TextView shifuView = (TextView) noWorkDialog.findViewById(R.id.tv_shifu);
        TextView shouhuoView = (TextView) noWorkDialog.findViewById(R.id.tv_shouhuo);
        youhuiLayout.setVisibility(View.GONE);
        yingfuLayout.setVisibility(View.GONE);
        yifuLayout.setVisibility(View.GONE);
        shouhuoLayout.setVisibility(View.GONE);
        zhekouLayout.setVisibility(View.GONE);
        zaifuLayout.setVisibility(View.GONE);
        yingtuiLayout.setVisibility(View.GONE);
        fahuoLayout.setVisibility(View.GONE);
        shifuLayout.setVisibility(View.GONE);
        xidanView.setText(item.buy_amount + "元");
        shouhuoView.setText(item.deliver_amount + "元");
        shifuView.setText(item.pay_amount + "元");
        // The shifu value is always coloured nav_bg_color, before its row visibility is decided
        // below.
        shifuView.setTextColor(context.getResources().getColor(R.color.nav_bg_color));
        // Example: discount_amount "0.00" keeps the zhekou row hidden, while "1.20" shows
        // "-1.20元".
        if (!item.discount_amount.equals("0.00")) {
            zhekouLayout.setVisibility(View.VISIBLE);
            zhekouView.setText("-" + item.discount_amount + "元");
        }
        // The coupon row keeps its minus sign and the original string, as the discount above does.
        if (!item.coupon_amount.equals("0.00")) {
            youhuiLayout.setVisibility(View.VISIBLE);
            youhuiView.setText("-" + item.coupon_amount + "元");
        }
        // Both branches make the shifu and shouhuo rows visible, so the value of isPaid does not
        // change what the dialog shows.
        if (isPaid) {
            shifuLayout.setVisibility(View.VISIBLE);
            shouhuoLayout.setVisibility(View.VISIBLE);

        } else {
            shifuLayout.setVisibility(View.VISIBLE);
            shouhuoLayout.setVisibility(View.VISIBLE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(noWorkDialog);
        dialog.show();
    }
}
