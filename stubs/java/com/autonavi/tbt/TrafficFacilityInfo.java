// Stand-in for AMap navigation's TrafficFacilityInfo: named by the navigation listener; the stand-in engine reports none.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
