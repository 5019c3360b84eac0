/*
 * Lists customer users grouped by saler as one flat list, with a saler header on each group's
 * first row, and implements SectionIndexer over those groups. customerInfos is the source:
 * flattenUsers copies every group's users into users in order, and getSections derives titles and
 * start positions from the same groups. Both must therefore be rebuilt together, as
 * notifyDataSetChanged does. The two buttons on each row call this adapter's onClick, which reads
 * the user from the button's tag and opens the trial order or monthly order screen.
 */
package com.brarolor.com.sale.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.ShopMonthOrderActivity;
import com.brarolor.com.sale.activity.SkuListActivity;
import com.brarolor.com.sale.customer.response.AreaRegistered;
import com.brarolor.com.sale.user.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class SectionedCustomerAdapter extends BaseAdapter implements View.OnClickListener, SectionIndexer {
    private List<AreaRegistered.DataEntity.CustomerInfoListEntity> customerInfos;
    private List<AreaRegistered.DataEntity.CustomerInfoListEntity.UsersEntity> users;
    private Context context;
    private String[] sectionTitles;
    private Integer[] sectionPositions;

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public SectionedCustomerAdapter(Context context, List<AreaRegistered.DataEntity.CustomerInfoListEntity> customerInfos) {
        this.customerInfos = customerInfos;
        this.context = context;
        // Both the flat list and the section arrays must exist before the first getView, which
        // reads users and sectionPositions.
        flattenUsers();
        getSections();
    }

    /**
     * The users list is rebuilt from customerInfos, so callers change customerInfos rather than
     * the flattened list. Sections are cleared and rebuilt here too, so their titles and
     * positions follow the new data.
     */
    @Override
    public void notifyDataSetChanged() {
        flattenUsers();
        sectionTitles = null;
        getSections();
        super.notifyDataSetChanged();
    }

    private void flattenUsers() {
        // A group with no users adds nothing, so it gets no rows.
        users = new ArrayList<>();
        for (AreaRegistered.DataEntity.CustomerInfoListEntity customerInfo : customerInfos) {
            users.addAll(customerInfo.getUsers());
        }
    }

    @Override
    public int getCount() {
        return users.size();
    }

    public AreaRegistered.DataEntity.CustomerInfoListEntity.UsersEntity getUser(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserHolder userHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.salemanager_customer_item, null);
            userHolder = new UserHolder();
            userHolder.saleNameView = (TextView) convertView
                    .findViewById(R.id.sale_name);
            userHolder.shopNameView = (TextView) convertView
                    .findViewById(R.id.customer_name);
            userHolder.accountView = (TextView) convertView
                    .findViewById(R.id.customer_account);
            userHolder.registDateView = (TextView) convertView
                    .findViewById(R.id.customer_registdate);
            userHolder.addTryOrderButton = (Button) convertView
                    .findViewById(R.id.bt_add_try_order);
            userHolder.achieveButton = (Button) convertView
                    .findViewById(R.id.bt_examine_achievement);
            convertView.setTag(userHolder);
        } else {
            userHolder = (UserHolder) convertView.getTag();
        }

        AreaRegistered.DataEntity.CustomerInfoListEntity.UsersEntity user = users.get(position);

        // The header shows only on a group's first row and is hidden otherwise, because a recycled
        // row may still show a header from before.
        if (isSectionStart(position)) {
            userHolder.saleNameView.setVisibility(View.VISIBLE);
            userHolder.saleNameView.setText(sectionTitles[getSectionForPosition(position)]);
        } else userHolder.saleNameView.setVisibility(View.GONE);

        userHolder.shopNameView.setText(user.getShop_name());
        userHolder.accountView.setText((user.getTotal_amount() + ""));
        userHolder.registDateView.setText(user.getCtime());

        // The tags let the shared onClick find the user, and this adapter is the listener for
        // every button.
        userHolder.addTryOrderButton.setTag(user);
        userHolder.addTryOrderButton.setOnClickListener(this);
        userHolder.achieveButton.setTag(user);
        userHolder.achieveButton.setOnClickListener(this);

        return convertView;
    }

    private boolean isSectionStart(int posstion) {
        boolean flag = false;

        // A linear scan of the start positions. For example, with starts [0, 2], rows 0 and 2 get
        // headers.
        for (int i = 0; i < sectionPositions.length; i++) {
            if (sectionPositions[i] == posstion) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        AreaRegistered.DataEntity.CustomerInfoListEntity.UsersEntity user = (AreaRegistered.DataEntity.CustomerInfoListEntity.UsersEntity) v.getTag();
        switch (v.getId()) {
            case R.id.bt_add_try_order:
                intent = new Intent(context, SkuListActivity.class);
                // shop_id goes as an Integer extra here, but with getShop_id()'s own type to
                // ShopMonthOrderActivity below, so each screen must read it with the matching
                // getter.
                intent.putExtra("shop_id", Integer.valueOf(user.getShop_id()));
                intent.putExtra("shop_name", user.getShop_name());
                context.startActivity(intent);
                break;
            case R.id.bt_examine_achievement:
                intent = new Intent(context, ShopMonthOrderActivity.class);
                intent.putExtra("shop_id", user.getShop_id());
                intent.putExtra("saler_id", user.getSale_id());
                intent.putExtra("date", SessionManager.getInstance().getCurrentDate());
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private class UserHolder {
        private TextView saleNameView;
        private TextView shopNameView;
        private TextView accountView;
        private TextView registDateView;
        private Button achieveButton;
        private Button addTryOrderButton;
    }

    @Override
    public Object[] getSections() {
        // Built once and cached; notifyDataSetChanged sets sectionTitles to null to force a
        // rebuild.
        if (sectionTitles == null) {
            // one section per saler: its name and the position of its first user
            List<String> sectionTitleList = new ArrayList<String>();
            List<Integer> sectionPositionList = new ArrayList<Integer>();
            // Position 0 always starts the first section. When customerInfos is empty, the method
            // returns null and leaves both arrays unchanged.
            sectionPositionList.add(0);
            if (customerInfos.size() == 0) return null;
            sectionTitleList.add(customerInfos.get(0).getSale_name());
            // tempCount is the flat position where the next group starts; it grows by a group's
            // size on that group's last user.
            int tempCount = 0;
            for (int i = 0; i < customerInfos.size(); i++) {
                for (int j = 0; j < customerInfos.get(i).getUsers().size(); j++) {
                    // The first group that has users replaces the provisional title 0, so leading
                    // empty groups are skipped. For example, groups A with 2 users, B with 0 and C
                    // with 3 give titles [A, C] and starts [0, 2]; B never enters the inner loop.
                    if (tempCount == 0 && j == 0) {
                        sectionTitleList.set(0, customerInfos.get(i).getSale_name());
                    }
                    if (tempCount != 0 && j == 0) {
                        sectionPositionList.add(tempCount);
                        sectionTitleList.add(customerInfos.get(i).getSale_name());
                    }

                    if (j == customerInfos.get(i).getUsers().size() - 1) {
                        tempCount += customerInfos.get(i).getUsers().size();
                    }
                }
            }
            sectionTitles = sectionTitleList.toArray(new String[sectionTitleList.size()]);
            sectionPositions = sectionPositionList.toArray(new Integer[sectionPositionList.size()]);
        }
        return sectionTitles;
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the flat position of a section's first row. section must be below the number of
        // sections.
        return sectionPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the section whose range, from its start up to the next start, holds position;
        // positions past the last start fall to the last section. With starts [0, 2], position 3
        // fails the only range test, 0 to 2, and returns 1.
        int currentSection = 0;
        if (getSections().length != 0) {
            for (int i = 0; i < sectionPositions.length - 1; i++) {
                if (position >= sectionPositions[i] && position < sectionPositions[i + 1]) {
                    return i;
                }
            }
            currentSection = sectionPositions.length - 1;
        }

        return currentSection;
    }
}
