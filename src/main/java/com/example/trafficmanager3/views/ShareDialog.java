/*
 * Builds and shows a share dialog with QQ, Sina and WeChat buttons; each button closes the dialog
 * and then calls the matching callback. createDialog must run before show(), since show() only
 * reopens the Dialog that createDialog made.
 */
package com.example.trafficmanager3.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.example.trafficmanager3.R;

public class ShareDialog {
    private Context mContext;
    private Dialog mDialog;

    public ShareDialog(Context context) {
        mContext = context;
    }

    /**
     * 创建 Dialog
     *
     * @param listener 分享项点击回调
     */
    public Dialog createDialog(final OnItemClickListener listener) {
        // Each call replaces mDialog, so show() and the click handlers act on the newest dialog.
        mDialog = new Dialog(mContext, R.style.DialogStyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_share_dialog, null);
        // A tap on the root area outside the three buttons only closes the dialog and fires no
        // callback.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The listener may be null; the dialog still closes.
                if (listener != null) {
                    listener.QQ();
                }
            }
        });
        view.findViewById(R.id.share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.Sina();
                }
            }
        });
        view.findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.WeiChat();
                }
            }
        });
        // The content is set before show() so the dialog opens with the inflated layout.
        mDialog.setContentView(view);
        mDialog.show();
        return mDialog;
    }

    /**
     * Reopens the dialog from the last createDialog call.
     */
    public Dialog show() {
        mDialog.show();
        return mDialog;
    }

    public interface OnItemClickListener {
        void QQ();

        void Sina();

        void WeiChat();
    }
}
