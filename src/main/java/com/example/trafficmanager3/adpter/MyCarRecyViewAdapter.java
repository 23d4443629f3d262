/*
 * Turns a list of Cars into RecyclerView rows, each showing the plate number, total deduction
 * score, total penalty and violation count, and passes a tap on the row's details area to a
 * caller-set listener. The adapter reads the list it was given directly, so changes to that list
 * show only after the caller notifies the adapter.
 */
package com.example.trafficmanager3.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.Cars;

import java.util.List;

/**
 * 我的车辆适配器
 */

public class MyCarRecyViewAdapter extends RecyclerView.Adapter<MyCarRecyViewAdapter.ViewHolder> {

    /**
     * Backing list shared with the caller; it must not be null, because getItemCount reads its
     * size.
     */
    private List<Cars> mDatas;
    private LayoutInflater layoutInflater;
    /**
     * Set through buttonSetOnclick; while it is null, taps on the details area do nothing.
     */
    private MyCarRecyViewAdapter.ButtonInterface buttonInterface;

    public interface ButtonInterface {
        public void onclick(View view, int position);
    }

    public MyCarRecyViewAdapter(List<Cars> list) {
        mDatas = list;
    }

    public void buttonSetOnclick(MyCarRecyViewAdapter.ButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }

    @Override
    public MyCarRecyViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the parent's Context each time, so the adapter needs no
        // Context of its own.
        layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.my_car_new_adapter, parent, false);
        MyCarRecyViewAdapter.ViewHolder holder = new MyCarRecyViewAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyCarRecyViewAdapter.ViewHolder holder, final int position) {
        // Each text is read from the Cars object at the bound position.
        holder.tvCar.setText(mDatas.get(position).getPlateNum());
        holder.tvKouFen.setText(mDatas.get(position).getTotalDeductionScore());
        holder.tvFaKuan.setText(mDatas.get(position).getTotalPenalty());
        // The violation count is the size of the breakRules list; a null list shows "0", and a
        // list of 3 entries shows "3".
        holder.tvTiaoShu.setText(mDatas.get(position).getBreakRules()==null?"0":""+mDatas.get(position).getBreakRules().size());
        // The listener goes on the details RelativeLayout rather than the whole row, so only that
        // area reports taps.
        holder.linBtnDatils.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonInterface != null) {
                    buttonInterface.onclick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder in the constructor and reused on every bind.
         */
        private TextView tvCar, tvTiaoShu, tvKouFen, tvFaKuan;
        private RelativeLayout linBtnDatils;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCar = (TextView) itemView.findViewById(R.id.tv_car);
            tvTiaoShu = (TextView) itemView.findViewById(R.id.tv_tiaoshu);
            tvKouFen = (TextView) itemView.findViewById(R.id.tv_koufen);
            tvFaKuan = (TextView) itemView.findViewById(R.id.tv_fakuan);
            linBtnDatils = (RelativeLayout) itemView.findViewById(R.id.lin_cars_datils);
        }
    }
}
