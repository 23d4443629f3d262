// Stand-in for AMap search's BusStep: one step of a bus path, a bus ride or a walk.
package com.amap.api.services.route;

public class BusStep {
    private final RouteBusLineItem busLine;
    private final RouteBusWalkItem walk;

    public BusStep(RouteBusLineItem busLine, RouteBusWalkItem walk) {
        this.busLine = busLine;
        this.walk = walk;
    }

    public RouteBusLineItem getBusLine() {
        return busLine;
    }

    public RouteBusWalkItem getWalk() {
        return walk;
    }
}
