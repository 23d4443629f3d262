/*
 * Shows a modal dialog with a continuously spinning icon and dismisses it on request. The dialog
 * is kept in a lazily created shared instance, so remove can close whatever dialog loading last
 * opened.
 */
package com.example.trafficmanager3.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.example.trafficmanager3.R;

/**
 * Process-wide singleton. loading dismisses the dialog it showed before, so at most one is shown.
 */
public class Loading {
    private Dialog mDialog;
    private static Loading mLoading;

    private Loading(){

    }

    public static Loading getInstance(){
        if (mLoading == null){
            mLoading = new Loading();
        }
        return mLoading;
    }

    public void loading(final Activity context){
        // Dismisses any dialog still open, including one shown over another Activity, before
        // showing the new one.
        remove();
        mDialog = new Dialog(context, R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.include_loading_dialog, null);
        View loadingIco = view.findViewById(R.id.loading_ico);
        // Spins from 0 to 359 degrees around the icon's centre once every 718 ms, repeating
        // forever at constant speed.
        RotateAnimation rotateAnimation =new RotateAnimation(0f,359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(718);//设置动画持续时间
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());//不停顿
        loadingIco.startAnimation(rotateAnimation);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        // Any key event, back included, finishes the Activity that showed the dialog. Returning
        // true consumes the event, so the dialog's own back-key cancel never runs.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                context.finish();
                return true;
            }
        });
        mDialog.show();
    }

    public void remove(){
        if (mDialog != null){
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
