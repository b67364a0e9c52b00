/*
 * Builds and drives a floating overlay for an accessibility service: a draggable round bubble and,
 * on demand, an expanded quick panel, both added directly to the WindowManager. updateBubble
 * decides from stored flags and camera recording whether the bubble exists and how it looks, and
 * refreshes the panel if it is open. showPanel builds the panel next to the bubble and schedules a
 * refresh, while hidePanel tears it down. updatePanel fills the panel's text views and tiles from
 * KmStore data, the 'brisaro' preferences and the current offer from offerSource. A null panelRoot
 * or bubbleRoot marks the matching window as absent.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.RippleDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.brisaro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import kotlin.Pair;
import kotlin.Triple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * After hidePanel the panel's TextView and tile fields still point at the removed views, because
 * only panelRoot is cleared; that is why updatePanel checks panelRoot rather than the widget
 * fields.
 */
public final class OverlayPanel {
    public final AccessibilityService service;
    /**
     * Invoked by updatePanel, which expects either null (no live offer) or a Pair whose
     * first is an Offer and whose second is an OfferScore; any other type fails the casts there.
     */
    public final Action offerSource;
    public final WindowManager windowManager;
    /**
     * Bound to the main looper, so refreshPanel and blinkBubble run on the UI thread where the
     * views they touch live.
     */
    public final Handler handler;
    /**
     * Owns a separate overlay view (overlayView) that showPanel and updateBubble dismiss and that
     * collectExclusionRects measures alongside this class's own windows.
     */
    public final RideOverlay dragHelper;

    // Bolha flutuante
    public WindowManager.LayoutParams bubbleParams;
    /**
     * bubbleRoot is non-null while this class holds the bubble window. bubbleParams above is
     * created together with it, and showPanel reads its y to place the panel, so the bubble must
     * exist before showPanel runs.
     */
    public FrameLayout bubbleRoot;
    public FrameLayout bubbleFace;
    public ImageView bubbleDuck;
    public TextView bubbleLabel;
    public View bubbleDot;

    /**
     * When true, updateBubble removes the bubble and panel whatever the hub flag or recording
     * state.
     */
    public boolean dismissed;

    // Painel rápido expandido
    public LinearLayout panelRoot;
    /**
     * Assigned in showPanel and filled by updatePanel; they keep their old values after hidePanel.
     */
    public TextView status;
    public TextView profit;
    public TextView subtitle;
    public TextView timerLabel;
    public TextView timer;
    public TextView offer;
    public View offerDot;
    public TextView shiftButton;
    /**
     * Created with empty glyph and label; styleTile sets their look on every updatePanel to
     * reflect pause, voice and camera state.
     */
    public TileView tPause;
    public TileView tVoice;
    public TileView tCam;

    /**
     * refreshPanel is posted one second after showPanel and cancelled by hidePanel. blinkBubble is
     * posted 700 ms ahead by updateBubble while recording and cancelled otherwise. They are
     * distinct RefreshTask instances told apart by the second argument.
     */
    public final RefreshTask refreshPanel;
    public final RefreshTask blinkBubble;

    /**
     * Only stores collaborators and creates helpers; no window is added until updateBubble runs.
     */
    public OverlayPanel(AccessibilityService service, Action offerSource) {
        this.service = service;
        this.offerSource = offerSource;
        windowManager = service.getSystemService(WindowManager.class);
        handler = new Handler(Looper.getMainLooper());
        dragHelper = new RideOverlay(service, windowManager, new PanelAction(this, 0), new HideClick(this, 0));
        refreshPanel = new RefreshTask(this, 1);
        blinkBubble = new RefreshTask(this, 0);
    }

    public final TileView createTile(String glyph, String label, Action handler) {
        AccessibilityService context = service;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setPadding(ViewFactory.dp(context, 4), ViewFactory.dp(context, 9), ViewFactory.dp(context, 4), ViewFactory.dp(context, 8));
        linearLayout.setBackground(ViewFactory.roundedBackground(context, -14670801, 14, 0, 0));
        // The opaque rounded mask confines the ripple to the same rounded shape as the background.
        linearLayout.setForeground(new RippleDrawable(ColorStateList.valueOf(872415231), null, ViewFactory.roundedBackground(context, -1, 14, 0, 0)));
        linearLayout.setClickable(true);
        linearLayout.setFocusable(true);
        linearLayout.setContentDescription(label);
        linearLayout.setOnClickListener(new TileClick(handler, 0));
        TextView textView = ViewFactory.createText(context, glyph, 20.0f, 0, 24);
        textView.setGravity(Gravity.CENTER);
        TextView textView2 = ViewFactory.createLabel(context, label, 11.0f, -657670, true);
        textView2.setGravity(Gravity.CENTER);
        textView2.setMaxLines(1);
        textView2.setPadding(0, ViewFactory.dp(context, 5), 0, 0);
        linearLayout.addView(textView);
        linearLayout.addView(textView2);
        return new TileView(linearLayout, textView, textView2, 8, false);
    }

