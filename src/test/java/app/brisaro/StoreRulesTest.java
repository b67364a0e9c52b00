/*
 * Checks how the reader service scores offers against settings the page syncs, when it shows the
 * alert line, how the store keeps offer history and how computeRates prices a trip. Each test
 * connects a fresh reader and destroys it afterwards. sync pushes JSON through a WebBridge, and
 * settings left out of a later sync keep their earlier values, as the last computeRates case
 * shows.
 */
package app.brisaro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import unnamed.KmStore;
import unnamed.Offer;
import unnamed.OfferTextParser;
import unnamed.Verdict;
import unnamed.WebBridge;

@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    ServiceController<OfferReaderService> reader;
    OfferReaderService service;

    @Before
    public void setUp() {
        reader = OfferReaderTest.connect();
        service = reader.get();
    }

    @After
    public void tearDown() {
        reader.destroy();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    // The page pushes its settings through the bridge.
    static void sync(String json) {
        // Each call builds its own activity; the synced settings are stored where the running
        // service reads them.
        new WebBridge(Robolectric.buildActivity(MainActivity.class).get()).syncSettings(json);
    }

    Verdict rate(String app, String cat, double price, Double rating) {
        // Every rated offer covers 10 km in 30 minutes, so a price P gives P/10 per km and 2P per
        // hour; the verdict is read from the score showOffer stores.
        service.showOffer(new Offer(app, price, 0, 10, 30, rating, null, null, null, cat, 0), "texto");
        return service.score.verdict;
    }

    @Test
    public void readerRatesWithTheBestFittingRuleElseTheFloors() {
        // No floorKm synced yet: only the hourly floor (35) counts. R$ 5 over 10 km in 30 min.
        assertEquals(Verdict.MID, rate("uber", "UberX", 5, null));
        sync("{\"floorKm\":1.2,\"floorHour\":30,\"rules\":{\"rules\":[{\"app\":\"*\",\"cat\":\"*\",\"km\":1.5},"
                + "{\"app\":\"uber\",\"cat\":\"\",\"km\":2.5,\"hour\":50},{\"app\":\"Uber\",\"cat\":\"uberx\",\"km\":1.8,\"rating\":4.9}]}}");
        // R$ 20: 2 R$/km, 40 R$/h.
        assertEquals(Verdict.GOOD, rate("uber", "UberX", 20, 4.95));
        // The same rule's 4.9 rating minimum fails at 4.8, and the expected verdict is MID rather
        // than BAD.
        assertEquals(Verdict.MID, rate("uber", "UberX", 20, 4.8));
        // No rule names this category, so the app rule with an empty category applies, and 2 R$/km
        // is below its 2.5.
        assertEquals(Verdict.BAD, rate("uber", "Comfort", 20, null));
        // Another app falls to the wildcard rule: 2 R$/km passes 1.5, while R$ 13 gives 1.3, below
        // it.
        assertEquals(Verdict.GOOD, rate("99", "Pop", 20, null));
        assertEquals(Verdict.BAD, rate("99", "Pop", 13, null));
        sync("{\"rules\":{}}");
        // With the rules emptied the floors decide: 1.3 R$/km meets the 1.2 floor but 26 R$/h
        // misses 30, giving MID.
        assertEquals(Verdict.MID, rate("99", "Pop", 13, null));
    }

    @Test
    public void alertsWarnOnlyWhenSwitchedOn() {
        Offer risky = new Offer("uber", 30, 4, 8, 30, 4.5, null, null, "Dinheiro", "UberX", 2);
        // Each alert is switched on here: rating below 4.7, cash payment, pickup beyond 3 km and
        // stops.
        sync("{\"rules\":{\"alerts\":{\"rating\":true,\"ratingMin\":4.7,\"cash\":true,\"pickup\":true,\"pickupKm\":3,\"stops\":true}}}");
        service.showOffer(risky, "texto");
        String alerts = service.card.alertLine.getText().toString();
        assertTrue(alerts, alerts.contains("passageiro nota 4") && alerts.contains("pagamento em dinheiro")
                && alerts.contains("busca a 4") && alerts.contains("2 paradas"));
        service.showOffer(new Offer("uber", 31, 1, 8, 30, 4.9, null, null, "Pix", "UberX", 0), "texto");
        // A 4.9 rating, non-cash payment, 1 km pickup and no stops trip no alert, so the line is
        // hidden.
        assertEquals(View.GONE, service.card.alertLine.getVisibility());
        sync("{\"rules\":{\"alerts\":{\"rating\":false,\"ratingMin\":4.7,\"cash\":false,\"pickup\":false,\"pickupKm\":3,\"stops\":false}}}");
        service.showOffer(new Offer("uber", 29, 4, 8, 30, 4.5, null, null, "Dinheiro", "UberX", 2), "texto");
        // With every switch off, even an offer matching all four alerts shows no line.
        assertEquals(View.GONE, service.card.alertLine.getVisibility());
    }

    void save(double price, double minutes) {
        Offer offer = new Offer("uber", price, 1, 9, minutes, null, null, null, null, null, 0);
        // Each save rates the offer with the same fixed arguments and stores it under its
        // signature; only price and minutes vary.
        KmStore.saveOffer(service, offer.signature(), offer, OfferTextParser.rateOffer(offer, 0.85, 0, 35, null), "texto");
    }

    @Test
    public void historyDedupesAmongTheLastFiveAndKeeps1500() throws Exception {
        for (int price = 10; price <= 15; price++) {
            save(price, 20);
        }
        save(10, 20);
        JSONArray history = new JSONArray(KmStore.getHistory(service));
        // The repeated R$ 10 offer is added again because its earlier copy is sixth from the end,
        // outside the last five.
        assertEquals(7, history.length());
        long firstSeen = history.getJSONObject(3).getLong("ts");
        KmStore.markAccepted(service, history.getJSONObject(3).getString("sig"));
        save(13, 40);
        history = new JSONArray(KmStore.getHistory(service));
        // The R$ 13 entry, fourth of seven, is within the last five, so the 40-minute save matches
        // it and updates it in place, keeping its first ts and the accepted mark.
        assertEquals(7, history.length());
        JSONObject again = history.getJSONObject(3);
        assertEquals(40, again.getDouble("min"), 0);
        assertEquals(firstSeen, again.getLong("ts"));
        assertTrue(again.getBoolean("accepted"));

        JSONArray full = new JSONArray();
        for (int i = 0; i < 1500; i++) {
            full.put(new JSONObject().put("sig", "old" + i).put("ts", i));
        }
        service.getSharedPreferences("brisaro", 0).edit().putString("history", full.toString()).commit();
        save(50, 20);
        history = new JSONArray(KmStore.getHistory(service));
        // At 1500 entries one more save drops the oldest, so old0 goes and the new R$ 50 offer is
        // last.
        assertEquals(1500, history.length());
        assertEquals("old1", history.getJSONObject(0).getString("sig"));
        assertEquals(50, history.getJSONObject(1499).getDouble("value"), 0);
    }

    @Test
    public void computeRatesGivesMinMidIdealAndCost() {
        // With the defaults, 10 km in 30 min gives tiers of 15, 20 and 25 and a cost of 8.5, which
        // is 10 × 0.85; zero km gives null.
        assertArrayEquals(new double[]{15, 20, 25, 8.5}, KmStore.computeRates(service, 10, 30), 0.001);
        assertNull(KmStore.computeRates(service, 0, 30));
        // Cost lifts the minimum, the hourly floor the middle tier, and the ideal keeps its ratio to it.
        sync("{\"costKm\":2,\"floorHour\":60,\"mult\":{\"min\":1,\"mid\":1.2,\"ideal\":3}}");
        // Cost is 10 × 2 = 20 and sets the minimum; the middle would be 20 × 1.2 = 24 but 60
        // minutes at the 60 hourly floor lifts it to 60, and the ideal keeps 3 / 1.2 of it, 150.
        assertArrayEquals(new double[]{20, 60, 150, 20}, KmStore.computeRates(service, 10, 60), 0.001);
        sync("{\"mult\":{\"min\":0,\"mid\":-1,\"ideal\":\"x\"}}");
        // Invalid multipliers fall back to the defaults, whose ideal is 1.25 times the middle, so
        // 60 × 1.25 = 75; costKm and floorHour from the previous sync still apply.
        assertArrayEquals(new double[]{20, 60, 75, 20}, KmStore.computeRates(service, 10, 60), 0.001);
    }
}
