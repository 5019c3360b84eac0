/*
 * Shows the shopping cart as a bottom popup: a list of cart products with add and minus buttons on
 * each row, a remark field as the list footer, and an item count and total price. ShoppingCart is
 * the shared state that the rows, the totals and the remark edits read and write, and the popup
 * re-reads its product list when a quantity drops to zero. Outside touches, badge taps, key
 * releases, clearing and finishing all close the popup through notifyAndDismiss, which posts an
 * EventBus Message before dismissing.
 */
package com.brarolor.com.sale.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.customer.ShoppingCart;
import com.brarolor.com.sale.customer.entity.Product;
import com.brarolor.com.sale.utils.DensityUtils;
import com.brarolor.com.sale.utils.HighlightText;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

public class CartPopup extends BasePopup<View> {
    /**
     * 购物车对象
     */
    ShoppingCart cartManager;
    private TextView totalPriceView;
    /**
     * Product list cached from cartManager.getProducts(); the adapter reads only this field, and
     * refreshProducts reassigns it.
     */
    private List<Product> products;
    private LinearLayout contentLayout;

    private TextView cartCountView;
    private ProductAdapter adapter;

    private EditText remarkEdit;
    private String shopName;

    private boolean remarkFocused;

    public CartPopup(Activity activity, ShoppingCart cartManager, String shopName) {
        super(activity);
        this.shopName = shopName;
        bindCart(cartManager);
    }

    /**
     * Stores the cart and caches its product list. It also makes a touch reported as outside close
     * the popup through notifyAndDismiss, and setCancelable(true) lets the back key cancel the
     * dialog.
     */
    private void bindCart(ShoppingCart cartManager) {
        this.cartManager = cartManager;
        products = cartManager.getProducts();
        setListener(new DialogHelper.OutsideTouchListener() {
            @Override
            public void onOutsideTouch(boolean outside) {
                if (outside) {
                    notifyAndDismiss();
                }
            }
        });
        getDialog().setCancelable(true);
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(activity).inflate(R.layout.item_cart_pop, null);
    }

    @Override
    protected void onContentReady(View contentView) {
    }

