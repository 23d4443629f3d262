/*
 * Binds report query results to RecyclerView rows showing the violation name, a reformatted time,
 * address, state, source and reason for rejection, and colors each row by its state name. A tap on
 * a row's query area is passed with its position to a caller-set listener. Because holders are
 * recycled, the rejection-reason area is hidden on every bind and shown again only for rejected
 * reports.
 */
package com.example.trafficmanager3.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.ReportQuery;

import java.util.List;

/**
 * 举报查询适配器
 */

public class QueryReportAdapter extends RecyclerView.Adapter<QueryReportAdapter.ViewHolder> {
    /**
     * Backing list given at construction; it must not be null, because getItemCount reads its
     * size.
     */
    private List<ReportQuery.RowsBean> mDatas;
    private LayoutInflater layoutInflater;
    private ButtonInterface buttonInterface;

    public interface ButtonInterface {
        public void onclick(View view, int position);
    }

    /**
     * The listener is read only when a tap happens, so it can be set before or after the rows are
     * bound.
     */
    public void buttonSetOnclick(ButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }

    public QueryReportAdapter(List<ReportQuery.RowsBean> list) {
        mDatas = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layoutInflater = LayoutInflater.from(parent.getContext());
        //适配器加载布局
        View view = layoutInflater.inflate(R.layout.recyclerview_query_report, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {    //设置控件属性

        // A missing violation name shows as empty text rather than the previous row's text on a
        // reused holder.
        if (mDatas.get(position).getWFXW_NAME() == null) {
            holder.tv_wfxw_name.setText("");
        } else {
            holder.tv_wfxw_name.setText(mDatas.get(position).getWFXW_NAME());
        }
        //利用StringBuilder进行拼接时间
        StringBuilder builder = new StringBuilder(mDatas.get(position).getILLT_TIME().replace(" ", ""));
        // Spaces are removed from the time, then a space is put back after every tenth character.
        // A 19-character time gives i = 1, so one space goes in at index 10; a 20-character time
        // gives i = 2, reduced to 1 because a space at the very end is not wanted; a string of 10
        // characters or fewer gets no space.
        int i = builder.length() / 10;
        if (builder.length() % 10 == 0) {
            i -= 1;
        }
        // Inserting from the highest index down keeps each lower insert index pointing at the
        // original character; a 25-character time gets a space at 20, then one at 10.
        for (; i > 0; i--) {
            builder = builder.insert(i * 10, " ");
        }
        holder.tv_report_time.setText(builder);
        holder.tv_report_address.setText(mDatas.get(position).getILLT_ADDRESS());
        holder.tv_state_name.setText(mDatas.get(position).getILLT_STATE_NAME());
        holder.tv_report_source.setText(mDatas.get(position).getINFO_SOURCE());
        holder.tv_notadoptedreason.setText(mDatas.get(position).getNOTADOPTEDREASON());

        //根据状态改变背景
        holder.lin_weicaina.setVisibility(View.GONE);
        // Each known state name sets its own badge drawable and header color; the three checks
        // compare the exact text, so a name that matches none leaves the colors as they were.
        if (mDatas.get(position).getILLT_STATE_NAME().equals("待审")) {
            holder.tv_state_name.setBackgroundResource(R.drawable.btn_white_shape_selector);
            holder.rel_wfxq.setBackgroundResource(R.color.theme_color);
        }
        if (mDatas.get(position).getILLT_STATE_NAME().equals("未采纳")) {
            holder.tv_state_name.setBackgroundResource(R.drawable.btn_hongse_shape_selector);
            holder.rel_wfxq.setBackgroundResource(R.color.red);
            // Only a rejected report shows the reason area, which was hidden just above.
            holder.lin_weicaina.setVisibility(View.VISIBLE);
        }
        if (mDatas.get(position).getILLT_STATE_NAME().equals("已采纳")) {
            holder.tv_state_name.setBackgroundResource(R.drawable.btn_green_shape_selector);
            holder.rel_wfxq.setBackgroundResource(R.color.status_open);
        }
        // The listener is attached to the query LinearLayout, not the whole row.
        holder.report_query.setOnClickListener(new View.OnClickListener() {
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
        private TextView tv_wfxw_name, tv_report_time, tv_report_address, tv_state_name, tv_report_source, tv_notadoptedreason;
        private LinearLayout report_query,lin_weicaina;
        private RelativeLayout rel_wfxq;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_wfxw_name = (TextView) itemView.findViewById(R.id.tv_wfxw_name);
            tv_report_time = (TextView) itemView.findViewById(R.id.tv_report_time);
            tv_report_address = (TextView) itemView.findViewById(R.id.tv_report_address);
            tv_state_name = (TextView) itemView.findViewById(R.id.tv_state_name);
            tv_report_source = (TextView) itemView.findViewById(R.id.tv_report_source);
            report_query = (LinearLayout) itemView.findViewById(R.id.lin_report_query);
            rel_wfxq = (RelativeLayout) itemView.findViewById(R.id.rel_wfxq);
            tv_notadoptedreason= (TextView) itemView.findViewById(R.id.tv_notadoptedreason);
            lin_weicaina= (LinearLayout) itemView.findViewById(R.id.lin_weicaina);
        }
    }

}
