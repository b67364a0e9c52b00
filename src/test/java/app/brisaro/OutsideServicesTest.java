package app.brisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.List;
import kotlin.Pair;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowLog;

import unnamed.AuthHelper;
import unnamed.AuthUserImpl;
import unnamed.GeoPoint;
import unnamed.GeoUtils;
import unnamed.Helpers;
import unnamed.PhotoCandidate;
import unnamed.PhotoNetwork;
import unnamed.PhotoSearchTask;
import unnamed.Place;
import unnamed.PlaceSearch;

// Place search, routes, photos and the plan check through the app's own code, against the local stand-in of the web services.
@RunWith(RobolectricTestRunner.class)
public class OutsideServicesTest {
    static final GeoPoint MARKET = new GeoPoint(-30.0272, -51.2277);

    @BeforeClass
    public static void services() throws Exception {
        OutsideServices.start();
    }

    @Test
    public void destinationIsGeocodedAroundTheCityAndTheAnchorKept() {
        ShadowGeocoder.setIsPresent(false); // a phone without a platform geocoder goes to the web services
        OfferReaderService service = Robolectric.buildService(OfferReaderService.class).get();
        GeoPoint found = GeoUtils.findDestination(service, "Mercado Público", "Porto Alegre");
        assertEquals(MARKET.lat, found.lat, 1e-6);
        assertEquals(MARKET.lon, found.lon, 1e-6);
        assertNotNull(service.getSharedPreferences("brisaro", 0).getString("geoAnchor", null));
        assertNull(GeoUtils.findDestination(service, "Lugar Que Nunca Existiu", "Porto Alegre"));
    }

    @Test
    public void typedAddressGetsTheMatchingPlaceFirst() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The service lists the university first (more important); the street the user typed must lead.
        List<Place> places = PlaceSearch.geocodeAddress(ctx, "av ipiranga 6681");
        assertEquals("Avenida Ipiranga, 6681", places.get(0).name);
        assertEquals("PUCRS", places.get(1).name);
        // A CEP alone gives the street of that postcode, at the place that holds it.
        Place byCep = (Place) PlaceSearch.geocodeAddress(ctx, "90619-900").get(0);
        assertEquals("Avenida Ipiranga", byCep.name);
        assertEquals("Partenon · Porto Alegre · Rio Grande do Sul", byCep.subtitle);
        assertEquals(-30.0596, byCep.lat, 1e-6);
        // Two numbers on one street, neither with a name of its own, are two addresses.
        List<Place> numbers = PlaceSearch.geocodeAddress(ctx, "rua voluntarios da patria");
        assertEquals("Rua Voluntários da Pátria, 100", numbers.get(0).name);
        assertEquals("Rua Voluntários da Pátria, 240", numbers.get(1).name);
    }

    @Test
    public void routeEstimateRoundsKmAndPadsMinutes() throws Exception {
        // Market to the stadium: 4.33 km great-circle, 5633 m by road at 30 km/h = 676 s.
        Pair est = PlaceSearch.fetchRouteEstimate(MARKET.lat, MARKET.lon, -30.0655, -51.2360);
        assertEquals(5.6, (Double) est.getFirst(), 1e-9);
        assertEquals(13.0, (Double) est.getSecond(), 1e-9);
    }

    @Test
    public void streetPhotoSourcesGiveTheNearestPhoto() throws Exception {
        PhotoCandidate karta = (PhotoCandidate) new PhotoSearchTask(MARKET, 1).invoke();
        assertEquals("KartaView", karta.author);
        assertEquals("2019", karta.place);
        assertTrue(karta.distance > 0 && karta.distance < 80);
        // The nearer of two photos in the box wins, though it comes second.
        PhotoCandidate pano = (PhotoCandidate) new PhotoSearchTask(MARKET, 2).invoke();
        assertEquals("Panoramax", pano.author);
        assertEquals("2022", pano.place);
        assertTrue(pano.url.endsWith("/sd.jpg"));
        assertTrue(pano.distance < 80);
        byte[] jpeg = PhotoNetwork.fetchBytes(pano.url);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        GeoPoint airport = new GeoPoint(-29.9939, -51.1711);
        assertNull(new PhotoSearchTask(airport, 1).invoke());
        assertNull(new PhotoSearchTask(airport, 2).invoke());
    }

    @Test
    public void premiumExpiryFetchIsRefusedAndLeavesNoPremium() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String uid = ((AuthUserImpl) AuthHelper.getAuth(ctx).signIn("motorista@exemplo.com").getResult()).info.uid;
        Robolectric.buildActivity(MainActivity.class).setup();
        // The session check starts the fetch on a worker thread once the token task reports.
        for (int i = 0; i < 200 && !logged("plano:"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("plano: Firestore respondeu 403"));
        assertTrue(ctx.getSharedPreferences("brisaro_plan", 0).getLong("manual_until_" + uid, 0) <= System.currentTimeMillis());
        assertFalse(Helpers.planState(ctx).premium);
    }

    static boolean logged(String text) {
        return ShadowLog.getLogsForTag("BrisaRoDiag").stream().anyMatch(l -> l.msg.startsWith(text));
    }
}
