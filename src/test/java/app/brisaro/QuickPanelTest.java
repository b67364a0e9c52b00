/*
 * Exercises the reader service's floating bubble and quick panel under Robolectric. connect builds
 * and creates the service, then calls onServiceConnected directly, after which the panel and its
 * bubble exist. disconnect destroys the service and resets the static recording start, so one
 * test's recording can't leak into the next. Windows are checked against the shadow window
 * manager's list of added views. The static helpers find, tap, touch and idle are shared with
 * PanelFormsTest, which builds an instance of this class to reach them and its fields.
 */
package app.brisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.KmStore;
import unnamed.Offer;
import unnamed.OfferScore;
import unnamed.OverlayPanel;
import unnamed.Verdict;

// The bubble and the quick panel, driven as the connected reader service drives them.
@RunWith(RobolectricTestRunner.class)
public class QuickPanelTest {
    ServiceController<OfferReaderService> controller;
    OfferReaderService svc;
    OverlayPanel panel;

    @Before
    public void connect() {
        controller = Robolectric.buildService(OfferReaderService.class).create();
        svc = controller.get();
        svc.onServiceConnected();
        // panel is read only after onServiceConnected, so it is set for every test.
        panel = svc.panel;
    }

    @After
    public void disconnect() {
        CameraService.recordingStartMillis = 0;
        controller.destroy();
    }

