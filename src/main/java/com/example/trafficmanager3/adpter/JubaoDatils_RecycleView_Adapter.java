/*
 * Shows a list of image addresses as a RecyclerView of pictures loaded by Glide and forwards a tap
 * on a picture to a listener set by the caller. The list and Context come in through the
 * constructor, and buttonSetOnclick may be called at any time, since the listener is looked up
 * only when a tap happens.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.trafficmanager3.R;

import java.util.List;

/**
 * Adapter over a list of image sources; the row count follows the list size.
 */
public class JubaoDatils_RecycleView_Adapter extends RecyclerView.Adapter<JubaoDatils_RecycleView_Adapter.ViewHolder>{
    private List<String> mDatas;
    private LayoutInflater layoutInflater;
    private Context mcontext;
    /**
     * Tap callback, null until buttonSetOnclick is called; taps are ignored while it is null.
     */
    private ButtonInterface buttonInterface;

    public interface ButtonInterface{
        public void onclick(View view,int position);
    }

    public void buttonSetOnclick(ButtonInterface buttonInterface){
        this.buttonInterface=buttonInterface;
    }

    /**
     * Keeps the caller's list reference, so the list must not be null by the time getItemCount
     * runs.
     */
    public JubaoDatils_RecycleView_Adapter(Context context,List<String> list){
        mcontext=context;
        mDatas=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates activity_datils_jubao with the parent as layout parent but not
        // attached, as RecyclerView requires.
        layoutInflater=LayoutInflater.from(parent.getContext());
        View view=layoutInflater.inflate(R.layout.activity_datils_jubao,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {    //设置控件属性
        // Glide loads the string at this position into the row's ImageView, using the Context
        // given to the constructor.
        Glide.with(mcontext).load(mDatas.get(position)).into(holder.iv_item);
        holder.iv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //提供item点击接口，点击后回调
                // Reports the position this row was bound with, along with the tapped view.
                if (buttonInterface!=null){
                    buttonInterface.onclick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_item;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_item= (ImageView) itemView.findViewById(R.id.mRecycleview_item);
        }
    }

}
