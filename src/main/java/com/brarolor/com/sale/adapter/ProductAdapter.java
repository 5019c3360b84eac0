/*
 * Shows products as list rows with image, name, price, spec and a quantity stepper, reading and
 * writing quantities in a ShoppingCart owned by the hosting activity. The host must be a
 * SkuListActivity or SearchTempActivity; getView fetches that activity's cart on each call and
 * stores it in cartCenter, which the click listeners then use. Add and minus clicks update the
 * cart, redraw the list through notifyDataSetChanged and post EventBus Message events; a
 * successful add also posts the add button's window location.
 */
package com.brarolor.com.sale.adapter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.SearchTempActivity;
import com.brarolor.com.sale.activity.SkuListActivity;
import com.brarolor.com.sale.customer.ShoppingCart;
import com.brarolor.com.sale.customer.entity.Product;
import com.brarolor.com.sale.global.DisplayOptions;
import com.brarolor.com.sale.utils.HighlightText;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;

public class ProductAdapter extends BaseAdapter {

	/**
	 * Replaced as a whole by setProducts, which also redraws the list.
	 */
	public List<Product> products;
	Activity activity;
	/**
	 * Assigned inside getView, so it is null until the first row is bound; the click listeners
	 * read it at click time.
	 */
	ShoppingCart cartCenter;

