/*
 * Converts between Bitmap and Base64 text using Android's Base64 with DEFAULT flags and lossless
 * PNG encoding, and frees bitmaps once callers are done with them.
 */
package com.example.trafficmanager3.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/*
     *主要功能：1、Bitmap转换成Base64 2、Base64转换成Bitmap
     *主要方法：base64ToBitmap() bitmapToBase64() gcBitmap() 
     **/
public class Base64Util {

    /**
     **主要功能：释放Bitmap
     **/
    public static void gcBitmap(Bitmap bitmap) {

        // The null and isRecycled checks let this be called twice on the same bitmap without
        // error; System.gc only requests a collection.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }

    }

    /**
     **主要功能：将Base64转换成Bitmap,释放Bitmap资源
     **1、用BitmapFactory的静态方法decodeByteArray()将byte[]转换成Bitmap
     **2、使用完Bitmap对象后，用方法gcBitmap()释放该对象
     *@param base64 需要转换的Base64字符串
     *@return 转换好的Bitmap
     **/
    public static Bitmap base64ToBitmap(String base64) {
        // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     **主要功能：将Bitmap转换成Base64编码
     **1、先用ByteArrayOutputStream将Bitmap转换成byte[]
     **2、用android.util.Base64将byte[]转换成Base64
     **3、在finally中处理关闭等操作
     *@param bitmap 需要转换的Bitmap
     *@return 转换好的Base64编码
     **/
    @SuppressLint("NewApi")
    public static String bitmapToBase64(Bitmap bitmap) {

        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();

                // PNG is lossless, so the encoder ignores the quality value 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                //将bitmap压缩成png图片，质量为100

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // written data afterwards.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // DEFAULT flags insert line breaks in the output, which the DEFAULT decoding in
                // base64ToBitmap accepts.
                return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {

                        baos.close();

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        // Reached for a null bitmap or after an IOException, so callers must handle a null result.
        return null;

    }
}
