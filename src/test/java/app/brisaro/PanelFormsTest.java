/*
 * Drives the quick panel's forms end to end inside Robolectric. Each test opens the panel through
 * a QuickPanelTest helper that owns a freshly connected reader service, taps a tile, and fills the
 * overlay form through its keypad or fields. It then reads back what the form queued in the
 * store's preferences or copied to the clipboard. Views are found by visible text with find and
 * tap, or by content description with described and key, and taps are followed by idling the main
 * looper so posted work runs. The trip-quote test also waits for background lookups with await
 * before reading the route's km and minutes.
 */
package app.brisaro;

import static app.brisaro.QuickPanelTest.find;
import static app.brisaro.QuickPanelTest.idle;
import static app.brisaro.QuickPanelTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import unnamed.KmStore;
import unnamed.ViewFactory;

// The quick panel's forms: quick messages, expense, ride, Radar and the trip quote.
@RunWith(RobolectricTestRunner.class)
public class PanelFormsTest {
    /**
     * Reuses QuickPanelTest's fields and lookups; its connect and disconnect run around each test
     * here, so every test gets a new service and panel.
     */
    final QuickPanelTest on = new QuickPanelTest();

    @BeforeClass
    public static void outside() throws Exception {
        // Started once for the whole class, before any service is built.
        OutsideServices.start();
    }

    @Before
    public void connect() {
        on.connect();
    }

    @After
    public void disconnect() {
        on.disconnect();
    }

    View form() {
        // The open form is the drag helper's overlay view; it is null when no form is open, which
        // the tests assert after saving and when a locked tile refuses.
        return on.panel.dragHelper.overlayView;
    }

    // Opens the quick panel and taps one of its tiles.
    void tile(String label) {
        // showPanel must come first because the tiles live under panelRoot; idle(0) then runs what
        // the tap posted, so the form exists when this returns.
        on.panel.showPanel();
        tap(on.panel.panelRoot, label);
        idle(0);
    }

    // Types on the form's keypad, whose keys are named by their content description.
    void type(String keys) {
        // One click per character, so "12,5" presses 1, 2, the comma key and 5; an unknown key
        // makes key return null and the click throws.
        for (char c : keys.toCharArray()) {
            assertTrue(key(form(), String.valueOf(c)).performClick());
        }
    }

    static View key(View v, String name) {
        return described(v, name::equals);
    }