	public ProductAdapter(Activity activity, List<Product> products) {
		this.products = products;
		this.activity = activity;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
		notifyDataSetChanged();
	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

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
		final ProductViewHolder itemHolder;
		if (convertView == null) {
			itemHolder = new ProductViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.product_item, null);
			itemHolder.picImg = (ImageView) convertView
					.findViewById(R.id.pic_img);
			itemHolder.productName = (TextView) convertView
					.findViewById(R.id.product_name);
			itemHolder.priceInt = (TextView) convertView
					.findViewById(R.id.tv_product_unit_price_int);
			itemHolder.priceFloat = (TextView) convertView
					.findViewById(R.id.tv_product_unit_price_float);
			itemHolder.spec = (TextView) convertView.findViewById(R.id.tv_spec);
			itemHolder.addButton = (ImageView) convertView
					.findViewById(R.id.item_sku_add);
			itemHolder.minusButton = (ImageView) convertView
					.findViewById(R.id.item_sku_miuns);
			itemHolder.num = (TextView) convertView
					.findViewById(R.id.item_sku_num);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ProductViewHolder) convertView.getTag();
		}

		Product p = products.get(position);
		ImageLoader.getInstance().displayImage(p.pic_url, itemHolder.picImg, DisplayOptions.defaultOptions);

		// Brand and unit name are each wrapped in parentheses only when non-empty, so band "A" and
		// unit "box" append "(A)(box)" to the name.
		String addition = p.band;
		if (TextUtils.isEmpty(addition)) {
			addition = "";
		} else {
			addition = "(" + addition + ")";
		}
		String unitName = p.unit_name;
		if (TextUtils.isEmpty(unitName)) {
			unitName = "";
		} else {
			unitName = "(" + unitName + ")";
		}

		// The appended parenthesized part is the text passed to be shown in gray_9; if build()
		// returns null, the plain name is shown without brand or unit.
		HighlightText ht = new HighlightText(activity, p.name + addition
				+ unitName, addition + unitName, R.color.gray_9).build();
		itemHolder.productName.setText(ht == null ? p.name : ht.getSpannable());

		// Formats to exactly two decimals so the split below works: unit_price "12.5" becomes
		// "12.50", shown as "￥12" in the integer view and ".50" in the fraction view. parseFloat
		// throws on a null or non-numeric price.
		DecimalFormat df = new DecimalFormat("0.00");
		String price = df.format(Float.parseFloat(p.unit_price));
		itemHolder.priceInt.setText("￥"
				+ price.substring(0, price.length() - 3));
		itemHolder.priceFloat.setText(price.substring(price.length() - 3));

		itemHolder.spec.setText(p.spec);

		// is_del 1 shows the row in black with both stepper buttons hidden; otherwise prices turn
		// red and add is shown, while minus visibility is decided by the cart check below.
		if (p.is_del == 1) {
			itemHolder.productName.setTextColor(activity.getResources()
					.getColor(R.color.text_black));
			itemHolder.priceInt.setTextColor(activity.getResources().getColor(
					R.color.text_black));
			itemHolder.priceFloat.setTextColor(activity.getResources().getColor(
					R.color.text_black));
			itemHolder.addButton.setVisibility(View.GONE);
			itemHolder.minusButton.setVisibility(View.GONE);
		} else {
			itemHolder.priceInt.setTextColor(activity.getResources().getColor(
					R.color.theme_red));
			itemHolder.priceFloat.setTextColor(activity.getResources().getColor(
					R.color.theme_red));
			itemHolder.addButton.setVisibility(View.VISIBLE);
		}

		// Any other host fails with a RuntimeException, since only these two activities supply a
		// cart.
		if (activity instanceof SkuListActivity) {
			cartCenter = ((SkuListActivity) activity).shopCartCenter;
			Integer num = cartCenter.getNum(products.get(position).id);
			// A zero quantity clears the count and leaves minus INVISIBLE, which still reserves
			// its space in the layout.
			if (num != 0) {
				itemHolder.num.setText(num + "");
				itemHolder.minusButton.setVisibility(View.VISIBLE);
			} else {
				itemHolder.num.setText("");
				itemHolder.minusButton.setVisibility(View.INVISIBLE);
			}
		} else if (activity instanceof SearchTempActivity) {
			cartCenter = ((SearchTempActivity) activity).shopCartCenter;
			Integer num = cartCenter.getNum(products.get(position).id);
			if (num != 0) {
				itemHolder.num.setText(num + "");
				itemHolder.minusButton.setVisibility(View.VISIBLE);
			} else {
				itemHolder.num.setText("");
				itemHolder.minusButton.setVisibility(View.INVISIBLE);
			}
		} else {
			throw new RuntimeException("activity not instanceof SkuListActivity!");
		}

		// Reads the count from the cart at click time rather than the number shown, and ignores
		// the click once the new quantity would pass 999.
		itemHolder.addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer num = cartCenter.getNum(products.get(position).id);
				int n = num + 1;
				if (n <= 999) {
					cartCenter.updateProduct(products.get(position).id, n,
							products.get(position));
					notifyDataSetChanged();
					postCartEvent();

					// Posts the add button's window coordinates as msg.obj, an int[2] of x then y,
					// under a what code different from the cart event's.
					Message msg = new Message();
					msg.what = android.R.attr.manageSpaceActivity;
					int[] location = new int[2];
					itemHolder.addButton.getLocationInWindow(location);
					msg.obj = location;
					EventBus.getDefault().post(msg);
				}
			}
		});
		itemHolder.minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer num = cartCenter.getNum(products.get(position).id);
				int n = num - 1;
				// Stops at zero; a new quantity of 0 is still passed to updateProduct.
				if (n >= 0) {
					cartCenter.updateProduct(products.get(position).id, n,
							products.get(position));
					notifyDataSetChanged();
					postCartEvent();
				}
			}
		});
		return convertView;
	}

	/**
	 * 发送更新购物车事件
	 */
	private void postCartEvent() {
		// Message.obtain takes a pooled Message; the what value tells this cart-change event apart
		// from the add-position event.
		Message msg = Message.obtain();
		msg.what = android.R.attr.label;
		EventBus.getDefault().post(msg);
	}

	class ProductViewHolder {
		public ImageView picImg;
		public TextView productName;
		public TextView priceInt;
		public TextView priceFloat;
		public ImageView addButton;
		public ImageView minusButton;
		public TextView spec;
		public TextView num;
	}

}
