// Stand-in for AMap navigation's AMapNaviInfo: named by the navigation listener; the stand-in engine reports none.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