    List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(svc.getSystemService(WindowManager.class));
        // The views currently added through the service's WindowManager; a removed window drops
        // out of this list, which shown relies on.
        return wm.getViews();
    }

    boolean shown(View v) {
        return v != null && windows().contains(v);
    }

    // The first TextView under v whose text contains text.
    static TextView find(View v, String text) {
        // Matches on contains rather than equality and checks a view before its children, so the
        // first match in depth-first order wins; "Cotar" therefore also finds a label "Cotar 🔒".
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // Clicks the view that shows text, or its nearest clickable parent.
    static void tap(View root, String text) {
        View v = find(root, text);
        // Climbs from the matched text to the first clickable ancestor, so the text must exist
        // under root and it or an ancestor must be clickable; a false performClick fails the test.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
    }

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; the event is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due by then;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bubbleFollowsHubPausedAndRecording() {
        View bubble = panel.bubbleRoot;
        assertTrue(shown(bubble));
        assertTrue(bubble.getContentDescription().toString().contains("lendo ofertas"));
        // The option change reaches the bubble once the looper runs the posted update, which
        // changes the description and the duck image.
        KmStore.setOptionEnabled(svc, "paused", true);
        idle(0);
        assertTrue(bubble.getContentDescription().toString().contains("leitura pausada"));
        assertEquals(R.drawable.pato_dormindo, shadowOf(panel.bubbleDuck.getDrawable()).getCreatedFromResId());
        // Turning the hub off removes the bubble window and clears bubbleRoot.
        KmStore.setOptionEnabled(svc, "hub", false);
        idle(0);
        assertFalse(shown(bubble));
        assertNull(panel.bubbleRoot);
        // Recording keeps a bubble even with the hub off, and its "● REC" blinks until it stops.
        CameraService.recordingStartMillis = System.currentTimeMillis();
        panel.updateBubble();
        assertTrue(shown(panel.bubbleRoot));
        assertEquals("● REC", panel.bubbleLabel.getText().toString());
        idle(700);
        // After 700 ms the blinking label sits at its dim alpha of 0.35.
        assertEquals(0.35f, panel.bubbleLabel.getAlpha(), 0.01f);
        CameraService.recordingStartMillis = 0;
        // With the hub still off, the bubble is gone within 700 ms of recording stopping.
        idle(700);
        assertNull(panel.bubbleRoot);
    }

    @Test
    public void tapOpensAndClosesPanelDragMovesBubble() {
        View bubble = panel.bubbleRoot;
        touch(bubble, MotionEvent.ACTION_DOWN, 10, 10);
        // A down and up 2 px right and 1 px down still counts as a tap and opens the panel; the
        // same tap with no movement closes it.
        touch(bubble, MotionEvent.ACTION_UP, 12, 11);
        View open = panel.panelRoot;
        assertTrue(shown(open));
        touch(bubble, MotionEvent.ACTION_DOWN, 10, 10);
        touch(bubble, MotionEvent.ACTION_UP, 10, 10);
        assertNull(panel.panelRoot);
        assertFalse(shown(open));
        int x = panel.bubbleParams.x;
        int y = panel.bubbleParams.y;
        touch(bubble, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving from (10, 10) to (-90, 60) is a drag of -100 by +50, so no panel opens and the
        // new position, x - 100 and y + 50, is saved as hubX and hubY.
        touch(bubble, MotionEvent.ACTION_MOVE, -90, 60);
        touch(bubble, MotionEvent.ACTION_UP, -90, 60);
        assertNull(panel.panelRoot);
        assertEquals(x - 100, KmStore.getIntPref(svc, -1, "hubX"));
        assertEquals(y + 50, KmStore.getIntPref(svc, -1, "hubY"));
        // A touch outside the open panel closes it.
        panel.showPanel();
        // ACTION_OUTSIDE is the event a window gets for a touch beyond its bounds.
        touch(panel.panelRoot, MotionEvent.ACTION_OUTSIDE, 300, 5);
        assertNull(panel.panelRoot);
    }

    @Test
    public void shiftStartQueuesCommandThePageDrains() throws Exception {
        panel.showPanel();
        // With no shift running the timer reads parado.
        assertEquals("parado", panel.timer.getText().toString());
        panel.shiftButton.performClick();
        // The tap queues a start command stamped with the same shift start the store keeps; the
        // drain removes it, which is why the later drain's first command is the end.
        JSONArray commands = new JSONArray(KmStore.drainStringPref(svc, "commands"));
        assertEquals(1, commands.length());
        assertEquals("start", commands.getJSONObject(0).getString("type"));
        assertEquals(KmStore.getShiftStart(svc), commands.getJSONObject(0).getLong("ts"));
        // The open panel refreshes every second.
        // The store's listener brings the open panel up to date.
        idle(0);
        // The timer counts hours:minutes:seconds from the shift start, so right after starting it
        // shows 0:00:0 plus one digit.
        assertTrue(panel.timer.getText().toString().matches("0:00:0\\d"));
        assertEquals("■  Encerrar turno", panel.shiftButton.getText().toString());
        panel.shiftButton.performClick();
        assertEquals("end", new JSONArray(KmStore.drainStringPref(svc, "commands")).getJSONObject(0).getString("type"));
        // Ending resets the stored shift start to 0.
        assertEquals(0, KmStore.getShiftStart(svc));
    }

    @Test
    public void panelSumsTodayAndShowsLastOffer() {
        long day = KmStore.startOfToday();
        // Today holds 100 revenue, 60 profit and 3 rides; the pending ride and expense stamped
        // after the start of today are added, and the ride stamped a millisecond before it is
        // ignored.
        svc.getSharedPreferences("brisaro", 0).edit()
                .putString("today", "{\"day\":" + day + ",\"rev\":100,\"prof\":60,\"n\":3}")
                .putString("pending", "[{\"ts\":" + (day + 1) + ",\"value\":30,\"km\":8,\"pk\":2},{\"ts\":" + (day - 1) + ",\"value\":99}]")
                .putString("pendingExp", "[{\"ts\":" + (day + 1) + ",\"value\":5}]")
                .putString("history", "[{\"ts\":" + (day + 1) + ",\"value\":22,\"perKm\":1.5,\"verdict\":\"MID\"}]")
                .commit();
        panel.showPanel();
        // 60 + 30 - (8 + 2) × 0,85 - 5; yesterday's entry is left out.
        assertEquals("R$ 76,50", panel.profit.getText().toString());
        // 100 + 30 revenue and 3 + 1 rides.
        assertEquals("R$ 130,00 faturado · 4 corridas", panel.subtitle.getText().toString());
        // With no live offer the line uses the history entry; a MID verdict reads no limite.
        assertEquals("Última oferta R$ 22,00 · 1,50/km · no limite", panel.offer.getText().toString());
        idle(1000);
        // A live offer and score replace the history entry on the next refresh, GOOD reading boa
        // and 1.8 per km shown as 1,80.
        svc.offer = new Offer("uber", 18.0, 1.0, 9.0, 20.0, null, "", "", "", "", 0);
        svc.score = new OfferScore(1.8, null, null, 10.0, 1.0, Verdict.GOOD);
        // The open panel refreshes every second.
        idle(1000);
        assertEquals("Última oferta R$ 18,00 · 1,80/km · boa", panel.offer.getText().toString());
    }

    @Test
    public void tilesAndFooterLinks() {
        panel.showPanel();
        // Both tiles toggle their options at once; labels and status follow after idle.
        panel.tPause.root.performClick();
        panel.tVoice.root.performClick();
        idle(0);
        assertTrue(KmStore.isOptionEnabled(svc, "paused"));
        assertTrue(KmStore.isOptionEnabled(svc, "voice"));
        assertEquals("Retomar", panel.tPause.label.getText().toString());
        assertEquals("❚❚ PAUSADO", panel.status.getText().toString());
        // Without the dash-cam consent the camera tile sends the driver to the app's settings.
        panel.tCam.root.performClick();
        // Without consent the camera tile starts MainActivity with the camera action and closes
        // the panel.
        Intent next = shadowOf(svc.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("camera", next.getStringExtra("action"));
        assertNull(panel.panelRoot);
        panel.showPanel();
        tap(panel.panelRoot, "Abrir painel");
        assertEquals(MainActivity.class.getName(), shadowOf(svc.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNull(panel.panelRoot);
        panel.showPanel();
        View bubble = panel.bubbleRoot;
        tap(panel.panelRoot, "Ocultar botão");
        // Hiding the button turns the hub option off, which removes both the bubble and the panel.
        assertFalse(KmStore.isOptionEnabled(svc, "hub"));
        assertFalse(shown(bubble));
        assertNull(panel.panelRoot);
    }
}
