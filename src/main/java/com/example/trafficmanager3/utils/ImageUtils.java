/*
 * Supplies image-loading presets for Universal Image Loader, decodes local image files downsampled
 * to a target size, and builds server image URLs with size parameters. The two option sets are
 * built lazily on first request and then shared. Both decode methods first read only the bounds.
 * They then take the larger of the width and height ratios as a single integer sample size and
 * decode again with it.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.trafficmanager3.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageUtils {
    private static DisplayImageOptions mOptions;
    private static DisplayImageOptions mDefaultOptions;
    /**
     * List preset: default_img for the loading, empty and failed states, memory and disk caching,
     * exact scaling, RGB_565 at two bytes per pixel instead of four, and a one-second fade-in.
     */
    public static DisplayImageOptions getListOptions(){
        if(mOptions == null){
            mOptions=new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_img)
                    .showImageForEmptyUri(R.drawable.default_img)
                    .showImageOnFail(R.drawable.default_img)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true)
                    .displayer(new FadeInBitmapDisplayer(1000))
                    .build();
        }
        return mOptions;
    }

    /**
     * Same caching and RGB_565 as the list preset, but with default_destination placeholders, no
     * scaling and no fade-in.
     */
    public static DisplayImageOptions getDefaultOptions(){
        if(mDefaultOptions == null){
            mDefaultOptions=new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_destination)
                    .showImageForEmptyUri(R.drawable.default_destination)
                    .showImageOnFail(R.drawable.default_destination)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true)
                    .build();
        }
        return mDefaultOptions;
    }

    public static Bitmap createBitmapBySimple(Context context, String filepath){
        BitmapFactory.Options opts = new BitmapFactory.Options();//获取图片的原始宽、高
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, opts);
        int nOrigWidth = opts.outWidth;
        int nOrigHeight = opts.outHeight;

        int width = ScreenUtils.getScreenWidth(context);//宽和高可通过参数传入
        int height = ScreenUtils.getScreenHeight(context);
        //计算缩放比例
        int widthRatio = nOrigWidth / width;
        int heightRatio = nOrigHeight / height;
        int ratio = 1;
        if (heightRatio >= widthRatio && heightRatio > 1){
            ratio = heightRatio;
        }else if (widthRatio > heightRatio && widthRatio > 1){
            ratio=widthRatio;
        }
        //生成缩放后的bitmap
        opts.inSampleSize = ratio;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filepath, opts);
    }

    /**
     * Same sampling as createBitmapBySimple, against a size the caller supplies; a width or height
     * of 0 makes the division throw ArithmeticException.
     */
    public static Bitmap createBitmapBySize(String filepath, int width, int height){
        BitmapFactory.Options opts = new BitmapFactory.Options();//获取图片的原始宽、高
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, opts);
        int nOrigWidth = opts.outWidth;
        int nOrigHeight = opts.outHeight;
        //计算缩放比例
        int widthRatio = nOrigWidth / width;
        int heightRatio = nOrigHeight / height;
        int ratio;
        if (heightRatio >= widthRatio && heightRatio > 1){
            ratio = heightRatio;
        }else if (widthRatio > heightRatio && widthRatio > 1){
            ratio=widthRatio;
        }else {
            ratio = 1;
        }
        //生成缩放后的bitmap
        opts.inSampleSize = ratio;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filepath, opts);
    }

    public static String getImageAbsoluteUrl(String viewpath){
        return "https://api.example/PalmViolationInfo/getImge.json?imgUrl="+viewpath;
    }

    public static String getImageBySimple(Context context, String viewPath, int width, int height, boolean isDp){
        String finalUrl;
        float density = context.getResources().getDisplayMetrics().density;
        // A zero width or height discards both arguments and uses 320x480 scaled by density.
        // Otherwise isDp converts dp to pixels, and false keeps the values as pixels.
        if (width == 0 || height == 0){
            width = (int)(320*density);
            height = (int)(480*density);
        }else {
            if (isDp){
                width = ScreenUtils.dip2px(context, width);
                height = ScreenUtils.dip2px(context, height);
            }
        }
        // High-density screens request smaller images. At density 3.0 the default 960x1440 becomes
        // (960/4)*3 = 720 by (1440/4)*3 = 1080, and above 3.5 both sides are cut to two thirds.
        if (density > 3.5){
            width = (width/3)*2;
            height = (height/3)*2;
        }else if (density > 2.5){
            width = (width/4)*3;
            height = (height/4)*3;
        }
        finalUrl = getImageAbsoluteUrl(viewPath) + "&width=" + width + "&height=" + height;
        return finalUrl;
    }
}
