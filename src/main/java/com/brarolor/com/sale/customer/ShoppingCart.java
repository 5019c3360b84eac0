/*
 * Keeps a single in-memory shopping cart of Product objects keyed by id, loaded from the
 * preference entry named by cartKey when the instance is first built. Callers change quantities
 * through updateProduct and read them back through getNum, getProducts, getOrderItems and
 * getTotalPrice. saveCart persists a list by writing each product as JSON followed by the
 * separator that loadCart splits on. The products map is shared by every reader, and only
 * updateProduct is synchronized.
 */
package com.brarolor.com.sale.customer;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarolor.com.sale.user.PrefsHelper;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.customer.entity.Product;
import com.brarolor.com.sale.utils.DecimalCalculator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCart implements Serializable {
    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * cart to other threads.
     */
    public volatile static ShoppingCart instance = null;
    public HashMap<Integer, Product> products;
    public String cartKey;
    public String remark;

    public ShoppingCart(String cartKey) {
        // Loading runs before cartKey is assigned, so loadCart uses its parameter rather than the
        // field.
        loadCart(cartKey);
        this.cartKey = cartKey;
    }

    /**
     * The key only matters on the first call; later calls return the existing cart whatever key
     * they pass.
     */
    public static ShoppingCart getInstance(String cartKey) {
        if (instance == null) {
            synchronized (ShoppingCart.class) {
                if (instance == null) {
                    instance = new ShoppingCart(cartKey);
                }
            }
        }
        return instance;
    }

    private void loadCart(String cartKey) {
        Gson gson = new Gson();
        PrefsHelper prefs = SessionManager.getInstance().getPrefs();
        products = new HashMap<>();
        products.clear();
        // A missing preferences helper, or an absent or empty entry, leaves the map empty.
        String shoppingCart = prefs == null ? "" : prefs.getStringOrDefault(cartKey, "");
        if (!TextUtils.isEmpty(shoppingCart)) {
            // Each piece is one Product in JSON; split drops the empty piece after the final
            // separator. When products share an id, the last one read wins.
            String[] items = shoppingCart.split("%#pro#%");
            for (int i = 0; i < items.length; i++) {
                Product product = gson.fromJson(items[i], Product.class);
                products.put(product.id, product);
            }
        }
    }

    /**
     * Writes the given list, not the map, under cartKey and replaces the stored entry. Returns 1
     * after writing, or -1 when no preferences helper exists.
     */
    public int saveCart(List<Product> productList) {
        Gson gson = new Gson();
        PrefsHelper prefs =  SessionManager.getInstance().getPrefs();
        if (prefs != null) {
            StringBuilder builder = new StringBuilder();
            for (Product product : productList)
            {
                builder.append(gson.toJson(product));
                builder.append("%#pro#%");
            }
            prefs.setString(cartKey, builder.toString());
            return 1;

        }
        return -1;
    }

    public Integer getNum(Integer id) {
        return products.get(id) == null ? 0 : products.get(id).num;
    }

    /**
     * A zero number removes the entry. For an existing entry only num changes and the passed
     * product is ignored; otherwise the passed product gets the number and is stored under id.
     */
    public synchronized void updateProduct(Integer id, Integer number, Product product) {
        if (product == null || id == null ) {
            throw new IllegalStateException("参数不能为空!");
        }
        if (number == 0) {
            products.remove(id);
        } else if (products.get(id) != null) {
            products.get(id).num = number;
        } else {
            product.num = number;
            products.put(id, product);
        }
    }

    public List<Product> getProducts() {
        List<Product> productList = new ArrayList<>();
        productList.clear();

        for (Map.Entry<Integer, Product> entry : products.entrySet()) {
            Product product = entry.getValue();
            productList.add(product);
        }
        return productList;
    }

    /**
     * Builds request items only for products whose is_del is not 1. It copies id, name, the
     * quantity as a string and the remark into fresh Product objects, so the cart entries
     * themselves are not modified.
     */
    public List<Product> getOrderItems() {
        List<Product> productList = new ArrayList<>();
        for (Map.Entry<Integer, Product> entry : products.entrySet()) {
            Product product = entry.getValue();
            if (product.is_del != 1) {
                Product orderItem = new Product();
                orderItem.sku_id = product.id;
                orderItem.sku_name = product.name;
                orderItem.buy_number = "" + product.num;
                orderItem.user_remark = product.user_remark;
                productList.add(orderItem);
            }

        }
        return productList;
    }

    /**
     * Sums unit_price times num over every entry using DecimalCalculator's multiply2 and add2. A
     * unit_price that is not a number makes parseDouble throw NumberFormatException.
     */
    public double getTotalPrice() {
        Double totalMoney = 0.0;
        for (Map.Entry<Integer, Product> entry : products.entrySet()) {
            Product product = entry.getValue();
            Double money = DecimalCalculator.multiply2(Double.parseDouble(product.unit_price), product.num);
            totalMoney = DecimalCalculator.add2(totalMoney, money);
        }
        return totalMoney;
    }

    public void setRemark(String note) {
        remark = note;
    }

}
