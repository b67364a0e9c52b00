package app.brisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import unnamed.Offer;
import unnamed.OfferScore;
import unnamed.OfferTextParser;
import unnamed.Verdict;

public class OfferParserTest {
    static Offer parse(String app, String... lines) {
        return OfferTextParser.parseOffer(app, new ArrayList<>(Arrays.asList(lines)));
    }

    // price, pickup km, trip km, minutes of an offer, for one comparison per screen.
    static String legs(Offer o) {
        return o.price + " " + o.pickupKm + " + " + o.tripKm + " km " + o.minutes + " min";
    }

    @Test
    public void eachAppLayoutGivesItsOffer() {
        // Pairs "6 min (2,1 km)", the star rating, an extra on an earnings line and the accept button.
        Offer uber = parse("uber", "UberX", "R$ 18,45", "Inclui R$ 3,00 de din\u00e2mica", "4,95 \u2605 (230)",
                "6 min (2,1 km) de dist\u00e2ncia", "Rua Augusta, 500 - Consola\u00e7\u00e3o",
                "Viagem de 18 min (9,3 km)", "Av. Paulista, 1000 - Bela Vista", "Cart\u00e3o", "Aceitar");
        assertEquals("18.45 2.1 + 9.3 km 24.0 min", legs(uber));
        assertEquals(4.95, uber.rating, 0.001);
        assertEquals("Rua Augusta, 500 - Consola\u00e7\u00e3o", uber.pickupAddress);
        assertEquals("Av. Paulista, 1000 - Bela Vista", uber.destination);
        assertEquals("UberX", uber.category);
        assertEquals("Cart\u00e3o", uber.payment);

        // Pairs in parentheses "(4 min · 1,2 km)", a stated R$/km, the rating before a trip count,
        // cash and the stop count.
        Offer pop = parse("99", "99 Pop", "R$ 14,20", "R$ 1,18/km", "4.9  1523 corridas", "Dinheiro",
                "(4 min \u00b7 1,2 km)", "Rua das Flores, 10", "(20 min \u00b7 10,8 km)", "Avenida Brasil, 2000",
                "2 paradas", "Aceitar");
        assertEquals("14.2 1.2 + 10.8 km 24.0 min", legs(pop));
        assertEquals(4.9, pop.rating, 0.001);
        assertEquals("Avenida Brasil, 2000", pop.destination);
        assertEquals("Dinheiro", pop.payment);
        assertEquals("Pop", pop.category);
        assertEquals(2, pop.stops);

        // Loose distances and a loose duration, the offer price on top and again on the button.
        Offer loose = parse("indrive", "R$ 15", "Pedido de corrida", "2,3 km", "Rua A, 10 - Centro", "8,5 km",
                "Rua B, 20 - Jardim", "25 min", "Pix", "Aceitar por R$ 15,00", "R$ 16,50 R$ 18,00");
        assertEquals("15.0 2.3 + 8.5 km 25.0 min", legs(loose));
        assertEquals("Rua A, 10 - Centro", loose.pickupAddress);
        assertEquals("Pix", loose.payment);

        // Several offers, each closed by its "Escolher" button: the first one on screen is taken.
        Offer list = parse("99", "R$ 12,00", "(4 min \u00b7 1,2 km)", "Rua A, 1", "(15 min \u00b7 6 km)", "Rua B, 2",
                "Escolher", "R$ 30,00", "(3 min \u00b7 1 km)", "Rua C, 3", "(25 min \u00b7 15 km)", "Rua D, 4", "Escolher");
        assertEquals("12.0 1.2 + 6.0 km 19.0 min", legs(list));
        assertEquals("Rua B, 2", list.destination);
    }

    @Test
    public void screensWithoutAnOfferGiveNull() {
        assertNull(parse("uber", "Viagem cancelada pelo passageiro", "R$ 18,45", "6 min (2,1 km)", "18 min (9,3 km)"));
        assertNull(parse("uber", "Voc\u00ea est\u00e1 online", "Procurando viagens"));
        assertNull(parse("99", "Ganhos de hoje", "R$ 150,00", "12 corridas"));
        assertNull(parse("uber", " ", ""));
    }

