/*
 * Shows either the invitation ranking or the list of invited friends in one RecyclerView. The
 * constructor's viewType makes that choice once for the whole adapter, not per item.
 * onCreateViewHolder inflates item_invite_ranking or item_invite_friends to match.
 * onBindViewHolder casts the holder and the raw list element to the matching pair of types, so the
 * list may hold only elements of the type that viewType selects. Each bound row also forwards its
 * clicks to the listener set through setListener.
 */
package com.braratia.lite2019.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Listener.OnItemClickListener;
import com.braratia.lite2019.Model.InviteFriends;
import com.braratia.lite2019.Model.InviteRanking;
import com.braratia.lite2019.R;

import java.util.ArrayList;

/*
    我的邀请、我的排名—Adapter
 */
public class InviteFriendsRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    class InviteRankViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Rank)
        TextView rank;
        @BindView(R.id.Name)
        TextView name;
        @BindView(R.id.FriendsNumber)
        TextView friendsNumber;
        @BindView(R.id.Money)
        TextView money;

        public InviteRankViewHolder (View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class InviteFriendsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Rank)
        TextView rank;
        @BindView(R.id.Name)
        TextView name;
        @BindView(R.id.Date)
        TextView date;

        public InviteFriendsViewHolder (View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Untyped list, whose elements onBindViewHolder casts according to viewType.
     */
    private ArrayList items; //数据源

    /**
     * May stay null, in which case row clicks are ignored.
     */
    private OnItemClickListener listener; //子项控件点击事件

    /**
     * Fixed for the adapter's lifetime, and read by both onCreateViewHolder and onBindViewHolder.
     */
    private int viewType;

    private Context context;

    /**
     * Keeps the caller's list. viewType 0 lists InviteRanking rows, any other InviteFriends rows.
     */
    public InviteFriendsRankAdapter (ArrayList items, int viewType, Context context) {
        this.items = items;
        this.viewType = viewType;
        this.context = context;
    }

    public void setListener (OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount () {
        return items.size();
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, final int position) {
        // Any exception during binding is logged and reported with the context, and the row is
        // left partly bound. One example is a ClassCastException from a list element of the wrong
        // type.
        try{
            // Setting the listener on every bind replaces the one a recycled row carried for its
            // earlier position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when this row was bound, when a listener is set.
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });
            LogUtil.log("InviteFriendsRankAdapter type=", viewType + "");

            // 0: ranking list, otherwise: invited friends list
            if (viewType == 0){
                InviteRankViewHolder viewHolder = (InviteRankViewHolder)holder;
                InviteRanking ranking = (InviteRanking) items.get(position);
                viewHolder.name.setText(ranking.getUser());
                viewHolder.friendsNumber.setText(ranking.getCount());
                viewHolder.rank.setText(ranking.getRanking());
                viewHolder.money.setText(ranking.getBonus());
            }else{
                InviteFriendsViewHolder viewHolder = (InviteFriendsViewHolder)holder;
                InviteFriends friends = (InviteFriends) items.get(position);
                viewHolder.name.setText(friends.getUser());
                viewHolder.rank.setText(friends.getRanking());
                viewHolder.date.setText(friends.getTime());
            }
        }catch (Exception e){
            LogUtil.log("InviteFriendsRankAdapter onBindViewHolder 异常:", e.toString());
            ExceptionLogger.reportException("InviteFriendsRankAdapter onBindViewHolder 异常:" + e.toString(), context);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        // Uses the field rather than the viewType parameter. getItemViewType is not overridden
        // here, so every row reports the same type and the parameter cannot tell the two layouts
        // apart.
        if (this.viewType == 0){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_ranking, parent, false);
            viewHolder = new InviteRankViewHolder(view);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_friends, parent, false);
            viewHolder = new InviteFriendsViewHolder(view);

        }

        return viewHolder;
    }
}
