/*
 * Adapter for a salesperson ranking list. Each row shows the name, two amounts, a shop count, an
 * average, a round avatar loaded with Universal Image Loader, and the monthly rank. The rankType
 * given at construction picks which amount is drawn in theme red. Ranks 1 to 3 are drawn as medal
 * images and all other ranks as red numbers.
 */
package com.brarolor.com.sale.achievement.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.entity.SalerRanking;

import java.util.List;

public class SalerRankingAdapter extends BaseAdapter {

    private List<SalerRanking> rankings;
    private Context context;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    /**
     * A value of 1 colours the supportMoney field and 2 colours the orderMoney field; any other
     * value leaves the layout's colours unchanged.
     */
    private int rankType;

    public SalerRankingAdapter(Context context, List<SalerRanking> rankings, int rankType) {
        this.context = context;

        this.rankings = rankings;
        this.rankType = rankType;
        // These options are shared by every row. Avatars are drawn round with radius 160 and
        // cached on disk. They are decoded as ARGB_4444, which uses half the memory of ARGB_8888.
        // The user_photo image is shown while loading, on failure, and for an empty uri.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(160))
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .showImageForEmptyUri(R.mipmap.user_photo)
                .showImageOnFail(R.mipmap.user_photo)
                .showImageOnLoading(R.mipmap.user_photo)
                .build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return rankings != null ? rankings.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRanking(position);
    }

    public SalerRanking getRanking(int position) {
        // No bounds or null check here; callers must pass a position below getCount.
        return rankings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SalerRankingViewHolder holder;
        // The row is inflated only when nothing can be recycled; its seven views are kept in the
        // holder stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.ranking_list_asset, null);
            holder = new SalerRankingViewHolder();
            holder.saleName = (TextView) convertView
                    .findViewById(R.id.tv_sale_name);
            holder.supportMoney = (TextView) convertView
                    .findViewById(R.id.tv_sale_support_money);
            holder.orderMoney = (TextView) convertView
                    .findViewById(R.id.tv_order_money);
            holder.shopNum = (TextView) convertView
                    .findViewById(R.id.tv_order_shop);
            holder.averageAmount = (TextView) convertView
                    .findViewById(R.id.tv_average);
            holder.rankingNum = (TextView) convertView
                    .findViewById(R.id.tv_ranking_num);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.iv_sale_avatar);
            convertView.setTag(holder);
        } else {
            holder = (SalerRankingViewHolder) convertView.getTag();
        }

        SalerRanking ranking = rankings.get(position);

        holder.saleName.setText(ranking.getSale_name());
        // The supportMoney field shows the Amount186 value from the ranking.
        holder.supportMoney.setText(ranking.getAmount186());
        // rankType is fixed for the adapter, so the same field is coloured in every row.
        if (rankType == 1) {
            holder.supportMoney.setTextColor(context.getResources().getColor(R.color.theme_red));
        } else if (rankType == 2) {
            holder.orderMoney.setTextColor(context.getResources().getColor(R.color.theme_red));
        }
        holder.orderMoney.setText(ranking.getAmount());
        holder.shopNum.setText(ranking.getShop_num());
        holder.averageAmount.setText(ranking.getAverage_amount());

        // The avatar loads asynchronously, showing the placeholder in the meantime; a reused
        // ImageView is simply given the new uri.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ranking.getLogo(), holder.avatar, displayOptions);

        // Ranks 1, 2 and 3 clear the text and use the matching medal image as the background.
        if (ranking.getMonthRank() == 1) {
            holder.rankingNum.setBackgroundResource(R.mipmap.ranking1);
            holder.rankingNum.setText("");

        } else if (ranking.getMonthRank() == 2) {
            holder.rankingNum.setText("");
            holder.rankingNum.setBackgroundResource(R.mipmap.ranking2);
        } else if (ranking.getMonthRank() == 3) {
            holder.rankingNum.setText("");
            holder.rankingNum.setBackgroundResource(R.mipmap.ranking3);
        } else {
            // Other ranks show the number in red with no background, which also removes a medal
            // left on a recycled view. A rank of 0 is shown as "1"; for example, monthRank 0 gives
            // "1" and 7 gives "7".
            holder.rankingNum.setText(String.valueOf(ranking.getMonthRank())
                    .equals("0") ? "1" : String.valueOf(ranking.getMonthRank()));
            holder.rankingNum.setTextColor(context.getResources().getColor(R.color.theme_red));
            holder.rankingNum.setBackground(null);

        }
        return convertView;
    }

    /**
     * Holder kept in each row's tag so getView can rebind without repeating the lookups.
     */
    class SalerRankingViewHolder {
        private TextView saleName;
        private TextView supportMoney;
        private TextView orderMoney;
        private TextView shopNum;
        private TextView averageAmount;
        private TextView rankingNum;
        public ImageView avatar;
    }
}
