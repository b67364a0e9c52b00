/* The street photo loadPhoto chose: the decoded image, its author, place, distance in metres and street flag. */
package unnamed;

import android.graphics.Bitmap;

public final class StreetPhoto {
    public final Bitmap image;
    public final String author;
    public final String place;
    public final int distance;
    public final boolean street;

    public StreetPhoto(Bitmap image, String author, String place, int distance, boolean street) {
        this.image = image;
        this.author = author;
        this.place = place;
        this.distance = distance;
        this.street = street;
    }
}