    @Test
    public void priceThatLostItsDecimalSeparator() {
        // Checked against the stated R$/km, and without one by the plausible R$/km.
        Offer rated = parse("99", "R$ 1845", "R$ 1,80/km", "6 min (2,1 km) de dist\u00e2ncia", "Viagem de 18 min (8,1 km)");
        assertEquals(18.45, rated.price, 0.001);
        Offer plain = parse("uber", "R$ 1845", "6 min (2,1 km) de dist\u00e2ncia", "Viagem de 18 min (8,1 km)");
        assertEquals(18.45, plain.price, 0.001);
        // An extra "+R$ 2,00" above the fare is not the fare.
        assertEquals(18.45, parse("uber", "+R$ 2,00", "R$ 18,45", "6 min (2,1 km) de dist\u00e2ncia",
                "Viagem de 18 min (9,3 km)").price, 0.001);
    }

    @Test
    public void pickupTripLegsHoursAndMinutes() {
        // Hours and minutes in a pair: 10 + 70 minutes.
        assertEquals("40.0 3.0 + 45.0 km 80.0 min", legs(parse("uber", "R$ 40,00", "10 min (3 km) de dist\u00e2ncia",
                "Viagem de 1h10min (45 km)")));
        // A lone pickup pair: a loose distance below is the trip.
        assertEquals("20.0 1.5 + 9.0 km 5.0 min", legs(parse("uber", "R$ 20,00", "5 min (1,5 km) de dist\u00e2ncia",
                "Viagem", "9 km")));
        // A lone pair that is not the pickup is the trip; a loose distance is then the pickup.
        assertEquals("20.0 1.5 + 9.0 km 22.0 min", legs(parse("uber", "R$ 20,00", "1,5 km", "22 min (9 km)")));
        // Bare hours count 60 minutes each.
        assertEquals("60.0 0.0 + 80.0 km 120.0 min", legs(parse("indrive", "Corrida", "R$ 60,00", "80 km", "2 h")));
    }

    static OfferScore rate(double price, double km, double minutes, Double rating, Double minRating) {
        return OfferTextParser.rateOffer(new Offer("uber", price, 2.0, km - 2.0, minutes, rating, null, null, null, null, 0),
                0.8, 1.5, 40.0, minRating);
    }

    @Test
    public void rateOfferVerdicts() {
        OfferScore good = rate(30.0, 10.0, 20.0, 4.9, 4.7);
        assertEquals(Verdict.GOOD, good.verdict);
        assertEquals(3.0, good.perKm, 0.001);
        assertEquals(90.0, good.perHour, 0.001);
        assertEquals(1.5, good.perMin, 0.001);
        assertEquals(22.0, good.profit, 0.001);
        // Only one floor met: MID either way.
        assertEquals(Verdict.MID, rate(30.0, 10.0, 60.0, null, null).verdict);
        assertEquals(Verdict.MID, rate(12.0, 10.0, 10.0, null, null).verdict);
        assertEquals(Verdict.BAD, rate(12.0, 10.0, 30.0, null, null).verdict);
        // A passenger below the minimum rating turns GOOD into MID, and leaves BAD alone.
        assertEquals(Verdict.MID, rate(30.0, 10.0, 20.0, 4.5, 4.7).verdict);
        assertEquals(Verdict.BAD, rate(12.0, 10.0, 30.0, 4.5, 4.7).verdict);
        // Without minutes the per-km result decides alone.
        OfferScore noTime = rate(30.0, 10.0, 0.0, null, null);
        assertNull(noTime.perHour);
        assertEquals(Verdict.GOOD, noTime.verdict);
        assertEquals(Verdict.BAD, rate(12.0, 10.0, 0.0, null, null).verdict);
    }
}
