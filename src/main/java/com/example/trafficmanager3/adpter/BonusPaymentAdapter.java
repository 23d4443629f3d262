/*
 * Shows bonus payment records in a RecyclerView, one row per MsgBean in the list given to the
 * constructor. onCreateViewHolder inflates a row, and its ViewHolder looks up the two text views
 * once. onBindViewHolder then fills them with the pay time and amount at that position. The list
 * is kept as given, so the adapter must be notified before changes to it appear.
 */
package com.example.trafficmanager3.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.BonusPymentBean;

import java.util.List;

public class BonusPaymentAdapter extends RecyclerView.Adapter<BonusPaymentAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    /**
     * The count and every bind read this list directly, so it must be non-null from construction
     * on.
     */
    private List<BonusPymentBean.MsgBean> mDatas;

    public BonusPaymentAdapter(List<BonusPymentBean.MsgBean> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The inflater is taken from the parent's context on each call, so no context is stored in
        // the adapter.
        layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.bonus_payment_adapter_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvBonusTime, tvBonusPayment;

        public ViewHolder(View view) {
            super(view);
            tvBonusTime = (TextView) view.findViewById(R.id.tv_bonus_time);
            tvBonusPayment = (TextView) view.findViewById(R.id.tv_bonus_payment);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each value gets a fixed label ("reward time:" and "reward amount:"), and the amount also
        // gets the yuan character, so an amount of 50 shows as 奖励金额:50元.
        holder.tvBonusTime.setText("奖励时间:" + mDatas.get(position).getPAY_TIME());
        holder.tvBonusPayment.setText("奖励金额:" + mDatas.get(position).getPAY_AMOUNT() + "元");
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
