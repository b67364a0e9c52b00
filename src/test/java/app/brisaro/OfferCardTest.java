/*
 * Robolectric tests of the floating offer card that OfferReaderService shows: verdict text and
 * mascot, auto-hide after cardHold, dragging and the lock, closed offers, and the destination
 * image with its credit. Each test builds and connects a fresh service and uses its card. show
 * rates an offer with fixed arguments, fills the card, schedules the hide and drains the main
 * looper. Text is checked by walking the card's view tree for TextViews, and presence on screen
 * through the shadow window manager's view list. The image tests start OutsideServices and wait up
 * to 30 s for a bitmap.
 */
package app.brisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.KmStore;
import unnamed.Offer;
import unnamed.OfferCardOverlay;
import unnamed.OfferScore;
import unnamed.OfferTextParser;

@RunWith(RobolectricTestRunner.class)
public class OfferCardTest {
    OfferReaderService service;
    OfferCardOverlay card;

    @Before
    public void connect() {
        service = Robolectric.buildService(OfferReaderService.class).create().get();
        service.onServiceConnected();
        card = service.card;
    }

    // An offer of R$ price over pickup + trip km in the given minutes, with no destination to look up.
    static Offer offer(double price, double pickupKm, double tripKm, double minutes) {
        return new Offer("uber", price, pickupKm, tripKm, minutes, 4.9, "Rua Augusta, 500", null, "Dinheiro", "UberX", 0);
    }

