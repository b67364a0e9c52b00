package app.brisaro;

import static app.brisaro.QuickPanelTest.find;
import static app.brisaro.QuickPanelTest.idle;
import static app.brisaro.QuickPanelTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.KmStore;

// The quick panel's forms (job P3): quick messages, expense, ride, Radar and the trip quote.
@RunWith(RobolectricTestRunner.class)
public class PanelFormsTest {
    final QuickPanelTest on = new QuickPanelTest();

    @Before
    public void connect() {
        on.connect();
    }

    @After
    public void disconnect() {
        on.disconnect();
    }

    View form() {
        return on.panel.dragHelper.overlayView;
    }

    // Opens the quick panel and taps one of its tiles.
    void tile(String label) {
        on.panel.showPanel();
        tap(on.panel.panelRoot, label);
        idle(0);
    }

    // Types on the form's keypad, whose keys are named by their content description.
    void type(String keys) {
        for (char c : keys.toCharArray()) {
            assertTrue(key(form(), String.valueOf(c)).performClick());
        }
    }

    static View key(View v, String name) {
        if (v.isClickable() && name.contentEquals(String.valueOf(v.getContentDescription()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = key(((ViewGroup) v).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    void premium() {
        on.svc.getSharedPreferences("brisaro_plan", 0).edit().putBoolean("tester_premium", true).commit();
    }

    @Test
    public void expenseFormQueuesExpense() throws Exception {
        tile("+ Despesa");
        assertNull(on.panel.panelRoot);
        assertTrue(on.shown(form()));
        TextView save = find(form(), "Salvar despesa");
        assertFalse(save.isEnabled());
        type("12,5");
        assertTrue(save.isEnabled());
        tap(form(), "Combustível");
        tap(form(), "Salvar despesa");
        JSONObject e = new JSONArray(KmStore.drainStringPref(on.svc, "pendingExp")).getJSONObject(0);
        assertEquals(12.5, e.getDouble("value"), 0.001);
        assertEquals("combustivel", e.getString("cat"));
        assertNull(form());
    }

    @Test
    public void rideFormQueuesRideAndRemembersApp() throws Exception {
        tile("+ Corrida");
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
        tile("+ Corrida");
        assertTrue(key(form(), "inDrive").isSelected());
    }

    @Test
    public void quickMessageIsCopied() {
        on.svc.getSharedPreferences("brisaro", 0).edit().putString("messages", "[\"Olá #nome , chego já!\", \" \"]").commit();
        tile("Mensagens");
        View dialog = on.windows().get(on.windows().size() - 1);
        // The blank phrase is left out: the hint, one phrase and "Fechar".
        assertEquals(3, ((ViewGroup) dialog).getChildCount());
        tap(dialog, "Olá, chego já!");
        ClipboardManager clipboard = on.svc.getSystemService(ClipboardManager.class);
        assertEquals("Olá, chego já!", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(on.shown(dialog));
    }

    @Test
    public void quoteAndRadarStayLockedWithoutPremium() {
        assertNotNull(find(tilePanel(), "Cotar 🔒"));
        tile("Cotar");
        assertNull(form());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Premium"));
        tile("Radar");
        assertNull(form());
        premium();
        tile("Radar");
        assertTrue(on.shown(form()));
        assertNotNull(find(form(), "ofertas hoje"));
    }

    View tilePanel() {
        on.panel.showPanel();
        return on.panel.panelRoot;
    }
}
