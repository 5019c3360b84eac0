/*
 * Custom LinearLayout that displays one product line of an order. Once XML inflation finishes,
 * onFinishInflate looks up the child TextViews and the weight block. bindProduct then writes an
 * ORDER_PRODUCT's name, unit price, ordered and real quantities and total into those views. It
 * shows the weight and per-kg price block only for coded products that have a real weight.
 * bindProduct must run after inflation, because the view fields are null until initViews has
 * filled them.
 */
package com.brarolor.com.sale.achievement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.entity.ORDER_PRODUCT;

/**
 * 订单子项自定义layout
 */
public class OrderGroupItem extends LinearLayout {

    /**
     * The most recently bound product; each call to bindProduct replaces it.
     */
    private ORDER_PRODUCT product;
    private Context context;
    private TextView productNameView;
    private TextView productPriceView;
    private TextView productQuantityView;
    private TextView productRealQuantityView;
    private TextView groupPriceView;
    //计量规格组合
    private LinearLayout computeAmountLayout;
    private TextView actualWeightView;//实际重量
    private TextView subdivisionPriceView;//分款价格

    /**
     * Every constructor only stores the context. Child lookup waits for onFinishInflate, because
     * the children are not attached yet while the constructor runs.
     */
    public OrderGroupItem(Context context) {
        super(context);
        this.context = context;
    }

    public OrderGroupItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public OrderGroupItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public OrderGroupItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        // A view built in code with these constructors rather than inflated from XML never gets
        // onFinishInflate, so its fields stay null and bindProduct would fail.
        super.onFinishInflate();
        // 初始化组件
        initViews();
    }

    private void initViews() {
        // The ids must exist among this layout's children; findViewById searches only this view
        // and its descendants.
        productNameView = (TextView) findViewById(R.id.product_name);
        productPriceView = (TextView) findViewById(R.id.product_price);
        productQuantityView = (TextView) findViewById(R.id.product_quantity);
        productRealQuantityView = (TextView) findViewById(R.id.product_real_quantity);
        groupPriceView = (TextView) findViewById(R.id.group_price);//总价
        //计量规格布局
        computeAmountLayout = (LinearLayout) findViewById(R.id.ll_compute_actual_amount);
        //实际重量
        actualWeightView = (TextView) findViewById(R.id.tv_actual_weight);
        //分款价格
        subdivisionPriceView = (TextView) findViewById(R.id.tv_subdivision_price);
    }


    public void bindProduct(ORDER_PRODUCT product) {
        // The item is stored first, and every text below is then read back from this.product.
        this.product = product;
        // 商品名
        productNameView.setText(this.product.sku_name);
        // 商品单价
        productPriceView.setText(this.product.unit_price + "元/" + this.product.unit_name);
        // 商品数量
        productQuantityView.setText(this.product.buy_number + this.product.unit_name);
        // 商品实际数量
        productRealQuantityView.setText(this.product.real_number + this.product.unit_name);
        // 商品总价
        groupPriceView.setText(this.product.pay_amount + "元");
        
        //显示计量规格布局
        if (this.product.is_code == 1 && !this.product.kg_price.equals("")&&!this.product.real_weight.equals("0.00")) {
            computeAmountLayout.setVisibility(VISIBLE);
            //实际重量
            actualWeightView.setText("实际重量:" + this.product.real_weight + "kg");
            //分款价格
            subdivisionPriceView.setText(this.product.kg_price + "元/" + "kg");
        } else {
            // The block is hidden explicitly, so a view bound again does not keep it from an
            // earlier product.
            computeAmountLayout.setVisibility(GONE);
        }
    }
}
