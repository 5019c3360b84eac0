package com.brarolor.com.sale.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.adapter.GridItemAdapter;
import com.brarolor.com.sale.customer.entity.FoodKind;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.ArrayList;

/**
 * Grid picker. The "kind" extra says what the "data" list holds: 0 administrative areas and 2 sale
 * areas (AreaInfo, one is picked), 1 cuisines (FoodKind, up to three are checked). The result code
 * is the kind; areas return the picked "position", cuisines the "checkedFkinds" list.
 */
public class MutilChoseActivity extends BaseActivity {

    /**
     * The highlighted area. GridItemAdapter draws it and AddQkActivity resets it to 0 after each
     * result, so the next area grid opens with the first item picked.
     */
    public static int selectedPosition = 0;
    /**
     * AddQkActivity opens the cuisine grid only while fewer than three are chosen.
     */
    private static final int MAX_CHECKED = 3;

    @ViewInject(viewId = R.id.gv_chose)
    GridView gv_chose;
    @ViewInject(viewId = R.id.bt_chose_ok)
    Button bt_chose_ok;

    private int kind;
    private ArrayList items;
    private GridItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_mutil_chose, LAYOUT_TYPE_HEADER);
        kind = getIntent().getIntExtra("kind", 0);
        if (kind == 1) {
            setCenterTitleAndLeftImage(R.mipmap.img_back, "选择菜系");
        } else if (kind == 2) {
            setCenterTitleAndLeftImage(R.mipmap.img_back, "选择销售区域");
        } else {
            setCenterTitleAndLeftImage(R.mipmap.img_back, "选择行政区域");
        }
        items = (ArrayList) getIntent().getSerializableExtra("data");
        // The caller's list is still null while its request is running.
        if (items == null) {
            items = new ArrayList();
        }
        adapter = new GridItemAdapter(this, items, kind);
        gv_chose.setAdapter(adapter);
        gv_chose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (kind == 1) {
                    FoodKind food = (FoodKind) items.get(position);
                    if (!food.checked && getCheckedFkinds().size() >= MAX_CHECKED) {
                        ToastManager.show("最多选择三种菜系");
                        return;
                    }
                    food.checked = !food.checked;
                } else {
                    selectedPosition = position;
                }
                adapter.notifyDataSetChanged();
            }
        });
        bt_chose_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                if (kind == 1) {
                    data.putExtra("checkedFkinds", getCheckedFkinds());
                } else {
                    if (items.size() == 0) {
                        finish();
                        return;
                    }
                    data.putExtra("position", selectedPosition);
                }
                setResult(kind, data);
                finish();
            }
        });
    }

    private ArrayList<FoodKind> getCheckedFkinds() {
        ArrayList<FoodKind> checked = new ArrayList<FoodKind>();
        for (Object item : items) {
            if (((FoodKind) item).checked) {
                checked.add((FoodKind) item);
            }
        }
        return checked;
    }
}