    @Override
    public void initViews() {
        // With an empty cart nothing is built: super.initViews is skipped and every view field
        // stays null, so updateTotals and the adapter must not run in that case.
        if (cartManager.products.size() > 0) {
            super.initViews();
            contentLayout = (LinearLayout) getDialog().findViewById(R.id.pop_content);
            TextView clearView = (TextView) getDialog().findViewById(R.id.pop_bt_clr);
            TextView shopNameView = (TextView) getDialog().findViewById(R.id.pop_shop_name);
            cartCountView = (TextView) getDialog().findViewById(R.id.shoping_cart_num);
            totalPriceView = (TextView) getDialog().findViewById(R.id.total_price);
            TextView chooseDoneView = (TextView) getDialog().findViewById(R.id.choose_done);
            ImageView cartbadge = (ImageView) getDialog().findViewById(R.id.shoping_cart_badge);
            ListView shopCartListView = (ListView) getDialog().findViewById(R.id.pop_listview);

            adapter = new ProductAdapter();
            shopCartListView.setAdapter(adapter);

            //备注视图
            View footer = LayoutInflater.from(activity).inflate(R.layout.item_pop_remark, null);
            shopCartListView.addFooterView(footer);
            remarkEdit = (EditText) footer.findViewById(R.id.item_remark);

            shopNameView.setText(TextUtils.isEmpty(shopName) ? "" : shopName);
            clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showClearDialog();
                }
            });
            cartbadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyAndDismiss();
                }
            });
            // Prefills the remark already stored in the cart, so reopening the popup shows what
            // was typed before.
            remarkEdit.setText(TextUtils.isEmpty(cartManager.remark) ? "" : cartManager.remark);
            remarkEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Losing focus saves the trimmed remark. This is the only path that saves an
                    // empty remark, because the text stream below drops empty text.
                    remarkFocused = b;
                    if (!b) {
                        cartManager.setRemark(remarkEdit.getText().toString().trim());
                    }
                }
            });

            //备注非空时，输入停顿150毫秒后保存
            com.jakewharton.rxbinding.widget.RxTextView.textChanges(remarkEdit).filter(new rx.functions.Func1<CharSequence, Boolean>() {
                                           @Override
                                           public Boolean call(CharSequence charSequence) {
                                               // Lets only non-empty text through, so clearing the
                                               // field is not saved by the debounced path.
                                               return charSequence.length() > 0 ? true : false;
                                           }
                                       }
            ).debounce(150, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<CharSequence>() {
                // Runs once typing has paused for 150 ms. It re-reads the field instead of using
                // the emitted value and saves it trimmed, so "  tea " is stored as "tea".
                @Override
                public void call(CharSequence charSequence) {
                    cartManager.setRemark(remarkEdit.getText().toString().trim());
                }
            });

            chooseDoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts a message tagged with android.R.attr.name, then notifyAndDismiss posts
                    // its own android.R.attr.icon message, so subscribers get both, in that order.
                    Message msg = Message.obtain();
                    msg.what = android.R.attr.name;
                    EventBus.getDefault().post(msg);
                    notifyAndDismiss();
                }
            });
            updateTotals();
            //高度
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // Height is 60 dp per product row plus 159 dp (49 * 3 + 12) of fixed parts. For
            // example, 3 products give 180 dp + 159 dp, converted to pixels.
            int listHeight = DensityUtils.dp2px(activity, 60 * cartManager.products.size()) + DensityUtils.dp2px(activity, 49 * 3 + 12);
            // The cap is 70% of the base class's height, divided first. With height 1925 the cap
            // is 192 * 7 = 1344 px, and any larger list height is clipped to it.
            if (listHeight > height / 10 * 7) {
                params.height = height / 10 * 7;
            } else {
                params.height = DensityUtils.dp2px(activity, 60 * cartManager.products.size()) + DensityUtils.dp2px(activity, 49 * 3 + 12);
            }
            params.width = width;
            getWindow().setAttributes(params);
        }
    }

    /**
     * 弹出清空提示框
     */
    private void showClearDialog() {
        // Confirmation dialog for clearing the cart, with the shop name inside the prompt text.
        final Dialog clearDialog = new Dialog(activity);
        clearDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.cancel_dialog_layout, null);
        clearDialog.setContentView(dialogView);
        TextView textView = (TextView) dialogView.findViewById(R.id.tv_cancel_tip);
        textView.setText("确定要清空" + shopName + "的购物车吗？");
        dialogView.findViewById(R.id.bt_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.bt_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearDialog.dismiss();
                // Empties the cart's product list directly. The popup then closes, so its rows are
                // not redrawn.
                cartManager.products.clear();
                notifyAndDismiss();
            }
        });
        clearDialog.show();
        // Sets the width to nine tenths of the screen width using integer division, e.g. 1080
        // gives 108 * 9 = 972 px.
        WindowManager.LayoutParams attr = clearDialog.getWindow().getAttributes();
        attr.width = width / 10 * 9;
        clearDialog.getWindow().setAttributes(attr);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are left unhandled here; the release in onKeyUp is what closes the popup.
        return false;
    }

    // 按键松开后消失
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The release of any key closes the popup and is consumed by returning true.
        notifyAndDismiss();
        return true;
    }

    private void notifyAndDismiss() {
        // Message tagged with android.R.attr.icon, posted on the default EventBus so subscribers
        // can react before the dialog closes.
        Message msg = new Message();
        msg.what = android.R.attr.icon;
        EventBus.getDefault().post(msg);
        dismiss();
    }

    /**
     * Rows come from the cached products field, and each row's id is simply its position.
     */
    class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row and caches its child views in a ViewHolder only when there is no
            // recycled view, so scrolling skips findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_pop_product, null);
                holder.productName = (TextView) convertView.findViewById(R.id.product_name);
                holder.unitPriceView = (TextView) convertView.findViewById(R.id.tv_product_unit_price_int);
                holder.addButton = (ImageView) convertView.findViewById(R.id.item_sku_add);
                holder.minusButton = (ImageView) convertView.findViewById(R.id.item_sku_miuns);
                holder.quantityView = (TextView) convertView.findViewById(R.id.item_sku_num);
                holder.indexView = (TextView) convertView.findViewById(R.id.product_index);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //1.编号
            Product  product = products.get(position);
            // Row number is 1-based, so position 0 shows "1.".
            holder.indexView.setText(""+(position + 1)+".");
            //2.商品名称(品牌)(规格) 灰色字体
            String subString1 = TextUtils.isEmpty(product.band) ? "" : "(" + product.band + ")";
            String subString2 = TextUtils.isEmpty(product.unit_name) ? "" : "(" + product.unit_name + ")";
            HighlightText text = new HighlightText(activity,
                    product.name + subString1 + subString2, subString1 + subString2, R.color.gray_9).build();
            // Falls back to the plain name when HighlightText.build() returns null.
            holder.productName.setText(text == null ? product.name : text.getSpannable());

            //3.价格
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            // Always shows two decimals: "12.5" becomes "12.50" and "3" becomes "3.00". A
            // unit_price that Float.parseFloat cannot read throws NumberFormatException, and null
            // throws NullPointerException.
            String unit_price = df.format(Float.parseFloat(product.unit_price));

            holder.unitPriceView.setText(unit_price);

            Integer num = products.get(position).num;
            // A zero quantity shows a blank count and hides the minus button with INVISIBLE, which
            // keeps its space in the layout.
            if (num != 0) {
                holder.quantityView.setText("" + num);
                holder.minusButton.setVisibility(View.VISIBLE);
            } else {
                holder.quantityView.setText("");
                holder.minusButton.setVisibility(View.INVISIBLE);
            }
            // Listeners are set again on every bind, so a recycled row acts on its current
            // position rather than an old one.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer num2 = cartManager.getNum(products.get(position).id);
                    // Caps the quantity at 999; a tap at 999 changes nothing.
                    if (num2 + 1 <= 999) {
                        cartManager.updateProduct(products.get(position).id, num2 + 1, products.get(position));
                        adapter.notifyDataSetChanged();
                        updateTotals();
                    }
                }
            });
            holder.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer num2 = 0;
                    // If the cart lookup throws, num2 stays 0, the check below fails and nothing
                    // changes.
                    try {
                        num2 = cartManager.getNum(products.get(position).id);
                    } catch (Exception e) {
                    }
                    // A quantity that lands on 0 makes refreshProducts re-read the cart's list,
                    // which closes the popup once it is empty. Any other count only redraws the
                    // rows.
                    if (num2 - 1 >= 0) {
                        cartManager.updateProduct(products.get(position).id, num2 - 1, products.get(position));
                        updateTotals();
                        if (num2 - 1 == 0) {
                            refreshProducts();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Cached child views of one row, stored as the row view's tag.
         */
        class ViewHolder {
            public TextView productName;
            public TextView unitPriceView;
            public ImageView addButton;
            public ImageView minusButton;
            public TextView quantityView;
            public TextView indexView;
        }
    }

    /**
     * Re-reads the product list from the cart. An empty list closes the popup; otherwise the rows
     * are redrawn from the new list.
     */
    private void refreshProducts() {
        products = cartManager.getProducts();
        if (products.size() == 0) {
            notifyAndDismiss();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateTotals() {
        // Shows the number of product entries, not the summed quantities: products with quantities
        // 3 and 5 show "2". An empty cart shows a blank.
        if (cartManager.products.size() > 0) {
            cartCountView.setText(String.valueOf(cartManager.products.size()));
        } else {
            cartCountView.setText("");
        }
        // Total price from the cart, formatted by DensityUtils.formatPrice, prefixed with ￥ and
        // passed through Html.fromHtml.
        totalPriceView.setText(Html.fromHtml("￥" + DensityUtils.formatPrice("" + cartManager.getTotalPrice())));
    }
}