    /**
     * Lays tiles out horizontally with width 0 and weight 1, so they share the row equally. On a
     * 360 px row at 1 px per dp, four tiles with three 8dp gaps get (360 - 24) / 4 = 84 px each.
     * Only tiles after the first get the start margin, and the row itself gets an 8dp bottom
     * margin inside target.
     */
    public static final void addRow(OverlayPanel panel, LinearLayout target, TileView... tiles) {
        AccessibilityService context = panel.service;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(0);
        int index = 0;
        for (TileView tileView : tiles) {
            int idx = index + 1;
            // The cast holds for tiles made by createTile, whose root is always a LinearLayout.
            LinearLayout root = (LinearLayout) tileView.root;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewFactory.dp(context, 64), 1.0f);
            if (index > 0) {
                params.setMarginStart(ViewFactory.dp(context, 8));
            }
            linearLayout.addView(root, params);
            index = idx;
        }
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -2);
        params2.bottomMargin = ViewFactory.dp(context, 8);
        target.addView(linearLayout, params2);
    }

    /**
     * Returns the screen-coordinate bounds of every visible window owned by this class and by
     * dragHelper. Absent or hidden windows are skipped, so the list may be empty.
     */
    public final ArrayList collectExclusionRects() {
        // filterNotNull drops whichever of bubble and panel does not currently exist.
        ArrayList views = ArrayUtils.filterNotNull(new ViewGroup[]{bubbleRoot, panelRoot});
        ArrayList shownViews = new ArrayList<>();
        int viewCount = views.size();
        int index = 0;
        while (index < viewCount) {
            Object element = views.get(index);
            index++;
            // isShown also requires every ancestor to be visible, so an attached but invisible
            // window is left out.
            if (((ViewGroup) element).isShown()) {
                shownViews.add(element);
            }
        }
        ArrayList ownRects = new ArrayList<>(CollectionUtils.sizeOrDefault(shownViews));
        int shownCount = shownViews.size();
        int shownIndex = 0;
        while (shownIndex < shownCount) {
            Object element = shownViews.get(shownIndex);
            shownIndex++;
            View v = (ViewGroup) element;
            int[] iArr = new int[2];
            v.getLocationOnScreen(iArr);
            int left = iArr[0];
            int top = iArr[1];
            // width and height actually hold the right and bottom edges: a view at (100, 200) that
            // is 50 wide and 60 tall yields Rect(100, 200, 150, 260).
            int width = v.getWidth() + left;
            int height = iArr[1] + v.getHeight();
            ownRects.add(new Rect(left, top, width, height));
        }
        // The drag helper's overlay is measured the same way and is placed after the bubble and
        // panel rects, but only when it exists and is shown.
        View pill = dragHelper.overlayView;
        Rect rect = null;
        if (pill != null) {
            View v2 = pill.isShown() ? pill : null;
            if (v2 != null) {
                int[] iArr2 = new int[2];
                v2.getLocationOnScreen(iArr2);
                int left2 = iArr2[0];
                int top2 = iArr2[1];
                int width2 = v2.getWidth() + left2;
                int height2 = iArr2[1] + v2.getHeight();
                rect = new Rect(left2, top2, width2, height2);
            }
        }
        // Iterables.plus combines the own rects with a one-element list or with the empty list
        // when the drag overlay contributed nothing.
        return Iterables.plus(ownRects, rect != null ? ComponentUtils.listOf(rect) : Collections.EMPTY_LIST);
    }

    /**
     * Cancels the pending refresh first, so refreshPanel cannot run against a panel that is being
     * removed. It then detaches the window. With no panel open, only the callback is cancelled.
     */
    public final void hidePanel() {
        handler.removeCallbacks(refreshPanel);
        LinearLayout view = panelRoot;
        if (view != null) {
            try {
                windowManager.removeView(view);
            } catch (Throwable ignored) {
                // The view may already be detached from the window.
            }
        }
        // Cleared even when removeView threw, which turns later updatePanel calls into no-ops and
        // means a failed removal is never attempted again here.
        panelRoot = null;
    }

    /**
     * Refreshes every panel widget from current state: pause flag, today's totals, shift timer,
     * latest offer and tile toggles. It returns at once when no panel is open and relies on
     * showPanel having assigned all widget fields.
     */
    public final void updatePanel() {
        Triple reading;
        Context context = service;
        if (panelRoot == null) {
            return;
        }
        boolean paused = KmStore.isOptionEnabled(context, "paused");
        TextView textView = status;
        String string = paused ? "❚❚ PAUSADO" : "● LENDO OFERTAS";
        textView.setText(string);
        TextView textView2 = status;
        textView2.setTextColor(paused ? -22997 : -11745);
        View view = status;
        view.setBackground(ViewFactory.roundedBackground(context, paused ? -12963310 : 582418235, 20, 0, 0));
        // Today's totals start from the 'today' JSON in the 'brisaro' preferences, but only when
        // its 'day' equals the start-of-day value; a record from an earlier day counts as zero.
        long dayMillis = KmStore.startOfToday();
        Object dailyStats;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("brisaro", 0);
            String todayJson = sharedPreferences.getString("today", "{}");
            dailyStats = new JSONObject(Objects.requireNonNull(todayJson));
        } catch (Throwable error) {
            dailyStats = new Failure(error);
        }
        JSONObject storeObject = new JSONObject();
        JSONObject jsonObject = (JSONObject) (dailyStats instanceof Failure ? storeObject : dailyStats);
        double revenue;
        double dayProfit;
        int runs;
        // optLong gives 0 for a missing 'day', so an empty object falls into the zero branch.
        if (jsonObject.optLong("day") == dayMillis) {
            revenue = jsonObject.optDouble("rev", 0.0d);
            dayProfit = jsonObject.optDouble("prof", 0.0d);
            runs = jsonObject.optInt("n");
        } else {
            runs = 0;
            revenue = 0.0d;
            dayProfit = 0.0d;
        }
        // Pending entries are added on top of the stored totals, counting only those whose 'ts' is
        // at or after today's start. Each offer adds its value to revenue and adds value minus (km
        // + pk) times costPerKm to profit: value 30, km 8, pk 2 and cost 1.5 add 30 - 10 * 1.5 =
        // 15. Each pending expense subtracts its value.
        try {
            JSONArray pendingOffers = KmStore.readJsonArray(context, "pending");
            double costPerKm = KmStore.getCostPerKm(context);
            int pendingCount = pendingOffers.length();
            for (int offerLoopIndex = 0; offerLoopIndex < pendingCount; offerLoopIndex++) {
                JSONObject entry = pendingOffers.getJSONObject(offerLoopIndex);
                if (entry.optLong("ts") >= dayMillis) {
                    double value = entry.optDouble("value");
                    revenue += value;
                    double pickupKm = entry.optDouble("pk");
                    dayProfit = value - (entry.optDouble("km") + pickupKm) * costPerKm + dayProfit;
                    runs++;
                }
            }
            JSONArray pendingExpenses = KmStore.readJsonArray(context, "pendingExp");
            int expenseCount = pendingExpenses.length();
            for (int offerLoopIndex2 = 0; offerLoopIndex2 < expenseCount; offerLoopIndex2++) {
                JSONObject entry = pendingExpenses.getJSONObject(offerLoopIndex2);
                if (entry.optLong("ts") >= dayMillis) {
                    dayProfit -= entry.optDouble("value");
                }
            }
        } catch (JSONException e) {
            // getJSONObject throws when an element is not an object. The exception is rethrown
            // unchecked, so updatePanel stops with the status pill already updated and the other
            // widgets untouched.
            throw sneakyThrow(e);
        }
        TextView textView3 = profit;
        textView3.setText(ViewFactory.formatMoney(dayProfit));
        TextView textView4 = profit;
        // Only a negative profit switches to the warning colour; zero keeps the normal one.
        int profitColor = dayProfit < 0.0d ? -45745 : -10559394;
        textView4.setTextColor(profitColor);
        TextView textView5 = subtitle;
        StringBuilder sb = new StringBuilder();
        sb.append(ViewFactory.formatMoney(revenue));
        sb.append(" faturado · ");
        sb.append(runs);
        sb.append(" corrida");
        // Plural suffix: 1 gives 'corrida', while 0 or 2 give 'corridas'.
        sb.append(runs == 1 ? "" : "s");
        String string3 = sb.toString();
        textView5.setText(string3);
        // A positive shift start means a shift is running. Zero or less shows 'parado' with the
        // idle label and colour.
        long turnoAtivoInicio = KmStore.getShiftStart(context);
        TextView textView6 = timerLabel;
        String string4 = turnoAtivoInicio > 0 ? "⏱ TURNO" : "TURNO";
        textView6.setText(string4);
        TextView textView7 = timer;
        String string5;
        if (turnoAtivoInicio > 0) {
            // Elapsed whole seconds are formatted as h:mm:ss with unbounded hours: 3725 s gives
            // 1:02:05 and 90000 s gives 25:00:00.
            long elapsedSeconds = (System.currentTimeMillis() - turnoAtivoInicio) / 1000L;
            string5 = String.format(ViewFactory.LOCALE, "%d:%02d:%02d", Arrays.copyOf(new Object[]{elapsedSeconds / 3600L, elapsedSeconds / 60L % 60L, elapsedSeconds % 60L}, 3));
        } else {
            string5 = "parado";
        }
        textView7.setText(string5);
        TextView textView8 = timer;
        textView8.setTextColor(turnoAtivoInicio > 0 ? -657670 : -6051398);
        // The live offer from offerSource takes priority; only when it is null does the panel fall
        // back to the last saved history entry.
        Pair currentOffer = (Pair) offerSource.invoke();
        if (currentOffer != null) {
            Offer offerData = (Offer) currentOffer.getFirst();
            OfferScore score = (OfferScore) currentOffer.getSecond();
            reading = new Triple(offerData.price, score.perKm, score.verdict);
        } else {
            Object lastOffer;
            try {
                // Takes the last history element. optJSONObject returns null for an empty array
                // (index -1) or a non-object entry, and entries stamped before today are ignored.
                JSONArray history = new JSONArray(KmStore.getHistory(context));
                JSONObject jSONObject = history.optJSONObject(history.length() - 1);
                Triple it = null;
                if (jSONObject != null) {
                    JSONObject todayEntry = jSONObject.optLong("ts") < KmStore.startOfToday() ? null : jSONObject;
                    if (todayEntry != null) {
                        Double total = todayEntry.optDouble("value");
                        Double perKm = todayEntry.optDouble("perKm");
                        // Verdict.valueOf throws for a missing or unknown name. Like any parse
                        // error here, it is caught, and the reading becomes null, so the panel
                        // shows that no offer was read today.
                        Verdict verdict = Verdict.valueOf(todayEntry.optString("verdict"));
                        it = new Triple(total, perKm, verdict);
                    }
                }
                lastOffer = it;
            } catch (Throwable error) {
                lastOffer = new Failure(error);
            }
            reading = (Triple) (lastOffer instanceof Failure ? null : lastOffer);
        }
        TextView textView9 = offer;
        String string6;
        if (reading != null) {
            double total2 = ((Number) reading.getFirst()).doubleValue();
            double per = ((Number) reading.getSecond()).doubleValue();
            Verdict verdict2 = (Verdict) reading.getThird();
            String totalText = ViewFactory.formatMoney(total2);
            String perKmText = ViewFactory.formatDecimal(per);
            String verdictDesc;
            // Maps verdict ordinals 0, 1 and 2 to 'boa', 'no limite' and 'ruim'; any other ordinal
            // throws UnmatchedBranchException.
            switch (verdict2.ordinal()) {
                case 0:
                    verdictDesc = "boa";
                    break;
                case 1:
                    verdictDesc = "no limite";
                    break;
                case 2:
                    verdictDesc = "ruim";
                    break;
                default:
                    throw new UnmatchedBranchException();
            }
            // For example, total 25, 1.8 per km and ordinal 0 give 'Última oferta ', the formatted
            // 25, ' · ', the formatted 1.8, '/km · boa'.
            string6 = Joiner.concat("Última oferta ", totalText, " · ", perKmText, "/km · ").append(verdictDesc).toString();
        } else {
            string6 = "Nenhuma oferta lida hoje";
        }
        textView9.setText(string6);
        TextView textView10 = offer;
        int offerColor = reading != null ? -657670 : -6051398;
        textView10.setTextColor(offerColor);
        View view2 = offerDot;
        // The dot takes the verdict's colour when there is a reading, and a fixed neutral colour
        // otherwise.
        view2.setBackground(ViewFactory.roundedBackground(context, reading != null ? ViewFactory.verdictColor((Verdict) reading.getThird()) : -12959684, 5, 0, 0));
        TextView textView11 = shiftButton;
        // The shift button label and colours flip on the same shift-start check used for the
        // timer.
        String string8 = turnoAtivoInicio > 0 ? "■  Encerrar turno" : "▶  Iniciar turno";
        textView11.setText(string8);
        View view3 = shiftButton;
        view3.setBackground(ViewFactory.roundedBackground(context, turnoAtivoInicio > 0 ? -45745 : -11745, 14, -15658735, 2));
        TextView textView12 = shiftButton;
        textView12.setTextColor(turnoAtivoInicio > 0 ? -1 : -15855594);
        // Tiles are restyled on every refresh, so they follow pause, voice and recording changes
        // made elsewhere.
        if (paused) {
            styleTile(tPause, "▶️", "Retomar", 654296381, -1711291075, -22997);
        } else {
            styleTile(tPause, "⏸️", "Pausar", -14670801, 0, -657670);
        }
        boolean isVoiceEnabled = KmStore.isOptionEnabled(context, "voice");
        if (isVoiceEnabled) {
            styleTile(tVoice, "🔊", "Voz ligada", 582418235, -1716060357, -11745);
        } else {
            styleTile(tVoice, "🔇", "Voz", -14670801, 0, -657670);
        }
        boolean isRecording = ComponentUtils.isRecording();
        if (isRecording) {
            styleTile(tCam, "⏹️", "Parar", -1759958, 0, -1);
        } else {
            styleTile(tCam, "🎥", "Gravar", -14670801, 0, -657670);
        }
    }

    /**
     * Rebuilds the panel from scratch. Any drag overlay and previous panel are removed first, so
     * at most one panel window exists. It then creates the header, profit card, offer line, shift
     * button, two tile rows and footer, stores the live widgets in fields for updatePanel,
     * positions the window relative to the bubble, fades it in and schedules a refresh after one
     * second.
     */
    public final void showPanel() {
        dragHelper.dismiss();
        hidePanel();
        Context context2 = service;
        LinearLayout linearLayout = new LinearLayout(context2);
        linearLayout.setOrientation(1);
        linearLayout.setBackground(ViewFactory.roundedBackground(context2, -183495662, 24, -13880530, 1));
        linearLayout.setPadding(ViewFactory.dp(context2, 14), ViewFactory.dp(context2, 14), ViewFactory.dp(context2, 14), ViewFactory.dp(context2, 12));
        linearLayout.setElevation(ViewFactory.dp(context2, 12));
        LinearLayout linearLayout2 = new LinearLayout(context2);
        linearLayout2.setOrientation(0);
        linearLayout2.setGravity(Gravity.CENTER_VERTICAL);
        ImageView imageView = new ImageView(context2);
        imageView.setImageResource(R.drawable.pato_icone);
        imageView.setClipToOutline(true);
        imageView.setBackground(ViewFactory.roundedBackground(context2, -14795280, 8, 0, 0));
        int f = ViewFactory.dp(context2, 28);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(f, ViewFactory.dp(context2, 28));
        linearLayout2.addView(imageView, imageLayoutParams);
        TextView textView = ViewFactory.createText(context2, "Quem Vai É Eu", 16.0f, 0, 8);
        textView.setPadding(ViewFactory.dp(context2, 8), 0, 0, 0);
        linearLayout2.addView(textView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        TextView textView2 = ViewFactory.createText(context2, "", 10.5f, 0, 8);
        textView2.setPadding(ViewFactory.dp(context2, 9), ViewFactory.dp(context2, 5), ViewFactory.dp(context2, 9), ViewFactory.dp(context2, 5));
        // Stored so that updatePanel can fill the status pill; it stays empty until then.
        status = textView2;
        linearLayout2.addView(textView2);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-1, -2);
        headerParams.bottomMargin = ViewFactory.dp(context2, 12);
        linearLayout.addView(linearLayout2, headerParams);
        LinearLayout linearLayout3 = new LinearLayout(context2);
        linearLayout3.setOrientation(0);
        linearLayout3.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout3.setBackground(ViewFactory.roundedBackground(context2, -15196902, 16, -14275544, 1));
        linearLayout3.setPadding(ViewFactory.dp(context2, 14), ViewFactory.dp(context2, 12), ViewFactory.dp(context2, 14), ViewFactory.dp(context2, 12));
        LinearLayout linearLayout4 = new LinearLayout(context2);
        linearLayout4.setOrientation(1);
        TextView textView3 = ViewFactory.createLabel(context2, "LUCRO DE HOJE", 9.5f, -6051398, true);
        textView3.setLetterSpacing(0.08f);
        linearLayout4.addView(textView3);
        TextView textView4 = ViewFactory.createLabel(context2, "", 24.0f, -11745, true);
        textView4.setPadding(0, ViewFactory.dp(context2, 4), 0, ViewFactory.dp(context2, 3));
        profit = textView4;
        subtitle = ViewFactory.createText(context2, "", 11.5f, -6051398, 16);
        linearLayout4.addView(profit);
        linearLayout4.addView(subtitle);
        linearLayout3.addView(linearLayout4, new LinearLayout.LayoutParams(0, -2, 1.0f));
        LinearLayout linearLayout5 = new LinearLayout(context2);
        linearLayout5.setOrientation(1);
        linearLayout5.setGravity(Gravity.END);
        TextView textView5 = ViewFactory.createLabel(context2, "", 9.5f, -6051398, true);
        textView5.setLetterSpacing(0.08f);
        textView5.setGravity(Gravity.END);
        timerLabel = textView5;
        TextView textView6 = ViewFactory.createText(context2, "", 16.0f, 0, 8);
        textView6.setGravity(Gravity.END);
        textView6.setPadding(0, ViewFactory.dp(context2, 4), 0, 0);
        // Tabular figures keep the ticking timer from changing width each second.
        textView6.setFontFeatureSettings("tnum");
        timer = textView6;
        linearLayout5.addView(timerLabel);
        linearLayout5.addView(timer);
        linearLayout3.addView(linearLayout5);
        linearLayout.addView(linearLayout3);
        LinearLayout linearLayout6 = new LinearLayout(context2);
        linearLayout6.setOrientation(0);
        linearLayout6.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout6.setPadding(ViewFactory.dp(context2, 4), ViewFactory.dp(context2, 10), ViewFactory.dp(context2, 4), ViewFactory.dp(context2, 10));
        View view = new View(context2);
        offerDot = view;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewFactory.dp(context2, 10), ViewFactory.dp(context2, 10));
        params.setMarginEnd(ViewFactory.dp(context2, 9));
        linearLayout6.addView(view, params);
        TextView textView7 = ViewFactory.createText(context2, "", 12.5f, 0, 24);
        textView7.setMaxLines(1);
        textView7.setEllipsize(TextUtils.TruncateAt.END);
        offer = textView7;
        linearLayout6.addView(textView7, new LinearLayout.LayoutParams(0, -2, 1.0f));
        linearLayout.addView(linearLayout6);
        // Starts empty; updatePanel sets the label and colours.
        TextView textView8 = ViewFactory.createButton(context2, "", true, new PanelAction(this, 10));
        textView8.setTextSize(14.0f);
        textView8.setBackground(ViewFactory.roundedBackground(context2, -11745, 14, 0, 0));
        shiftButton = textView8;
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, ViewFactory.dp(context2, 46));
        params2.bottomMargin = ViewFactory.dp(context2, 10);
        linearLayout.addView(textView8, params2);
        // One AccessibilityCallback is shared by both locked tiles, each wrapped in its own
        // DelayedEventLauncher. Their labels gain a lock glyph when the plan is not pro.
        AccessibilityCallback lockedAction = new AccessibilityCallback(this, 1);
        boolean premium;
        // A plan that cannot be read counts as not premium, as in the gate.
        try {
            premium = Helpers.planState(context2).premium;
        } catch (Exception e) {
            premium = false;
        }
        addRow(this, linearLayout,
                createTile("🧮", premium ? "Cotar" : "Cotar 🔒", new DelayedEventLauncher(lockedAction, this, 1)),
                createTile("🚗", "+ Corrida", new PanelAction(this, 11)),
                createTile("🧾", "+ Despesa", new PanelAction(this, 1)),
                createTile("📡", premium ? "Radar" : "Radar 🔒", new DelayedEventLauncher(lockedAction, this, 0)));
        // Created blank because styleTile fills them in; the fields must be set before updatePanel
        // runs below.
        tPause = createTile("", "", new PanelAction(this, 2));
        tVoice = createTile("", "", new PanelAction(this, 3));
        tCam = createTile("", "", new PanelAction(this, 4));
        Context context3 = context2;
        addRow(this, linearLayout, tPause, tVoice, tCam,
                createTile("💬", "Mensagens", new PanelAction(this, 5)));
        LinearLayout linearLayout7 = new LinearLayout(context3);
        linearLayout7.setOrientation(0);
        linearLayout7.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout7.setPadding(0, ViewFactory.dp(context3, 2), 0, 0);
        TextView textView9 = ViewFactory.createLabel(context3, "🏠  Abrir painel", 12.5f, -11745, true);
        textView9.setPadding(ViewFactory.dp(context3, 4), ViewFactory.dp(context3, 8), ViewFactory.dp(context3, 8), ViewFactory.dp(context3, 8));
        textView9.setClickable(true);
        textView9.setOnClickListener(new PanelButtonClick(this, 0));
        linearLayout7.addView(textView9, new LinearLayout.LayoutParams(0, -2, 1.0f));
        TextView textView10 = ViewFactory.createLabel(context3, "Ocultar botão  ✕", 12.0f, -6051398, true);
        textView10.setPadding(ViewFactory.dp(context3, 8), ViewFactory.dp(context3, 8), ViewFactory.dp(context3, 4), ViewFactory.dp(context3, 8));
        textView10.setClickable(true);
        // Tells screen-reader users where to turn the bubble back on after hiding it.
        textView10.setContentDescription("Ocultar botão. Para mostrar de novo: painel, Ajustes, Leitor e permissões");
        textView10.setOnClickListener(new PanelButtonClick(this, 1));
        linearLayout7.addView(textView10);
        linearLayout.addView(linearLayout7);
        // Width is 92% of the screen, capped at 390dp: a 1080 px wide screen gives 993 px, which
        // is kept unless 390dp converts to fewer pixels.
        DisplayMetrics dm = context3.getResources().getDisplayMetrics();
        int panelWidth;
        panelWidth = (int) (dm.widthPixels * 0.92);
        int maxW = ViewFactory.dp(context3, 390);
        if (panelWidth > maxW) {
            panelWidth = maxW;
        }
        // Type 2032 is the accessibility overlay window type. The flags make the panel
        // non-focusable and non-touch-modal and let it watch outside touches, so its touch
        // listener can receive taps outside it. Gravity 49 is top and horizontally centred, so y
        // counts from the top.
        WindowManager.LayoutParams params2b = new WindowManager.LayoutParams(panelWidth, -2, 2032, 262184, -3);
        params2b.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // 470dp is an estimate, because the real height is only known after layout.
        int panelHeightEst = ViewFactory.dp(context3, 470);
        WindowManager.LayoutParams bubbleP = bubbleParams;
        // The panel opens 64dp below the bubble's top. At 3 px per dp on a 2400 px screen, a
        // bubble at y 600 gives 792, and 792 + 1410 fits below. A bubble at y 1600 gives 1792,
        // which overflows, so the panel opens at 1600 - 1410 - 18 = 172, clamped to at least 24dp
        // (72 px).
        int belowY = bubbleP.y + ViewFactory.dp(context3, 64);
        // Opens above the bubble when the panel would not fit below it.
        if (belowY + panelHeightEst >= dm.heightPixels) {
            WindowManager.LayoutParams bubbleP2 = bubbleParams;
            int aboveY = (bubbleP2.y - panelHeightEst) - ViewFactory.dp(context3, 6);
            int minY = ViewFactory.dp(context3, 24);
            if (aboveY >= minY) {
                belowY = aboveY;
            } else {
                belowY = minY;
            }
        }
        params2b.y = belowY;
        linearLayout.setOnTouchListener(new TouchDismissListener(this, 1));
        // Alpha 0 and 96% scale are set before addView, so the first frame is already hidden; the
        // animation then brings the panel in over 160 ms.
        linearLayout.setAlpha(0.0f);
        linearLayout.setScaleX(0.96f);
        linearLayout.setScaleY(0.96f);
        windowManager.addView(linearLayout, params2b);
        linearLayout.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(160L).start();
        // panelRoot must be set before updatePanel, which returns early while it is null.
        panelRoot = linearLayout;
        updatePanel();
        // Removing before posting keeps a single pending refresh, even if showPanel runs twice.
        handler.removeCallbacks(refreshPanel);
        handler.postDelayed(refreshPanel, 1000L);
    }

    /**
     * Applies one visual state to a tile: glyph, label, label colour and a rounded background. A
     * stroke colour of zero means no border; any other value gets a 1-width stroke. The label also
     * becomes the content description, so screen readers announce the current state.
     */
    public final void styleTile(TileView tile, String glyph, String label, int bg, int stroke, int labelColor) {
        ((TextView) tile.icon).setText(glyph);
        TextView textView2 = (TextView) tile.label;
        textView2.setText(label);
        textView2.setTextColor(labelColor);
        View view = (LinearLayout) tile.root;
        view.setContentDescription(label);
        Context context = service;
        view.setBackground(ViewFactory.roundedBackground(context, bg, 14, stroke, stroke != 0 ? 1 : 0));
    }

    /**
     * Reconciles the bubble with current state. It removes everything when the bubble should be
     * hidden, creates the bubble window once when needed, then restyles it for recording, paused
     * and shift state, and refreshes the panel if one is open. Call it again whenever any of these
     * states change.
     */
    public final void updateBubble() {
        WindowManager windowManagerFromContext = windowManager;
        RefreshTask blinkRunnable = blinkBubble;
        Handler handler = this.handler;
        boolean isRecording = ComponentUtils.isRecording();
        Context context = service;
        // Precedence is (!hub && !recording) || dismissed. Recording keeps the bubble even with
        // the hub flag off, while dismissed always removes it. Teardown also closes the panel and
        // the drag overlay.
        if (!KmStore.isOptionEnabled(context, "hub") && !isRecording || dismissed) {
            hidePanel();
            dragHelper.dismiss();
            FrameLayout container = bubbleRoot;
            if (container != null) {
                try {
                    windowManagerFromContext.removeView(container);
                } catch (Throwable ignored) {
                    // The view may already be detached from the window.
                }
            }
            // Nulled so that the next visible call rebuilds the bubble from scratch.
            bubbleRoot = null;
            return;
        }
        // The window is built only once; later calls reuse it and only restyle it.
        if (bubbleRoot == null) {
            int sizePx = ViewFactory.dp(context, 58);
            int faceSize = ViewFactory.dp(context, 54);
            FrameLayout frameLayout = new FrameLayout(context);
            FrameLayout face = new FrameLayout(context);
            face.setElevation(ViewFactory.dp(context, 6));
            face.setClipToOutline(true);
            // The face and its elevation shadow are clipped to the outline that BubbleOutline
            // provides.
            face.setOutlineProvider(new BubbleOutline());
            bubbleFace = face;
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.drawable.pato_icone);
            bubbleDuck = imageView;
            FrameLayout faceLayout = bubbleFace;
            faceLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            TextView label = ViewFactory.createLabel(context, "K", 23.0f, -15855594, true);
            label.setGravity(Gravity.CENTER);
            label.setTypeface(Typeface.create("sans-serif-black", 0));
            bubbleLabel = label;
            FrameLayout faceLayout2 = bubbleFace;
            faceLayout2.addView(label, new FrameLayout.LayoutParams(-1, -1));
            FrameLayout faceLayout3 = bubbleFace;
            // The 54dp face sits centred in the 58dp window, leaving room for the 14dp status dot
            // anchored top-end.
            frameLayout.addView(faceLayout3, new FrameLayout.LayoutParams(faceSize, faceSize, 17));
            View dot = new View(context);
            dot.setElevation(ViewFactory.dp(context, 8));
            bubbleDot = dot;
            frameLayout.addView(dot, new FrameLayout.LayoutParams(ViewFactory.dp(context, 14), ViewFactory.dp(context, 14), 8388661));
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Flags 40 make the bubble non-focusable and non-touch-modal, so touches outside it
            // reach whatever is beneath. Gravity 8388659 is top-start, so x and y are offsets from
            // the top-left in left-to-right layouts.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(sizePx, sizePx, 2032, 40, -3);
            params.gravity = Gravity.TOP | Gravity.START;
            // The computed values go with the 'hubX' and 'hubY' keys. For a 1080 x 2400 screen at
            // 3 px per dp, they are 1080 - 174 - 18 = 888 and (int) (2400 * 0.42) = 1008.
            params.x = KmStore.getIntPref(context, (dm.widthPixels - sizePx) - ViewFactory.dp(context, 6), "hubX");
            params.y = KmStore.getIntPref(context, (int) (dm.heightPixels * 0.42), "hubY");
            bubbleParams = params;
            // Fresh holder objects shared only with this BubbleTouch instance, so its drag and tap
            // state lives with the listener and starts over whenever the bubble is rebuilt.
            SuggestionCache progress = new SuggestionCache();
            SuggestionCache dragged = new SuggestionCache();
            TouchOrigin downX = new TouchOrigin();
            TouchOrigin downY = new TouchOrigin();
            SelectionState consumed = new SelectionState();
            frameLayout.setOnTouchListener(new BubbleTouch(progress, this, dragged, downX, downY, consumed, sizePx, frameLayout));
            WindowManager.LayoutParams layoutParams = bubbleParams;
            windowManagerFromContext.addView(frameLayout, layoutParams);
            bubbleRoot = frameLayout;
        }
        boolean paused = KmStore.isOptionEnabled(context, "paused");
        boolean onShift = KmStore.getShiftStart(context) > 0;
        // Recording overrides pause and shift styling: red face, duck and dot hidden, and '● REC'
        // at 12sp. The blink task is re-posted 700 ms ahead after any pending copy is removed.
        if (isRecording) {
            FrameLayout frameLayout2 = bubbleFace;
            frameLayout2.setBackground(ViewFactory.roundedBackground(context, -1759958, 27, -1, 3));
            ImageView imageView2 = bubbleDuck;
            imageView2.setVisibility(View.GONE);
            TextView label2 = bubbleLabel;
            label2.setText("● REC");
            TextView label3 = bubbleLabel;
            label3.setTextSize(12.0f);
            TextView label4 = bubbleLabel;
            label4.setTextColor(-1);
            View bubble = bubbleRoot;
            bubble.setContentDescription("Quem Vai É Eu gravando vídeo");
            View dot2 = bubbleDot;
            dot2.setVisibility(View.GONE);
            handler.removeCallbacks(blinkRunnable);
            handler.postDelayed(blinkRunnable, 700L);
        } else {
            // Outside recording the blink is cancelled, and the label's alpha and 23sp size are
            // restored, because the recording path changes them.
            handler.removeCallbacks(blinkRunnable);
            View label5 = bubbleLabel;
            label5.setAlpha(1.0f);
            TextView label6 = bubbleLabel;
            label6.setTextSize(23.0f);
            FrameLayout frameLayout3 = bubbleFace;
            // Paused picks the fill colour, and on-shift picks the stroke colour and width (3 on
            // shift, 2 otherwise).
            frameLayout3.setBackground(ViewFactory.roundedBackground(context, paused ? -14670801 : -14795280, 27, onShift ? -1 : -15658735, !onShift ? 2 : 3));
            ImageView imageView3 = bubbleDuck;
            imageView3.setVisibility(View.VISIBLE);
            ImageView imageView4 = bubbleDuck;
            // Paused swaps to the sleeping image with FIT_CENTER; active uses the normal image
            // cropped to fill the face.
            imageView4.setImageResource(paused ? R.drawable.pato_dormindo : R.drawable.pato_icone);
            ImageView imageView5 = bubbleDuck;
            imageView5.setScaleType(paused ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            TextView label7 = bubbleLabel;
            label7.setText("");
            TextView label8 = bubbleLabel;
            label8.setTextColor(paused ? -22997 : -15855594);
            View dot3 = bubbleDot;
            dot3.setVisibility(View.VISIBLE);
            View dot4 = bubbleDot;
            dot4.setBackground(ViewFactory.roundedBackground(context, !paused ? -13903509 : -22997, 7, -15855594, 2));
            View bubble2 = bubbleRoot;
            String state = paused ? "leitura pausada" : "lendo ofertas";
            String turn = onShift ? ", turno em andamento" : "";
            // For example: 'Quem Vai É Eu: lendo ofertas, turno em andamento. Toque para abrir o
            // menu'.
            bubble2.setContentDescription("Quem Vai É Eu: " + state + turn + ". Toque para abrir o menu");
        }
        // Keeps an open panel consistent with the new bubble state.
        if (panelRoot != null) {
            updatePanel();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, and the unchecked cast is erased, so
        // the original checked exception is thrown unchanged. The RuntimeException return type
        // only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
