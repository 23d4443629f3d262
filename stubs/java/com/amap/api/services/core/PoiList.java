// Stand-in data of the AMap stand-ins: the places that the POI search finds and that the location
// stand-in names as the address of a nearby fix.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public final class PoiList {
    /** title|province|city|district|address|city code|latitude|longitude */
    private static final String[] ROWS = {
            "天津站|天津市|天津市|河东区|新纬路1号|022|39.136300|117.210800",
            "天津西站|天津市|天津市|红桥区|西站前街1号|022|39.158800|117.165000",
            "天津南站|天津市|天津市|西青区|高铁南站路|022|39.058700|117.063600",
            "天津滨海国际机场|天津市|天津市|东丽区|机场大道|022|39.124400|117.346100",
            "天津之眼|天津市|天津市|红桥区|三岔河口永乐桥|022|39.153400|117.181100",
            "古文化街|天津市|天津市|南开区|东门外大街|022|39.144000|117.188800",
            "天津鼓楼|天津市|天津市|南开区|鼓楼东街|022|39.141700|117.181000",
            "意式风情区|天津市|天津市|河北区|自由道|022|39.138300|117.200000",
            "滨江道步行街|天津市|天津市|和平区|滨江道|022|39.126000|117.200000",
            "五大道|天津市|天津市|和平区|重庆道|022|39.113000|117.198000",
            "天津大学|天津市|天津市|南开区|卫津路92号|022|39.109000|117.176000",
            "南开大学|天津市|天津市|南开区|卫津路94号|022|39.104000|117.170000",
            "水上公园|天津市|天津市|南开区|水上公园东路|022|39.093000|117.163000",
            "天津博物馆|天津市|天津市|河西区|平江道62号|022|39.086600|117.213000",
            "北京站|北京市|北京市|东城区|毛家湾胡同甲13号|010|39.902900|116.427000",
            "北京西站|北京市|北京市|丰台区|莲花池东路118号|010|39.894900|116.321800",
            "天安门|北京市|北京市|东城区|东长安街|010|39.908700|116.397500",
    };

    private PoiList() {
    }

    public static List<PoiItem> all() {
        List<PoiItem> items = new ArrayList<>();
        for (String row : ROWS) {
            String[] f = row.split("\\|");
            items.add(new PoiItem(f[0], f[1], f[2], f[3], f[4], f[5],
                    new LatLonPoint(Double.parseDouble(f[6]), Double.parseDouble(f[7]))));
        }
        return items;
    }

    /** The place nearest to the point within maxMetres, or null. */
    public static PoiItem nearest(LatLonPoint point, float maxMetres) {
        PoiItem best = null;
        for (PoiItem item : all()) {
            float d = item.getLatLonPoint().distanceTo(point);
            if (d <= maxMetres && (best == null || d < best.getLatLonPoint().distanceTo(point))) {
                best = item;
            }
        }
        return best;
    }
}
