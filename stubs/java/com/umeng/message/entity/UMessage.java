/*
 * Stand-in for Umeng push's UMessage (see PushAgent): the fields of a push message that the app
 * reads.
 */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String display_type;
    public String alias;
    public String ticker;
    public String title;
    public String text;
    public String after_open;
    public String custom;
    public String url;
    public String activity;
    public Map<String, String> extra;
}
