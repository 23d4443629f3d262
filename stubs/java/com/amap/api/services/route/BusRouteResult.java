// Stand-in for AMap search's BusRouteResult: the bus paths that the stand-in route server planned.
package com.amap.api.services.route;

import java.util.List;

public class BusRouteResult {
    private final List<BusPath> paths;

    BusRouteResult(List<BusPath> paths) {
        this.paths = paths;
    }

    public List<BusPath> getPaths() {
        return paths;
    }

    @Override
    public String toString() {
        return "BusRouteResult{paths=" + paths.size() + "}";
    }
}
