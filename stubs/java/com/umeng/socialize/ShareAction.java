/*
 * Stand-in for Umeng share's ShareAction (an outside share service, not rebuilt): share() hands
 * the title, text and link on to Android's ACTION_SEND chooser and reports to the listener.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String title = "";
    private String text = "";
    private String targetUrl = "";
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * The image is dropped here, unlike Umeng, which attaches it to the shared content.
     */
    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The platform does not choose the target app; it only goes to the listener. onResult fires as
     * soon as the chooser opens, not when the share ends.
     */
    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text + " " + targetUrl);
        try {
            activity.startActivity(Intent.createChooser(send, title));
            if (listener != null) listener.onResult(platform);
        } catch (RuntimeException e) {
            if (listener != null) listener.onError(platform, e);
        }
    }
}
