// Stand-in for AMap search's DriveRouteResult: named by the route listener; the stand-in route server plans bus routes only.
package com.amap.api.services.route;

public class DriveRouteResult {
}