    void show(Offer offer, List alerts) {
        // The same fixed rating arguments are used every time, so an offer's verdict depends only
        // on the offer itself.
        OfferScore score = OfferTextParser.rateOffer(offer, 0.85, 1.5, 35.0, null);
        card.setupCard(offer, score, "texto", false, alerts);
        card.scheduleAutoHide();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    List<String> shown() {
        List<String> out = new ArrayList<>();
        texts(card.cardView, out);
        return out;
    }

    TextView find(String text) {
        List<TextView> out = new ArrayList<>();
        findIn(card.cardView, text, out);
        // get(0) throws if no TextView carries exactly this text, which fails the test.
        return out.get(0);
    }

    static void findIn(View view, String text, List<TextView> out) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) out.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findIn(((ViewGroup) view).getChildAt(i), text, out);
    }

    @Test
    public void goodAndBadOffersFillTheCard() {
        // 2 + 8 = 10 km for R$30 gives the per-km figure 3,00, written with a comma decimal.
        show(offer(30.0, 2.0, 8.0, 20.0), Collections.emptyList());
        List<String> good = shown();
        assertTrue(good.contains("VALE A PENA!"));
        assertTrue(good.contains("R$30,00"));
        assertTrue(good.contains("3,00"));
        assertEquals(R.drawable.pato_feliz, shadowOf(card.duck.getDrawable()).getCreatedFromResId());
        assertTrue(windowViews().contains(card.cardView));

        // R$9 over the same 10 km rates bad; each alert is shown prefixed with a warning sign.
        show(offer(9.0, 2.0, 8.0, 20.0), Arrays.asList("Passageiro nota baixa"));
        List<String> bad = shown();
        assertTrue(bad.contains("N\u00c3O COMPENSA!"));
        assertTrue(bad.contains("R$9,00"));
        assertTrue(bad.contains("\u26a0 Passageiro nota baixa"));
        assertEquals(R.drawable.pato_bravo, shadowOf(card.duck.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void hidesAfterCardHold() {
        // A hold of 2 keeps the card visible at 1900 ms and gone by 2100 ms, so the hold counts in
        // seconds.
        KmStore.setIntPref(service, 2, "cardHold");
        show(offer(30.0, 2.0, 8.0, 20.0), Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.VISIBLE, card.cardView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, card.cardView.getVisibility());
        // A new offer makes a hidden card visible again.
        show(offer(31.0, 2.0, 8.0, 20.0), Collections.emptyList());
        assertEquals(View.VISIBLE, card.cardView.getVisibility());
    }

    int drag(float dy) {
        // The card's movement is measured as the change in its window y across a down, move and up
        // at x 50.
        int before = card.layoutParams.y;
        long t = SystemClock.uptimeMillis();
        card.cardView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        card.cardView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100 + dy, 0));
        card.cardView.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 50, 100 + dy, 0));
        return card.layoutParams.y - before;
    }

    @Test
    public void lockStopsDragging() {
        show(offer(30.0, 2.0, 8.0, 20.0), Collections.emptyList());
        // Unlocked, the card follows the 200 px move and saves its y as cardY.
        assertEquals(200, drag(200));
        assertEquals(card.layoutParams.y, KmStore.getIntPref(service, 0, "cardY"));
        // The driver locks the card while it exists, as the bridge's setOption does.
        KmStore.setOptionEnabled(service, "cardLock", true);
        show(offer(31.0, 2.0, 8.0, 20.0), Collections.emptyList());
        // Once locked, the same drag moves it by 0.
        assertEquals(0, drag(200));
    }

    @Test
    public void closedOfferIsNotShownAgain() {
        Offer first = offer(30.0, 2.0, 8.0, 20.0);
        show(first, Collections.emptyList());
        View closed = card.cardView;
        assertTrue(windowViews().contains(closed));
        find("\u2715").performClick();
        assertNull(card.cardView);
        assertFalse(windowViews().contains(closed));
        // The offer just closed is not shown again, while a different offer still opens a card.
        show(first, Collections.emptyList());
        assertNull(card.cardView);
        show(offer(25.0, 1.0, 9.0, 18.0), Collections.emptyList());
        assertTrue(shown().contains("R$25,00"));
        assertTrue(windowViews().contains(card.cardView));
    }

    List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(card.windowManager)).getViews();
    }

    // Expands the card of a trip to the destination, picks the tab if given, and waits for the image; gives its credit.
    String imageFor(String destination, String tab) throws Exception {
        OutsideServices.start();
        // No platform geocoder on this device: the destination is found by the web geocoders.
        ShadowGeocoder.setIsPresent(false);
        Offer trip = new Offer("uber", 30.0, 2.0, 8.0, 20.0, null, null, destination, null, null, 0);
        card.setupCard(trip, OfferTextParser.rateOffer(trip, 0.85, 1.5, 35.0, null), "texto", false, Collections.emptyList());
        find("Ver rota e destino  \u2304").performClick();
        assertEquals(View.VISIBLE, card.details.getVisibility());
        if (tab != null) find(tab).performClick();
        // Polls for up to 30 s, draining the main looper every 50 ms, until the image view has a
        // drawable.
        for (long end = System.currentTimeMillis() + 30000; card.img.getDrawable() == null && System.currentTimeMillis() < end; Thread.sleep(50))
            shadowOf(Looper.getMainLooper()).idle();
        assertTrue(card.img.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, card.imgWait.getVisibility());
        return card.credit.getText().toString();
    }

    @Test
    public void mapModeDrawsFromLocalTiles() throws Exception {
        assertEquals("Mapa \u00a9 OpenStreetMap", imageFor("Usina do Gas\u00f4metro", null));
        File[] tiles = new File(service.getCacheDir(), "tiles").listFiles();
        // The map is drawn from tiles cached under cache/tiles, which must be non-empty.
        assertTrue(tiles.length > 0 && tiles[0].length() > 0);
    }

    @Test
    public void streetTabShowsNearestMapillaryPhoto() throws Exception {
        // A Mapillary photo stands nearer the cathedral than the KartaView and Panoramax ones.
        assertTrue(imageFor("Catedral Metropolitana", "Rua").startsWith("Foto da rua \u00a9 Mapillary \u00b7 2020 \u00b7 a "));
    }

    @Test
    public void streetTabShowsWikipediaWhereNoStreetPhotoIs() throws Exception {
        // No street photo near the airport: the Wikipedia article's picture shows the region.
        String airport = "Aeroporto Internacional Salgado Filho";
        assertTrue(imageFor(airport, "Rua").startsWith("Foto da regi\u00e3o \u00a9 Wikip\u00e9dia \u00b7 " + airport + " \u00b7 a "));
    }
}
