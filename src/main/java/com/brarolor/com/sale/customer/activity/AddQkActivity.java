/*
 * Collects a new customer's shop details, a sale area, an areaInfo choice and up to three food
 * kinds, then posts them to the create-customer endpoint. onCreate starts two loads, the area list
 * and the category list, and the progress dialog stays up until both have succeeded. Each picker
 * opens MutilChoseActivity with a kind code and a data list. onActivityResult routes the reply by
 * result code into saleInfo, areaInfo or checkedFkinds. The remarks field is capped at max_num
 * characters with a live counter, and the scroll view is moved to the bottom when the layout
 * shrinks sharply after that field was touched.
 */
package com.brarolor.com.sale.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.customer.entity.FoodKind;
import com.brarolor.com.sale.customer.response.FoodKindResponse;
import com.brarolor.com.sale.customer.response.SalerAddQKAreaResponse;
import com.brarolor.com.sale.entity.AreaInfo;
import com.brarolor.com.sale.fragment.CustomerFragment;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.utils.DensityUtil;
import com.brarolor.com.sale.utils.ToastManager;
import com.brarolor.com.sale.view.MutilChoseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class AddQkActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {
    /**
     * Result codes expected back from MutilChoseActivity. onActivityResult compares these against
     * resultCode, not requestCode, and any other code falls through to the xz_area branch.
     */
    public final static int INTENT_XZ_AREA = 0;
    public final static int INTENT_CATEGORY = 1;
    public final static int INTENT_SALEAREA = 2;
    @ViewInject(viewId = R.id.xz_area)
    public TextView xz_area_text;
    @ViewInject(viewId = R.id.sale_area)
    public TextView sale_area_text;
    @ViewInject(viewId = R.id.category)
    public TextView category;
    @ViewInject(viewId = R.id.save)
    public Button save;
    @ViewInject(viewId = R.id.shop_name)
    public EditText shop_name;
    @ViewInject(viewId = R.id.link_phone)
    public EditText link_phone;
    @ViewInject(viewId = R.id.controler)
    public EditText controler;
    @ViewInject(viewId = R.id.address_detail)
    public EditText address_detail;
    @ViewInject(viewId = R.id.font_count)
    public TextView font_count;
    @ViewInject(viewId = R.id.fk_linear)
    public LinearLayout fk_linear;
    @ViewInject(viewId = R.id.other)
    public EditText other;
    @ViewInject(viewId = R.id.scroll_addinfo)
    public ScrollView scroll_addinfo;
    public ArrayList<AreaInfo> xz_area_infos;
    public ArrayList<FoodKind> foodKinds;
    /**
     * Kinds picked so far, at most three. The list is passed to the picker to pre-mark choices and
     * is replaced by the picker's result.
     */
    public ArrayList<FoodKind> checkedFkinds = new ArrayList<FoodKind>();
    /**
     * Number of startup loads that must succeed before changeProgress closes the progress dialog.
     */
    public static final int DATA_INIT = 2;
    public int data_now;
    public int max_num = 30;
    public AreaInfo areaInfo;
    public AreaInfo saleInfo;
    /**
     * Set when the remarks field is touched. onLayoutChange scrolls only while it is true and
     * clears it on any other layout change.
     */
    public boolean flag;
    /**
     * One third of the display height, set in onCreate. A layout bottom that moves up by more than
     * this counts as a large shrink.
     */
    private int keyHeight = 0;
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.add_qk, LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndLeftImage(R.mipmap.img_back, "添加客户");

        fk_linear.setOnClickListener(this);
        xz_area_text.setOnClickListener(this);
        save.setOnClickListener(this);
        sale_area_text.setOnClickListener(this);

        getXzareaList();
        getCategoryList();
        other.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText handle the touch normally; the flag only arms
                // the scroll in onLayoutChange.
                flag = true;
                return false;
            }
        });

        keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;

        scroll_addinfo.addOnLayoutChangeListener(this);

        other.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            private int selectionStart;
            private int selectionEnd;

            public void afterTextChanged(Editable s) {
                // Shows the remaining characters; for example, 12 typed of 30 displays 18/30.
                int number = max_num - s.length();
                font_count.setText(number + "/" + max_num);
                selectionStart = other.getSelectionStart();
                selectionEnd = other.getSelectionEnd();

                // temp holds the text from onTextChanged. Past the limit, the character before the
                // cursor is removed: typing a 31st character at the end deletes index 30 and puts
                // the cursor back at 30.
                if (temp.length() > max_num) {
                    int tempSelection = selectionStart - 1;
                    s.delete(selectionStart - 1, selectionEnd);
                    other.setText(s);
                    other.setSelection(tempSelection);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.sale_area:
                intent = new Intent(this, MutilChoseActivity.class);
                intent.putExtra("kind", 2);
                // Sale areas come from CustomerFragment.areas, the same list that onActivityResult
                // indexes into.
                intent.putExtra("data", CustomerFragment.areas);
                startActivityForResult(intent, 100);
                break;
            case R.id.xz_area:
                intent = new Intent(this, MutilChoseActivity.class);
                intent.putExtra("kind", 0);
                intent.putExtra("data", xz_area_infos);
                startActivityForResult(intent, 300);
                break;
            case R.id.fk_linear:
                // Picking is blocked once three kinds are chosen; removing a tag in refreshTag
                // allows it again.
                if (null != checkedFkinds && checkedFkinds.size() == 3) {
                    ToastManager.show("已选择三种商品");
                    return;
                }
                intent = new Intent(this, MutilChoseActivity.class);
                intent.putExtra("kind", 1);
                // 加载之前将之前选择的餐系应用于此
                rebackChoseStatus();
                intent.putExtra("data", foodKinds);
                intent.putExtra("checkedFkinds", checkedFkinds);
                startActivityForResult(intent, 200);
                break;
            case R.id.save:
                doSave();
                break;
            default:
                break;
        }
    }

    /**
     * Resets every loaded kind to unchecked, then marks those whose catgory_id matches a chosen
     * kind, so foodKinds reflects checkedFkinds before being handed to the picker. Matching is by
     * id, so kinds returned by the picker need not be the same objects.
     */
    private void rebackChoseStatus() {
        for (FoodKind food : foodKinds) {
            food.checked = false;
        }
        for (FoodKind f_out : checkedFkinds) {
            for (FoodKind f_in : foodKinds) {
                if (f_out.catgory_id == f_in.catgory_id) {
                    f_in.checked = true;
                }
            }
        }
    }

    /**
     * Shows the startup dialog, then fetches areas. Only a response with errno 0 stores the list
     * and counts toward closing the dialog.
     */
    public void getXzareaList() {
        showProgressDialog("初始化数据请稍后...");
        HashMap<String, String> formmap = new HashMap<String, String>();
        formmap.put("access_token", SessionManager.getInstance().getAccessToken());
        downLoadData(formmap, new SalerAddQKAreaResponse(), HttpConstans.s_customer_getAreaList, new ResponseCallback() {

            @Override
            public void onResult(BaseResponse response) {
                if (null != response && response.errno == 0) {
                    changeProgress();
                    SalerAddQKAreaResponse areaResponse = (SalerAddQKAreaResponse) response;
                    xz_area_infos = new ArrayList<AreaInfo>();
                    xz_area_infos = areaResponse.data;
                }
            }
        }, 0);
    }

    /**
     * Called once for each successful startup load. With DATA_INIT at 2, the dialog closes only
     * after both loads succeed, in either order.
     */
    private void changeProgress() {
        data_now++;
        if (data_now == DATA_INIT) {
            dismissProgressDialog();
        }
    }

    public void getCategoryList() {
        HashMap<String, String> formmap = new HashMap<String, String>();
        formmap.put("access_token", SessionManager.getInstance().getAccessToken());
        downLoadData(formmap, new FoodKindResponse(), HttpConstans.s_customer_getCategoryList, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                if (null != response && response.errno == 0) {
                    changeProgress();
                    FoodKindResponse foodResponse = (FoodKindResponse) response;
                    foodKinds = new ArrayList<FoodKind>();
                    foodKinds = foodResponse.data;
                }
            }
        }, 0);
    }

    /**
     * Checks the sale area, then areaInfo, then the food kinds, and stops with a toast at the
     * first one missing. Text fields are sent as typed without checks.
     */
    private void doSave() {
        if (null == saleInfo) {
            ToastManager.show("销售区域不能为空!");
            return;
        }
        if (null == areaInfo) {
            ToastManager.show("行政区域不能为空!");
            return;
        }
        if (null == checkedFkinds || checkedFkinds.size() == 0) {
            ToastManager.show("菜系不能为空!");
            return;
        }
        showProgressDialog("正在添加，请稍后...");
        HashMap<String, String> formmap = new HashMap<String, String>();
        formmap.put("address", address_detail.getText().toString());
        formmap.put("area_id", areaInfo.area_id);
        // Chosen kind ids joined by commas.
        formmap.put("category", getFoodIds());
        formmap.put("sale_area_id", saleInfo.area_id);
        formmap.put("mobile", link_phone.getText().toString());
        formmap.put("name", controler.getText().toString());
        formmap.put("remark", other.getText().toString());
        formmap.put("shop_name", shop_name.getText().toString());
        formmap.put("access_token", SessionManager.getInstance().getAccessToken());
        downLoadData(formmap, new BaseResponse(), HttpConstans.s_customer_createCustomer, new ResponseCallback() {

            @Override
            public void onResult(BaseResponse response) {
                // The dialog is closed for every reply, including a null one, before the result is
                // examined.
                dismissProgressDialog();
                if (null == response) {
                    return;
                }
                if (response.errno == 0) {
                    // Result code 200 tells the caller that the customer was created.
                    AddQkActivity.this.setResult(200);
                    AddQkActivity.this.finish();
                } else {
                    ToastManager.show(response.getErrmsg());
                }
            }
        }, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode. The chosen index arrives as the position extra and is looked
        // up in the same list that was sent to the picker.
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }
        if (resultCode == INTENT_SALEAREA) {
            if (null == data) {
                return;
            }
            saleInfo = CustomerFragment.areas.get(data.getIntExtra("position", -1));
            sale_area_text.setText(saleInfo.area_name);
        } else if (resultCode == INTENT_CATEGORY) {
            if (null == data) {
                return;
            }
            checkedFkinds = (ArrayList<FoodKind>) data.getSerializableExtra("checkedFkinds");
            category.setVisibility(View.GONE);
            refreshTag();
        } else {
            if (null == data) {
                return;
            }
            areaInfo = xz_area_infos.get(data.getIntExtra("position", -1));
            xz_area_text.setText(areaInfo.area_name);
        }
        // Resets MutilChoseActivity's static selectedPosition to 0 after each handled result.
        MutilChoseActivity.selectedPosition = 0;
    }

    /**
     * Rebuilds one tag view for each chosen kind, 36dp tall with an 8-pixel left margin. Tapping a
     * tag's close icon removes that kind and rebuilds the row.
     */
    private void refreshTag() {
        fk_linear.removeAllViews();
        for (final FoodKind kind : checkedFkinds) {
            View view = getLayoutInflater().inflate(R.layout.tag_food, null);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(this, 36));
            params.setMargins(8, 0, 0, 0);
            view.setLayoutParams(params);
            TextView name = (TextView) view.findViewById(R.id.tag_name);
            name.setText(kind.catgory_name);
            ImageView imageView = (ImageView) view.findViewById(R.id.ic_close);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedFkinds.remove(kind);
                    refreshTag();
                }
            });
            fk_linear.addView(view);
        }
    }

    @Override
    public void onLayoutChange(final View v, int left, int top, int right, final int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // When the bottom edge moves up by more than keyHeight after the remarks field was
        // touched, scrolls to the end in a runnable posted with a 100 ms delay. Any other layout
        // change clears flag.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight && flag) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    scroll_addinfo.fullScroll(View.FOCUS_DOWN);
                }
            }, 100);
        } else {
            flag = false;
        }
    }

    /**
     * Joins catgory_id values with commas and drops the trailing comma; for example, ids 4 and 9
     * give "4,9". It needs at least one kind, which doSave checks first.
     */
    public String getFoodIds() {
        StringBuffer food_ids = new StringBuffer();
        for (FoodKind fk : checkedFkinds) {
            food_ids.append(fk.catgory_id + ",");
        }
        return food_ids.toString().substring(0, (food_ids.toString().length()) - 1);
    }
}
