/* A photo found near a destination: image URL, credited source, year taken (or null), distance in metres and whether it shows the street itself. */
package unnamed;

public final class PhotoCandidate {
    public final String url;
    public final String author;
    public final String place;
    public final int distance;
    public final boolean street;

    public PhotoCandidate(String url, String author, String place, int distance, boolean street) {
        this.url = url;
        this.author = author;
        this.place = place;
        this.distance = distance;
        this.street = street;
    }
}
