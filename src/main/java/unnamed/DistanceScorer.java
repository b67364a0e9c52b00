/* Sort key for place suggestions by distance from the origin: kind 0 the distance bucket, any other kind the distance in km. */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class DistanceScorer implements Function1 {
    public final int kind;
    public final GeoPoint origin;

    public DistanceScorer(GeoPoint origin, int kind) {
        this.kind = kind;
        this.origin = origin;
    }

    @Override
    public final Object invoke(Object obj) {
        Place p = (Place) obj;
        switch (kind) {
            case 0:
                return PlaceSearch.distanceBucket(origin, p);
            default:
                // Without an origin every place is equally far, as in distanceBucket.
                return origin == null ? 9.0E9d : PlaceSearch.haversineKm(origin.lat, origin.lon, p.lat, p.lon);
        }
    }
}
