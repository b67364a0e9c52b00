/*
 * A download run on a pool. Kind 0 fetches one map tile by URL and keeps it in GeoUtils.cacheDir
 * (when set), so a tile already on disk is not downloaded again. Kind 1 is the Photon search for
 * "street number" that PlaceSearch.geocodeAddress adds when the query carries a house number.
 */
package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public final class TileFetchTask implements Callable {
    public final int kind;
    public final Object target;

    public TileFetchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() throws Exception {
        switch (kind) {
            case 0: {
                String url = (String) target;
                File dir = GeoUtils.cacheDir;
                if (dir == null) {
                    return GeoUtils.fetchUrlBytes(url);
                }
                // One file per tile URL, e.g. tile.openstreetmap.org_17_48000_70000.png
                File file = new File(dir, url.replaceFirst("^https?://", "").replaceAll("[^A-Za-z0-9.]", "_"));
                if (file.length() > 0) {
                    return Files.readAllBytes(file.toPath());
                }
                byte[] body = GeoUtils.fetchUrlBytes(url);
                // The cache is only a saving: a tile that cannot be written is still drawn. The
                // tile is written aside and renamed, so a reader never sees half a file.
                try {
                    dir.mkdirs();
                    File part = File.createTempFile("tile", ".part", dir);
                    Files.write(part.toPath(), body);
                    part.renameTo(file);
                } catch (Exception ignored) {
                }
                return body;
            }
            default: {
                AddressQuery info = (AddressQuery) target;
                return PlaceSearch.searchPhotonFeatures$default(info.query + " " + info.number, null, 0, 8);
            }
        }
    }
}
