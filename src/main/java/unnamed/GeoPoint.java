/* A point on the map in decimal degrees, latitude first. */
package unnamed;

public final class GeoPoint {
    public final double lat;
    public final double lon;

    public GeoPoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public final String toString() {
        return "GeoPoint(lat=" + lat + ", lon=" + lon + ')';
    }
}
