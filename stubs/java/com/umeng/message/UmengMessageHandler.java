/*
 * Stand-in for Umeng push's UmengMessageHandler (see PushAgent): the base handler, which does no
 * processing of its own.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void handleMessage(Context context, UMessage message) {
    }
}
