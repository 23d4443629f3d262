// Stand-in for AMap search's RideRouteResult: named by the route listener; the stand-in route server plans bus routes only.
package com.amap.api.services.route;

public class RideRouteResult {
}
