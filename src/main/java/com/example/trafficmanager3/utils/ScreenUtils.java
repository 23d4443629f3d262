/*
 * Converts dp to pixels, reads the screen size from the display metrics, and decodes drawables at
 * a sample size chosen against that screen size. Decoding takes two passes over the resource: the
 * first reads only the bounds, the second decodes the pixels at the chosen size.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, which
        // becomes 5 rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Decodes a drawable resource, sampled down by a power of two while it stays at least as large
     * as the screen.
     */
    public static Bitmap getSimpleBitmap(Context context, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, opts);
        int width = getScreenWidth(context);
        int height = getScreenHeight(context);
        int sampleSize = 1;
        // Example: a 4320 by 7680 image on a 1080 by 1920 screen doubles the sample size to 2 and
        // then 4, and stops because an eighth would be only 540 wide.
        while (opts.outWidth / (sampleSize * 2) >= width && opts.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(context.getResources(), resId, opts);
    }
}