    // The first clickable view under v whose content description passes p.
    static View described(View v, Predicate<String> p) {
        // A view with no description yields the string "null" here, so predicates always get text;
        // a parent is tested before its children, giving a depth-first pre-order search.
        if (v.isClickable() && p.test(String.valueOf(v.getContentDescription()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = described(((ViewGroup) v).getChildAt(i), p);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    void premium() {
        // commit writes synchronously, so the next tile tap already sees the tester switch.
        on.svc.getSharedPreferences("brisaro_plan", 0).edit().putBoolean("tester_premium", true).commit();
    }

    @Test
    public void expenseFormQueuesExpense() throws Exception {
        tile("+ Despesa");
        // Opening a form closes the tile panel.
        assertNull(on.panel.panelRoot);
        assertTrue(on.shown(form()));
        TextView save = find(form(), "Salvar despesa");
        // Saving is disabled until an amount is typed.
        assertFalse(save.isEnabled());
        type("12,5");
        assertTrue(save.isEnabled());
        tap(form(), "Combustível");
        tap(form(), "Salvar despesa");
        // The comma is the decimal separator, so 12,5 is stored as 12.5, and the chosen category
        // is stored as a lowercase key without the accent.
        JSONObject e = new JSONArray(KmStore.drainStringPref(on.svc, "pendingExp")).getJSONObject(0);
        assertEquals(12.5, e.getDouble("value"), 0.001);
        assertEquals("combustivel", e.getString("cat"));
        assertNull(form());
    }

    @Test
    public void rideFormQueuesRideAndRemembersApp() throws Exception {
        tile("+ Corrida");
        // The keypad types into the value first; tapping the KM and MINUTOS labels moves input to
        // those fields, and the trailing comma in "17," still reads as 17.
        type("25");
        tap(form(), "KM");
        type("8,4");
        tap(form(), "MINUTOS");
        type("17,");
        tap(form(), "inDrive");
        tap(form(), "Salvar corrida");
        JSONObject r = new JSONArray(KmStore.drainStringPref(on.svc, "pending")).getJSONObject(0);
        assertEquals(25.0, r.getDouble("value"), 0.001);
        assertEquals(8.4, r.getDouble("km"), 0.001);
        assertEquals(17.0, r.getDouble("min"), 0.001);
        assertEquals("indrive", r.getString("app"));
        assertNull(form());
        // Reopening the ride form shows the last chosen app already selected.
        tile("+ Corrida");
        assertTrue(key(form(), "inDrive").isSelected());
    }

    @Test
    public void quickMessageIsCopied() {
        on.svc.getSharedPreferences("brisaro", 0).edit().putString("messages", "[\"Olá #nome , chego já!\", \" \"]").commit();
        tile("Mensagens");
        // The phrase dialog is the newest view added to the window manager.
        View dialog = on.windows().get(on.windows().size() - 1);
        // The blank phrase is left out: the hint, one phrase and "Fechar".
        assertEquals(3, ((ViewGroup) dialog).getChildCount());
        // The placeholder and the space before the comma are removed from the shown text, and the
        // same text is copied.
        tap(dialog, "Olá, chego já!");
        ClipboardManager clipboard = on.svc.getSystemService(ClipboardManager.class);
        assertEquals("Olá, chego já!", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Picking a phrase also closes the dialog.
        assertFalse(on.shown(dialog));
    }

    @Test
    public void quoteAndRadarStayLockedWithoutPremium() {
        // Without the plan the tile label carries a lock, and tapping it shows a toast naming
        // Premium instead of opening a form.
        assertNotNull(find(tilePanel(), "Cotar 🔒"));
        tile("Cotar");
        assertNull(form());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Premium"));
        tile("Radar");
        assertNull(form());
        // Setting the tester flag is enough for Radar to open; no reconnect is needed.
        premium();
        tile("Radar");
        assertTrue(on.shown(form()));
        assertNotNull(find(form(), "ofertas hoje"));
    }

    View tilePanel() {
        on.panel.showPanel();
        return on.panel.panelRoot;
    }

    // Lets the form's background lookups answer on the main looper.
    static void await(Predicate<Void> done) throws Exception {
        // Polls up to 300 times with 50 ms sleeps, about 15 seconds, letting worker threads finish
        // and then running what they posted; the final assert fails the test if done never holds.
        // done takes no input, so it is given null.
        for (int i = 0; i < 300 && !done.test(null); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertTrue(done.test(null));
    }

    @Test
    public void quoteOnTypedAddressGivesKmMinutesAndTiers() throws Exception {
        premium();
        // The driver stands in the centre of Porto Alegre.
        shadowOf(on.svc.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = on.svc.getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-30.0346);
        here.setLongitude(-51.2177);
        here.setAccuracy(12f);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        tile("Cotar");
        assertNotNull(find(form(), "Escolha o destino"));
        TextView field = (TextView) described(form(), "Destino da corrida"::equals);
        field.setText("Mercado Público");
        // Advances 600 ms of main-looper time after typing, then waits for a suggestion whose
        // description is the typed name followed by a comma.
        idle(600);
        await(x -> described(form(), d -> d.startsWith("Mercado Público, ")) != null);
        assertTrue(described(form(), d -> d.startsWith("Mercado Público, ")).performClick());
        // Picking a suggestion fills the field, and once the route is computed a line starting
        // with "Rota: " appears.
        await(x -> find(form(), "Rota: ") != null);
        assertTrue(field.getText().toString().startsWith("Mercado Público"));
        View km = key(form(), "KM DA VIAGEM");
        View min = key(form(), "MINUTOS");
        // Each key's second child holds its value; km is shown with a decimal comma, swapped for a
        // dot before parsing, while minutes parse as shown.
        double kmValue = Double.parseDouble(((TextView) ((ViewGroup) km).getChildAt(1)).getText().toString().replace(',', '.'));
        double minutes = Double.parseDouble(((TextView) ((ViewGroup) min).getChildAt(1)).getText().toString());
        assertTrue(kmValue > 0 && minutes > 0);
        // Tiers 0, 1 and 2 computed from the shown km and minutes must each appear on the form as
        // formatted money.
        double[] rates = KmStore.computeRates(on.svc, kmValue, minutes);
        for (int t = 0; t < 3; t++) {
            assertNotNull(find(form(), ViewFactory.formatMoney(rates[t])));
        }
        assertTrue(KmStore.getStringPref(on.svc, "quickRecents", "").contains("Mercado Público"));
        // The ideal tier is copied.
        tap(form(), "IDEAL");
        tap(form(), "Copiar orçamento");
        ClipboardManager clipboard = on.svc.getSystemService(ClipboardManager.class);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(ViewFactory.formatMoney(rates[2])));
        // ✕ empties the field and the route's km and minutes.
        assertTrue(key(form(), "Apagar o destino").performClick());
        assertEquals("", field.getText().toString());
        assertNotNull(find(form(), "Escolha o destino"));
        // The keyboard's search key takes the first place found, and the quote is registered.
        field.setText("Usina do Gasômetro");
        // 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search key.
        field.onEditorAction(3);
        await(x -> find(form(), "Rota: ") != null);
        tap(form(), "Fechou: registrar");
        // Registering queues the ride in the same pending list the ride form uses, with the
        // destination text and the route's km.
        JSONObject ride = new JSONArray(KmStore.drainStringPref(on.svc, "pending")).getJSONObject(0);
        assertTrue(ride.getString("dest").startsWith("Usina do Gasômetro"));
        assertTrue(ride.getDouble("km") > 0);
        assertNull(form());
    }
}
