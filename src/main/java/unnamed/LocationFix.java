/* A device location fix: coordinates, accuracy radius in metres and the elapsedRealtime it stands for, in ms. */
package unnamed;

public final class LocationFix {
    public final double lat;
    public final double lon;
    public final float accuracy;
    public final long timestamp;

    public LocationFix(double lat, double lon, float accuracy, long timestamp) {
        this.lat = lat;
        this.lon = lon;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
    }
}
