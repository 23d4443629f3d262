/*
 * Feeds a ListView with order rows, each showing plate number, creation time, a fixed service-type
 * label and a status label chosen from the order's numeric status. The caller creates the adapter
 * with a Context and then passes the orders to setData, which replaces the list and redraws; until
 * then the list shows no rows.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.OrderList;

import java.util.List;

/**
 * 我的订单
 */
public class OrderListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setData is called; getCount treats null as an empty list.
     */
    private List<OrderList> mData;


    public OrderListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list reference without copying it and asks the ListView to redraw.
     */
    public void setData(List<OrderList> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so the ListView never calls getView before data arrives.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public OrderList getItem(int position) {
        // Assumes setData has already supplied a list; the ListView only asks for positions below
        // getCount.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the ListView cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a missing one is inflated from
        // include_order_list_item.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.include_order_list_item, null);
        }
        OrderList info = mData.get(position);
        // Views are looked up on every call, since no holder is kept on the row.
        TextView plant_num = (TextView) convertView.findViewById(R.id.plant_num);
        TextView order_time = (TextView) convertView.findViewById(R.id.order_time);
        TextView order_status = (TextView) convertView.findViewById(R.id.order_status);
        TextView service_type = (TextView) convertView.findViewById(R.id.service_type);
            // The service-type label is the same fixed text for every order.
            service_type.setText("自主驾车");

        plant_num.setText(info.getPlateNum());
        order_time.setText(info.getCreatTime());
        // The status label is written only when the order's type is non-null. Status codes 1 to 9
        // each map to one label, and any other code leaves it empty.
        order_status.setText("");
        if(info.getType()!=null){
            // The status picks the label; for example status 3 shows "处理中".
            switch (info.getStatus()){
                case 1:
                    order_status.setText("待支付");
                    break;
                case 2:
                    order_status.setText("支付完成");
                    break;
                case 3:
                    order_status.setText("处理中");
                    break;
                case 4:
                    order_status.setText("退款中");
                    break;
                case 5:
                    order_status.setText("派单中");
                    break;
                case 6:
                    order_status.setText("服务完成待评价");
                    break;
                case 7:
                    order_status.setText("服务完成已评价");
                    break;
                case 8:
                    order_status.setText("退款完成");
                    break;
                case 9:
                    order_status.setText("订单失效");
                    break;
            }
        }
        return convertView;
    }
}
