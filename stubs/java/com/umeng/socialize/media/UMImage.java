/*
 * Stand-in for Umeng share's UMImage (see ShareAction): an image resource to share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
