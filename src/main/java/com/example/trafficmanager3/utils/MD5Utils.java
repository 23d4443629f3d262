/*
 * Turns strings into a lowercase hexadecimal MD5 digest or into a Base64 encoding of their UTF-8
 * bytes.
 */
package com.example.trafficmanager3.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    //32位小写MD5加密算法
    public static String ecoder(String string){
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            byte[] bytes = md.digest(string.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte aByte : bytes) {
                //将byte转化为int，然后变为16进制
                int i = aByte & 0xff;//在这一步convert,利用&0xff
                String s = Integer.toHexString(i);
                // Pads single-digit values, so 10 becomes "0a"; each byte then takes exactly two
                // characters, 32 in total.
                if (s.length() == 1) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(s);
            }
            //转换成字符串
            return stringBuffer.toString();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns "" for null input; NO_WRAP keeps the output on one line, so "abc" gives "YWJj".
     */
    public static String getBase64(String str) {
        String result = "";
        if (str != null) {
            try {
                result = new String(Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
