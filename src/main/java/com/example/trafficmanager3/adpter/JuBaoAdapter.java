/*
 * Shows a list of bitmaps in a RecyclerView, one image per row. onCreateViewHolder inflates a row,
 * and its ViewHolder looks up the ImageView once. onBindViewHolder then sets the bitmap at that
 * position. The caller's list is kept as given, so the adapter must be notified after the caller
 * adds or removes bitmaps before rows change.
 */
package com.example.trafficmanager3.adpter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.trafficmanager3.R;

import java.util.List;

public class JuBaoAdapter extends RecyclerView.Adapter<JuBaoAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    /**
     * Must be non-null; getItemCount reads its size directly.
     */
    private List<Bitmap> mDatas;


    public JuBaoAdapter(List<Bitmap> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The inflater comes from the parent's context on each call, so the adapter holds no
        // context of its own.
        layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.recycleview_jubao, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_item;

        public ViewHolder(View view) {
            super(view);
            iv_item = (ImageView) view.findViewById(R.id.iv_jubao_item);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The bitmap goes to the view as held in the list; nothing is decoded or resized here.
        holder.iv_item.setImageBitmap(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
