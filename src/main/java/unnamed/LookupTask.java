/*
 * A lookup run on a pool. Kinds 0 and 1 are Photon searches for PlaceSearch.geocodeAddress and return
 * the raw features: kind 0 searches the query with a plain bias to the origin when there is one, kind
 * 1 keeps to the area around the origin. Kind 2 runs a photo search Action for OfferCardOverlay.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class LookupTask implements Callable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public LookupTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object call() throws Exception {
        switch (kind) {
            case 0:
                return PlaceSearch.searchPhotonFeatures(((AddressQuery) target).query, (GeoPoint) argument, false, 12);
            case 1:
                return PlaceSearch.searchPhotonFeatures$default(((AddressQuery) target).query, (GeoPoint) argument, 0, 8);
            default:
                return ((Action) target).invoke();
        }
    }
}
