/*
 * Stand-in for Umeng push's PushAgent (an outside push service, not rebuilt): keeps the message
 * handler that the app registers; dispatchMessage hands it a message, as the push service would.
 */
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void onAppStart() {
    }

    /** The device token that the push service issues: one per device and app here. */
    public String getRegistrationId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((context.getPackageName() + id).getBytes()).toString();
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void dispatchMessage(UMessage message) {
        if (messageHandler != null) {
            messageHandler.handleMessage(context, message);
        }
    }
}
