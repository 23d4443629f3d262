/*
 * Builds and immediately shows a two-button dialog from a layout, filling in the center text and
 * both button labels. Tapping either button dismisses the dialog and then calls the optional
 * listener, and tapping elsewhere on the layout only dismisses it. show redisplays the most
 * recently created dialog.
 */
package com.example.trafficmanager3.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.trafficmanager3.R;

public class DialogBuilder {

    /**
     * Set only by createDialog, so show must not be called before it; each createDialog call
     * replaces the previous dialog.
     */
    private Dialog mDialog;
    private Context mContext;
    public DialogBuilder(Context context) {
        mContext = context;
    }

    public Dialog createDialog(final String text,String left,String right, final OnClickListener listener){
        mDialog = new Dialog(mContext, R.style.DialogStyle);

        //填充布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_dialog_update, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        TextView centerText = (TextView) view.findViewById(R.id.center_text);
        TextView leftText = (TextView) view.findViewById(R.id.left_text);
        TextView rightText = (TextView) view.findViewById(R.id.right_text);
        centerText.setText(text);
        leftText.setText(left);
        rightText.setText(right);


        // Dismisses first, so the dialog is already closing when the listener runs; with a null
        // listener the tap only dismisses.
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if(listener != null){
                    listener.onLeftClick();
                }
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if(listener != null){
                    listener.onRightClick();
                }
            }
        });

        mDialog.setContentView(view);

        mDialog.show();

        return mDialog;
    }

    public Dialog show(){
        mDialog.show();
        return mDialog;
    }

    public interface OnClickListener{
        void onLeftClick();
        void onRightClick();
    }
}
