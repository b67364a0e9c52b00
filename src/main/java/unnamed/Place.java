/* A place suggestion or a recent place: a title, a subtitle line and its coordinates. */
package unnamed;

public final class Place {
    public final String name;
    public final String subtitle;
    public final double lat;
    public final double lon;

    public Place(String name, String subtitle, double lat, double lon) {
        this.name = name;
        this.subtitle = subtitle;
        this.lat = lat;
        this.lon = lon;
    }
}
