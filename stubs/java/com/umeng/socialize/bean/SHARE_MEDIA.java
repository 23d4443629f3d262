/*
 * Stand-in for Umeng share's SHARE_MEDIA (see ShareAction): the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, SINA, QQ
}
