// Stand-in for AMap search's RouteBusLineItem: the bus ride of a step, with its stations from the
// boarding one to the alighting one.
package com.amap.api.services.route;

import java.util.List;

public class RouteBusLineItem {
    private final String busLineName;
    private final List<BusStationItem> passStations;

    public RouteBusLineItem(String busLineName, List<BusStationItem> passStations) {
        this.busLineName = busLineName;
        this.passStations = passStations;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public List<BusStationItem> getPassStations() {
        return passStations;
    }
}
