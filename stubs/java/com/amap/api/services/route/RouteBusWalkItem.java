// Stand-in for AMap search's RouteBusWalkItem: the walk of a step, in whole metres.
package com.amap.api.services.route;

public class RouteBusWalkItem {
    private final int distance;

    public RouteBusWalkItem(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }
}
