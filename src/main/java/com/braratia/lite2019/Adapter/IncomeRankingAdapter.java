/*
 * Renders ranking entries as rows with a name, an amount and a rank marker. balanceMode, fixed at
 * construction, chooses which amount field every row shows. getView reuses recycled rows through a
 * holder kept in the view tag, and turns ranks "1" to "3" into badge images while showing any
 * other rank as text.
 */
package com.braratia.lite2019.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratia.lite2019.Model.SecondRank;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.RoundImageView;

import java.util.ArrayList;

public class IncomeRankingAdapter extends BaseAdapter {
    private ArrayList<SecondRank> rankings;
    private Context context;
    /**
     * 0 shows getGold on each row; any other value shows getTotal_balance.
     */
    private int balanceMode;

    public IncomeRankingAdapter(ArrayList<SecondRank> rankings, Context context, int balanceMode) {
        this.rankings = rankings;
        this.context = context;
        this.balanceMode = balanceMode;
    }
    @Override
    public int getCount() {
        return rankings.size();
    }

    @Override
    public Object getItem(int position) {
        return rankings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeRankingHolder holder;
        if (convertView == null) {
            holder = new IncomeRankingHolder();
            // Inflates with the context given to the constructor; attachToRoot is false so the
            // list widget adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_income_ranking, parent, false);
            holder.moneyView = convertView.findViewById(R.id.Money);
            holder.nameView = convertView.findViewById(R.id.Name);
            holder.rankingNoView = convertView.findViewById(R.id.RankingNo);
            holder.photoView = convertView.findViewById(R.id.Photo);
            // The holder rides in the tag so a recycled row reaches its four views without another
            // findViewById.
            convertView.setTag(holder);
        } else {
            holder = (IncomeRankingHolder)convertView.getTag();
        }

        holder.nameView.setText(rankings.get(position).getSub_mobile());
        if (balanceMode == 0) {
            holder.moneyView.setText(rankings.get(position).getGold());
        } else {
            holder.moneyView.setText(rankings.get(position).getTotal_balance());
        }
        // Ranks are compared as strings, so "01" or " 1" fall through to the plain-text branch.
        if (rankings.get(position).getRanking().equals("1")) {
            // Text is cleared so only the badge image shows on the top three rows.
            holder.rankingNoView.setText("");
            holder.rankingNoView.setBackgroundResource(R.mipmap.rank1);
        } else if (rankings.get(position).getRanking().equals("2")) {
            holder.rankingNoView.setText("");
            holder.rankingNoView.setBackgroundResource(R.mipmap.rank2);
        } else if (rankings.get(position).getRanking().equals("3")) {
            holder.rankingNoView.setText("");
            holder.rankingNoView.setBackgroundResource(R.mipmap.rank3);
        } else {
            // Example: rank "4" shows "4" as text, and background 0 removes a badge a recycled row
            // may still carry from an earlier rank 1 to 3.
            holder.rankingNoView.setText(rankings.get(position).getRanking());
            holder.rankingNoView.setBackgroundResource(0);
        }
        return convertView;
    }

    private class IncomeRankingHolder {
        private TextView nameView, moneyView, rankingNoView;
        private RoundImageView photoView;
    }
}
