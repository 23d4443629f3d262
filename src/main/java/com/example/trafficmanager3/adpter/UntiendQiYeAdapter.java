/*
 * RecyclerView adapter whose rows are the shared text layout, each showing a device number and, on
 * the next line, its company name. One click callback, set through buttonSetOnclick, receives the
 * tapped view and its position; with no callback set, taps do nothing.
 */
package com.example.trafficmanager3.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.SnEntity;

import java.util.List;

/**
 * Devices bound to the user's company, one row per device number.
 */
public class UntiendQiYeAdapter extends RecyclerView.Adapter<UntiendQiYeAdapter.ViewHolder> {
    private List<SnEntity.DataBean> mDatas;
    private ButtonInterface buttonInterface;

    public interface ButtonInterface {
        void onclick(View view, int position);
    }

    public void buttonSetOnclick(ButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }

    /**
     * The list is held as given, and getItemCount and onBindViewHolder read it directly each time.
     */
    public UntiendQiYeAdapter(List<SnEntity.DataBean> datas) {
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.text.setText(mDatas.get(position).getSn() + "\n" + mDatas.get(position).getCompanyname());
        // A new listener is set on every bind. It reads holder.getAdapterPosition at tap time
        // rather than the bound position, so a row that has moved since binding reports its
        // current place.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonInterface != null) {
                    buttonInterface.onclick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public ViewHolder(View view) {
            super(view);
            text = (TextView) view;
        }
    }
}
