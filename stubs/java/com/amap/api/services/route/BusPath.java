// Stand-in for AMap search's BusPath: one planned bus path of the stand-in route server, parcelled
// whole with its steps.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class BusPath implements Parcelable {
    private final List<BusStep> steps;
    private final float busDistance;
    private final float walkDistance;
    private final float cost;

    public BusPath(List<BusStep> steps, float busDistance, float walkDistance, float cost) {
        this.steps = steps;
        this.busDistance = busDistance;
        this.walkDistance = walkDistance;
        this.cost = cost;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    /** Metres by bus. */
    public float getBusDistance() {
        return busDistance;
    }

    /** Metres on foot. */
    public float getWalkDistance() {
        return walkDistance;
    }

    /** Fare in yuan. */
    public float getCost() {
        return cost;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the three totals and, per step, the line name, its stations and the walk distance are
     * written; AMap's own BusPath also parcels more, such as the path's duration.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(busDistance);
        dest.writeFloat(walkDistance);
        dest.writeFloat(cost);
        dest.writeInt(steps.size());
        for (BusStep step : steps) {
            RouteBusLineItem line = step.getBusLine();
            dest.writeString(line == null ? null : line.getBusLineName());
            if (line != null) {
                dest.writeInt(line.getPassStations().size());
                for (BusStationItem station : line.getPassStations()) {
                    dest.writeString(station.getBusStationName());
                    station.getLatLonPoint().writeToParcel(dest, flags);
                }
            }
            dest.writeInt(step.getWalk() == null ? -1 : step.getWalk().getDistance());
        }
    }

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        @Override
        public BusPath createFromParcel(Parcel in) {
            float busDistance = in.readFloat();
            float walkDistance = in.readFloat();
            float cost = in.readFloat();
            List<BusStep> steps = new ArrayList<>();
            for (int i = in.readInt(); i > 0; i--) {
                String lineName = in.readString();
                RouteBusLineItem line = null;
                if (lineName != null) {
                    List<BusStationItem> stations = new ArrayList<>();
                    for (int j = in.readInt(); j > 0; j--) {
                        stations.add(new BusStationItem(in.readString(), LatLonPoint.CREATOR.createFromParcel(in)));
                    }
                    line = new RouteBusLineItem(lineName, stations);
                }
                int walk = in.readInt();
                steps.add(new BusStep(line, walk < 0 ? null : new RouteBusWalkItem(walk)));
            }
            return new BusPath(steps, busDistance, walkDistance, cost);
        }

        @Override
        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };
}
