/*
 * Builds and opens one of the floating overlay screens, or toggles a stored setting, depending on
 * the integer code given at construction. Each call to invoke reads that code once and runs one
 * branch. Simple branches toggle flags in KmStore, start or stop the camera service, or start and
 * end a shift. The form branches build a view tree by hand and pass it to the host's RideOverlay
 * with show2. Before doing so, they set that overlay's cards, selectedIndex, pendingTask or
 * pendingRequest, which the listeners created in the same branch then read.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.brisaro.CameraService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONObject;

// 0 painel, 1 despesa, 2 pausar, 3 voz, 4 camera, 5 frases, 6 despesa, 7 corrida, 8 radar, 9 cotar, 10 turno, outros corrida
public final class PanelAction implements Action {
    /**
     * Chooses the branch in invoke. Codes 0 to 10 have their own case; any other value falls to
     * default, which hides the panel and opens the ride form from case 7.
     */
    public final int kind;
    /**
     * Supplies everything the branches need: the service used as Context, the handler for delayed
     * work, the window manager for the message dialog, and the dragHelper overlay that the form
     * screens are built on.
     */
    public final OverlayPanel host;

    public PanelAction(OverlayPanel panel, int which) {
        kind = which;
        host = panel;
    }

    @Override
    public final Object invoke() {
        // Every branch returns Unit.INSTANCE, except the radar branch when the
        // current hour's pay rate is NaN; that branch returns null before anything is shown.
        switch (kind) {
            case 0:
                host.showPanel();
                return Unit.INSTANCE;
            case 1:
                host.hidePanel();
                // Hides the panel first, then reuses the expense form by running a fresh
                // PanelAction with code 6, so the form opens without the floating panel beside it.
                new PanelAction(host, 6).invoke();
                return Unit.INSTANCE;
            case 2: {
                // Reads the flag and writes back its negation, so two quick invocations leave
                // "paused" as it started.
                boolean paused = KmStore.isOptionEnabled(host.service, "paused");
                KmStore.setOptionEnabled(host.service, "paused", !paused);
                return Unit.INSTANCE;
            }
            case 3: {
                boolean voiceOn = KmStore.isOptionEnabled(host.service, "voice");
                KmStore.setOptionEnabled(host.service, "voice", !voiceOn);
                return Unit.INSTANCE;
            }
            case 4: {
                OverlayPanel panel = host;
                Context ctx = panel.service;
                // While a recording is running, this branch only sends the stop action to
                // CameraService. Any failure to start the service is swallowed, so a tap still
                // returns normally.
                if (ComponentUtils.isRecording()) {
                    try { ctx.startService(new Intent(ctx, CameraService.class).setAction("app.brisaro.CAMERA_STOP")); }
                    catch (Throwable ignored) {}
                } else {
                    // A result of 0 is PackageManager.PERMISSION_GRANTED; any other result counts
                    // as no permission.
                    boolean hasPermission = ctx.checkSelfPermission("android.permission.CAMERA") == 0;
                    // Consent counts only when the stored string is exactly "1"; a missing value
                    // falls back to "" and counts as not given.
                    boolean consented = KmStore.getStringPref(ctx, "camConsent", "").equals("1");
                    // If either consent or permission is missing, the panel is hidden and the app
                    // opens on page "costs" with action "camera"; no recording is started here.
                    if (!consented || !hasPermission) {
                        panel.hidePanel();
                        Locale tx4 = ViewFactory.LOCALE;
                        ViewFactory.saveString(ctx, "costs", "camera");
                    } else {
                        // Both checks passed. startRecording runs first, then DelayedTask
                        // 23 is posted on the panel's handler to run 2500 ms later.
                        ComponentUtils.startRecording(ctx);
                        panel.handler.postDelayed(new DelayedTask(panel, 23), 2500L);
                    }
                }
                return Unit.INSTANCE;
            }
            case 5: {
                OverlayPanel panel = host;
                panel.hidePanel();
                Context ctx = panel.service;
                // A new box is built on every call. It is added straight to the window manager
                // rather than to the panel, so it stays on screen after hidePanel.
                LinearLayout box = new LinearLayout(ctx);
                box.setOrientation(1);
                Locale tx5 = ViewFactory.LOCALE;
                box.setBackground(ViewFactory.roundedBackground(ctx, -233367005, 20, -13880530, 1));
                box.setPadding(ViewFactory.dp(ctx, 16), ViewFactory.dp(ctx, 14), ViewFactory.dp(ctx, 16), ViewFactory.dp(ctx, 14));
                box.setElevation(ViewFactory.dp(ctx, 10));
                TextView info = ViewFactory.createText(ctx, "Toque para copiar e cole no chat", 13.0f, -6051398, 16);
                info.setPadding(0, 0, 0, ViewFactory.dp(ctx, 10));
                box.addView(info);
                // One DialogHandler is shared by every message button, the close button and the
                // touch listener, so all of them act on this same box.
                DialogHandler handler = new DialogHandler(1, panel, box);
                // Load and filter saved messages
                List<String> savedList = Collections.EMPTY_LIST;
                try {
                    // The messages are read as a JSON array string from the "brisaro" preferences,
                    // opened with mode 0 (private). If the key is missing, savedList stays empty
                    // and only the hint and the close button are shown.
                    String json = ctx.getSharedPreferences("brisaro", 0).getString("messages", null);
                    if (json != null) {
                        JSONArray array = new JSONArray(json);
                        IntRange range = RangesKt.until(0, array.length());
                        // The range covers 0 to length minus 1. optString returns a string for
                        // each index, so tmp ends up with exactly array.length() entries before
                        // filtering.
                        ArrayList<String> tmp = new ArrayList<String>(CollectionUtils.sizeOrDefault(range));
                        Iterator<Integer> iter = range.iterator();
                        while (iter.hasNext()) {
                            tmp.add(array.optString(iter.next()));
                        }
                        ArrayList<String> filtered = new ArrayList<String>();
                        for (String item : tmp) {
                            // Blank entries are dropped here. If every entry is blank, the shared
                            // empty list is used instead of an empty ArrayList.
                            if (!StringUtils.isBlank(item)) {
                                filtered.add(item);
                            }
                        }
                        savedList = filtered.isEmpty() ? Collections.EMPTY_LIST : filtered;
                    }
                } catch (Throwable ignored) {}
                // At most the first six saved messages become buttons, in their stored order.
                List<String> trimmed = Iterables.take(6, savedList);
                for (String msg : trimmed) {
                    // The hour (field 11, HOUR_OF_DAY) is read again for each message, so a list
                    // built across an hour boundary can mix greetings.
                    int hour = Calendar.getInstance().get(11);
                    msg.getClass();
                    // Flag 66 combines CASE_INSENSITIVE and UNICODE_CASE. The character classes
                    // accept the tag with or without the cedilla and tilde.
                    Pattern p = Pattern.compile("#sauda[cç][aã]o", 66);
                    p.getClass();
                    // Hours 5 to 11 give "Bom dia" and 12 to 17 give "Boa tarde"; all other hours
                    // give "Boa noite". For example, at 4 h or at 18 h the greeting is "Boa
                    // noite".
                    String greet = (5 <= hour && hour < 12) ? "Bom dia" : ((12 <= hour && hour < 18) ? "Boa tarde" : "Boa noite");
                    String replaced = p.matcher(msg).replaceAll(greet);
                    replaced.getClass();
                    p = Pattern.compile("#nome", 66);
                    p.getClass();
                    // The name tag is removed completely, not replaced, which can leave a space in
                    // front of punctuation.
                    String replaced2 = p.matcher(replaced).replaceAll("");
                    replaced2.getClass();
                    // Removes whitespace before punctuation left by the step above. "Olá #nome,
                    // tudo bem?" becomes "Olá , tudo bem?" and then "Olá, tudo bem?", after which
                    // the result is trimmed.
                    p = Pattern.compile("\\s+([!,.?])");
                    p.getClass();
                    String finalMsg = StringUtils.trim(p.matcher(replaced2).replaceAll("$1")).toString();
                    Locale tx5b = ViewFactory.LOCALE;
                    // The click handler gets exactly the text shown on the button, already with
                    // the greeting filled in.
                    TextView btn = ViewFactory.createButton(ctx, finalMsg, false, new ClickHandler(panel, finalMsg, handler, 0));
                    btn.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                    btn.setPadding(ViewFactory.dp(ctx, 12), ViewFactory.dp(ctx, 8), ViewFactory.dp(ctx, 12), ViewFactory.dp(ctx, 8));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                    lp.bottomMargin = ViewFactory.dp(ctx, 8);
                    box.addView(btn, lp);
                }
                Locale tx5c = ViewFactory.LOCALE;
                TextView closeBtn = ViewFactory.createButton(ctx, "Fechar", false, new CloseListener(handler, 1));
                int btnH = ViewFactory.dp(ctx, 40);
                box.addView(closeBtn, new LinearLayout.LayoutParams(-1, btnH));
                // The width is 90% of the screen, capped at 380 dp. For example, on a 1080 px
                // screen where 380 dp is 1045 px, the box is 972 px wide.
                int screenW = (int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.9);
                int maxW = ViewFactory.dp(ctx, 380);
                int boxW = screenW > maxW ? maxW : screenW;
                // Height -2 wraps the content. Type 2032 is the accessibility overlay window type,
                // so the window can be shown from the accessibility service. -3 makes the window
                // translucent.
                WindowManager.LayoutParams wlp = new WindowManager.LayoutParams(boxW, -2, 2032, 262184, -3);
                // Gravity 17 centres the dialog on the screen.
                wlp.gravity = Gravity.CENTER;
                box.setOnTouchListener(new TouchDismissListener(handler, 0));
                try {
                    // If addView fails, the error is swallowed: the dialog does not appear, but
                    // the action still returns normally.
                    panel.windowManager.addView(box, wlp);
                } catch (Throwable ignored) {}
                return Unit.INSTANCE;
            }
            case 6: {
                RideOverlay corr = host.dragHelper;
                AccessibilityService svc = corr.service;
                Context ctx = corr.service;
                // The expense form has a single card. cards holds only that card, so selectedIndex
                // 0 can only point at it.
                InputField valField = corr.createCard("VALOR DA DESPESA (R$)", "0,00", true, true);
                corr.cards = ComponentUtils.listOf(valField);
                corr.selectedIndex = 0;
                // sel holds the key of the chosen category and starts at "alimentacao". The chip
                // click listeners change it, and the save handler passed to createTitleView reads
                // it.
                ChoiceState sel = new ChoiceState();
                sel.value = "alimentacao";
                LinearLayout panel = corr.buildHeader("\ud83e\uddfe", "Nova despesa", "No app", new PanelOpenListener(corr, 0));
                RideOverlay.addWithTopMargin(corr, panel, valField.view, 0, 6);
                List<Pair> categories = corr.categories;
                List<LinearLayout> chips = new ArrayList<>(CollectionUtils.sizeOrDefault(categories));
                for (Pair kc : categories) {
                    // Each category's second field is itself a Pair: its first field is the
                    // icon text and its second is the label, which is also used as the content
                    // description.
                    Pair entry = (Pair) kc.getSecond();
                    LinearLayout chip = new LinearLayout(svc);
                    chip.setOrientation(0);
                    chip.setGravity(Gravity.CENTER_VERTICAL);
                    chip.setClickable(true);
                    Locale tx6 = ViewFactory.LOCALE;
                    chip.setPadding(ViewFactory.dp(svc, 10), 0, ViewFactory.dp(svc, 12), 0);
                    chip.setContentDescription((CharSequence) entry.getSecond());
                    chip.addView(ViewFactory.createText(ctx, (String) entry.getFirst(), 16.0f, 0, 24));
                    TextView cat = ViewFactory.createLabel(ctx, (String) entry.getSecond(), 12.0f, -657670, true);
                    cat.setMaxLines(1);
                    cat.setPadding(ViewFactory.dp(svc, 6), 0, 0, 0);
                    chip.addView(cat);
                    chips.add(chip);
                }
                int idx = 0;
                // One ListRefresher with mode 0 restyles all chips. It is run once below so the
                // initial choice is highlighted before the form is shown.
                ListRefresher refresh = new ListRefresher(chips, corr, sel, 0);
                for (LinearLayout ch : chips) {
                    int i = idx++;
                    // idx can only be negative after int overflow, which cannot happen with a
                    // realistic number of chips; the same guard appears in the other index loops.
                    if (i < 0) ArrayUtils.throwCountOverflow();
                    ch.setOnClickListener(new ItemClickListener(sel, corr, i, refresh, 0));
                }
                refresh.invoke();
                LinearLayout scroll = new LinearLayout(svc);
                scroll.setOrientation(0);
                int ci2 = 0;
                for (LinearLayout ch : chips) {
                    int i = ci2++;
                    if (i < 0) ArrayUtils.throwCountOverflow();
                    Locale tx6b = ViewFactory.LOCALE;
                    int chipH = ViewFactory.dp(svc, 38);
                    LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(-2, chipH);
                    // Only chips after the first get a start margin, so the row has no gap before
                    // the first chip.
                    if (i > 0) clp.setMarginStart(ViewFactory.dp(svc, 6));
                    scroll.addView(ch, clp);
                }
                // The chips sit in a horizontal scroller without a scrollbar, so a long category
                // list scrolls instead of wrapping.
                HorizontalScrollView hscroll = new HorizontalScrollView(svc);
                hscroll.setHorizontalScrollBarEnabled(false);
                hscroll.addView(scroll);
                RideOverlay.addWithTopMargin(corr, panel, hscroll, 0, 6);
                RideOverlay.addWithTopMargin(corr, panel, corr.buildKeypad(), 2, 4);
                // The title view gets a ConfirmListener in mode 1 tied to the value card, and a
                // ClickHandler in mode 4 that receives the value card, the overlay and the chosen
                // category.
                corr.show2(panel, corr.createTitleView("Salvar despesa", new ConfirmListener(valField, 1), new ClickHandler(valField, corr, sel, 4)));
                return Unit.INSTANCE;
            }
            case 7: {
                RideOverlay corr = host.dragHelper;
                AccessibilityService svc = corr.service;
                Context ctx = corr.service;
                Map<String, String> labels = corr.appLabels;
                InputField valField = corr.createCard("VALOR DA CORRIDA (R$)", "0,00", true, true);
                InputField kmField = corr.createCard("KM", "0", true, false);
                InputField minField = corr.createCard("MINUTOS", "0", false, false);
                // There are three cards in the order value, km, minutes. selectedIndex 0 therefore
                // points at the value card first.
                corr.cards = ArrayUtils.asList(new InputField[]{valField, kmField, minField});
                corr.selectedIndex = 0;
                ChoiceState sel = new ChoiceState();
                // The app selection starts from the stored "lastApp" and falls back to "uber" when
                // nothing is stored.
                sel.value = KmStore.getStringPref(svc, "lastApp", "uber");
                LinearLayout panel = corr.buildHeader("\ud83d\ude97", "Nova corrida", "No app", new PanelOpenListener(corr, 2));
                RideOverlay.addWithTopMargin(corr, panel, valField.view, 0, 6);
                List<Triple> apps = corr.apps;
                List<LinearLayout> buttons = new ArrayList<>(CollectionUtils.sizeOrDefault(apps));
                for (Triple entry : apps) {
                    String key = (String) entry.getFirst();
                    String label = (String) entry.getSecond();
                    int color = ((Number) entry.getThird()).intValue();
                    LinearLayout btn = new LinearLayout(svc);
                    btn.setOrientation(1);
                    btn.setGravity(Gravity.CENTER);
                    btn.setClickable(true);
                    Locale tx7 = ViewFactory.LOCALE;
                    btn.setPadding(0, ViewFactory.dp(svc, 7), 0, ViewFactory.dp(svc, 6));
                    // Badge labels longer than two characters use 12 sp; shorter ones use 15 sp so
                    // they fill the 34 dp square.
                    float textSize = label.length() > 2 ? 12.0f : 15.0f;
                    // Text colour depends on the key: "uber" and "outro" each have their own
                    // colour, and every other app shares a third one.
                    int textColor = ComponentUtils.areEqual(key, "uber") ? -1 : (ComponentUtils.areEqual(key, "outro") ? -657670 : -15855594);
                    TextView badge = ViewFactory.createLabel(ctx, label, textSize, textColor, true);
                    badge.setGravity(Gravity.CENTER);
                    int highlight = 0;
                    // Only the "uber" badge gets a highlight value of 1 in createBackground; all
                    // other badges get 0.
                    if (ComponentUtils.areEqual(key, "uber")) highlight = 1;
                    badge.setBackground(ViewFactory.roundedBackground(ctx, color, 9, -12959684, highlight));
                    int bw = ViewFactory.dp(ctx, 34);
                    int bh = ViewFactory.dp(ctx, 34);
                    btn.addView(badge, new LinearLayout.LayoutParams(bw, bh));
                    Object lbl = labels.get(key);
                    // If appLabels has no entry for a key, getClass throws a NullPointerException
                    // and the ride form is not built.
                    lbl.getClass();
                    TextView subLabel = ViewFactory.createLabel(ctx, (String) lbl, 10.5f, -657670, true);
                    subLabel.setGravity(Gravity.CENTER);
                    subLabel.setPadding(0, ViewFactory.dp(ctx, 4), 0, 0);
                    btn.addView(subLabel);
                    btn.setContentDescription((CharSequence) labels.get(key));
                    buttons.add(btn);
                }
                int idx = 0;
                // A ListRefresher in mode 1 restyles the app buttons. It is run once so the button
                // for the stored app starts highlighted.
                ListRefresher refresh = new ListRefresher(buttons, corr, sel, 1);
                for (LinearLayout btn : buttons) {
                    int i = idx++;
                    if (i < 0) ArrayUtils.throwCountOverflow();
                    btn.setOnClickListener(new ItemClickListener(sel, corr, i, refresh, 1));
                }
                refresh.invoke();
                LinearLayout[] appRow = buttons.toArray(new LinearLayout[0]);
                // All app buttons are placed in one row, so each button shares the width with the
                // others.
                RideOverlay.addWithTopMargin(corr, panel, RideOverlay.buildRow(corr, Arrays.copyOf(appRow, appRow.length), 0, 6), 0, 6);
                RideOverlay.addWithTopMargin(corr, panel, RideOverlay.buildRow(corr, new View[]{kmField.view, minField.view}, 0, 6), 0, 6);
                RideOverlay.addWithTopMargin(corr, panel, corr.buildKeypad(), 2, 4);
                // SaveRideListener gets the value, km and minutes cards together with the chosen
                // app, which is all the data the form holds.
                corr.show2(panel, corr.createTitleView("Salvar corrida", new ConfirmListener(valField, 0), new SaveRideListener(valField, corr, sel, kmField, minField)));
                return Unit.INSTANCE;
            }
            case 8: {
                RideOverlay corr = host.dragHelper;
                AccessibilityService svc = corr.service;
                Context ctx = corr.service;
                // The radar screen has no input cards. A RadarState with value 1 becomes the
                // overlay's pending task.
                corr.cards = Collections.EMPTY_LIST;
                corr.pendingTask = new RadarState(1);
                LinearLayout panel = corr.buildHeader("\ud83d\udce1", "Radar", "Radar completo", new PanelOpenListener(corr, 1));
                Object radarResult;
                try {
                    // A missing "radar" entry parses as "{}". A parse error is wrapped in a
                    // Failure and replaced with an empty object, so every lookup below falls back
                    // to its default.
                    radarResult = new JSONObject(KmStore.getStringPref(svc, "radar", "{}"));
                } catch (Throwable t) {
                    radarResult = new Failure(t);
                }
                JSONObject radar = radarResult instanceof Failure ? new JSONObject() : (JSONObject) radarResult;
                JSONArray hoursArr = radar.optJSONArray("hours");
                int nowHour = Calendar.getInstance().get(11);
                // "hours" is indexed by the hour of the day. Each hour is an array holding sample
                // count, pay rate and value per km, in that order.
                JSONArray hourData = hoursArr != null ? hoursArr.optJSONArray(nowHour) : null;
                int hourCount = hourData != null ? hourData.optInt(0) : 0;
                double hourPayRate = hourData != null ? hourData.optDouble(1) : 0.0;
                double hourPerKm = hourData != null ? hourData.optDouble(2) : 0.0;
                Pair advice;
                // With fewer than 3 samples only the low-history notice is shown. Otherwise a rate
                // of at least 0.45 is good, at least 0.2 is reasonable, and anything lower is
                // weak. For example, 5 samples at 0.3 give "Movimento razoável".
                if (hourCount < 3) {
                    advice = new Pair(-6051398, Joiner.appendAndBuild(new StringBuilder("Pouco histórico para as "), nowHour, "h"));
                } else if (hourPayRate >= 0.45) {
                    advice = new Pair(-10559394, "Bom momento para rodar");
                } else if (hourPayRate >= 0.2) {
                    advice = new Pair(-22997, "Movimento razoável");
                } else {
                    advice = new Pair(-45745, "Horário fraco");
                }
                int adviceColor = ((Number) advice.getFirst()).intValue();
                String adviceText = (String) advice.getSecond();
                LinearLayout heroCard = new LinearLayout(svc);
                heroCard.setOrientation(1);
                Locale tx8 = ViewFactory.LOCALE;
                heroCard.setPadding(ViewFactory.dp(svc, 14), ViewFactory.dp(svc, 12), ViewFactory.dp(svc, 14), ViewFactory.dp(svc, 12));
                heroCard.setBackground(ViewFactory.roundedBackground(ctx, -14670801, 16, adviceColor, 1));
                TextView hourLabel = ViewFactory.createLabel(ctx, "AGORA \u00b7 " + nowHour + "H", 9.5f, -6051398, true);
                hourLabel.setLetterSpacing(0.08f);
                heroCard.addView(hourLabel);
                TextView adviceLabel = ViewFactory.createLabel(ctx, adviceText, 18.0f, adviceColor, true);
                adviceLabel.setPadding(0, ViewFactory.dp(svc, 4), 0, ViewFactory.dp(svc, 3));
                heroCard.addView(adviceLabel);
                IntentList stats = new IntentList(10);
                if (hourCount >= 3) {
                    double pct = 100.0 * hourPayRate;
                    // optDouble yields NaN when the hour has no rate. In that case the branch logs
                    // and returns null before show2 is reached, so the radar is never displayed.
                    if (Double.isNaN(pct)) {
                        Diagnostics.log("Cannot round NaN value.");
                        return null;
                    }
                    // The percentage is clamped to the int range before rounding. For example, a
                    // rate of 0.456 gives 45.6, which is shown as "46%".
                    int pctInt = pct > 2.147483647E9 ? Integer.MAX_VALUE : (pct < -2.147483648E9 ? Integer.MIN_VALUE : (int) Math.round(pct));
                    stats.add(pctInt + "% das ofertas boas \u00b7 " + ViewFactory.formatMoney(hourPerKm) + "/km");
                }
                String bestWindow = radar.optString("best");
                bestWindow.getClass();
                // An empty "best" value counts as absent, so the best window line is added only
                // when the text is non-empty.
                if (bestWindow.length() <= 0) bestWindow = null;
                if (bestWindow != null) stats.add("Melhor janela: " + bestWindow);
                String statsStr = Iterables.joinToString(ComponentUtils.build(stats), " \u00b7 ", null, null, null, 62);
                if (statsStr.length() > 0) {
                    heroCard.addView(ViewFactory.createText(ctx, statsStr, 12.0f, -6051398, 16));
                }
                RideOverlay.addWithTopMargin(corr, panel, heroCard, 0, 6);
                // The hourly chart is drawn only when "hours" has exactly 24 entries; any other
                // length skips the chart and its axis labels.
                if (hoursArr != null && hoursArr.length() == 24) {
                    // maxVal starts at 0.01 rather than 0, so the height division below never
                    // divides by zero, even when every hour's value is zero or negative.
                    double maxVal = 0.01;
                    for (int h = 0; h < 24; h++) {
                        JSONArray arr = hoursArr.optJSONArray(h);
                        double val = arr != null ? arr.optDouble(2) : 0.0;
                        maxVal = Math.max(maxVal, val);
                    }
                    LinearLayout chart = new LinearLayout(svc);
                    chart.setOrientation(0);
                    chart.setGravity(Gravity.BOTTOM);
                    for (int h = 0; h < 24; h++) {
                        JSONArray arr = hoursArr.optJSONArray(h);
                        int cnt = arr != null ? arr.optInt(0) : 0;
                        double pay = arr != null ? arr.optDouble(1) : 0.0;
                        double perKmVal = arr != null ? arr.optDouble(2) : 0.0;
                        // Bar colour uses the same 0.45 and 0.2 thresholds as the advice text.
                        // Hours without samples get a separate colour.
                        int barColor = cnt == 0 ? -14012372 : (pay >= 0.45 ? -10559394 : (pay >= 0.2 ? -22997 : -45745));
                        FrameLayout bar = new FrameLayout(svc);
                        View fill = new View(svc);
                        Locale tx8b = ViewFactory.LOCALE;
                        int isCurrent = (h == nowHour) ? 1 : 0;
                        fill.setBackground(ViewFactory.roundedBackground(ctx, barColor, 2, -657670, isCurrent));
                        fill.setAlpha(h == nowHour ? 1.0f : 0.8f);
                        // Bar height is 38 dp times the hour's value divided by the maximum, with
                        // a floor of 4 dp; hours without samples are 3 dp. For example, 1.2
                        // against a maximum of 2.4 gives 19 dp, which stays within the 40 dp slot.
                        int barH = cnt == 0 ? ViewFactory.dp(svc, 3) : ViewFactory.dp(svc, Math.max(4, (int) (38.0 * (perKmVal / maxVal))));
                        bar.addView(fill, new FrameLayout.LayoutParams(-1, barH, 80));
                        int barSlotH = ViewFactory.dp(svc, 40);
                        // Each bar has weight 1 and width 0, so the 24 bars share the chart width
                        // equally. Only the current hour's bar is fully opaque.
                        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(0, barSlotH, 1.0f);
                        if (h > 0) blp.setMarginStart(ViewFactory.dp(svc, 2));
                        chart.addView(bar, blp);
                    }
                    RideOverlay.addWithTopMargin(corr, panel, chart, 12, 4);
                    Locale tx8c = ViewFactory.LOCALE;
                    TextView axisStart = ViewFactory.createText(ctx, "0h", 9.5f, -6051398, 16);
                    TextView axisMid = ViewFactory.createText(ctx, "12h", 9.5f, -6051398, 16);
                    axisMid.setGravity(Gravity.CENTER);
                    TextView axisEnd = ViewFactory.createText(ctx, "23h", 9.5f, -6051398, 16);
                    axisEnd.setGravity(Gravity.END);
                    RideOverlay.addWithTopMargin(corr, panel, RideOverlay.buildRow(corr, new View[]{axisStart, axisMid, axisEnd}, 0, 6), 3, 4);
                }
                long startOfDay = KmStore.startOfToday();
                int totalToday = 0, goodToday = 0;
                double perKmSum = 0.0, maxRide = 0.0;
                try {
                    String histStr = KmStore.getHistory(svc);
                    JSONArray hist = new JSONArray(histStr);
                    int histLen = hist.length();
                    for (int i = 0; i < histLen; i++) {
                        try {
                            JSONObject obj = hist.optJSONObject(i);
                            // Entries that are missing, or whose "ts" is before the start of
                            // today, are skipped. The remaining entries count towards today's
                            // totals.
                            if (obj == null || obj.optLong("ts") < startOfDay) continue;
                            totalToday++;
                            if (ComponentUtils.areEqual(obj.optString("verdict"), "GOOD")) goodToday++;
                            Double pk = obj.optDouble("perKm", 0.0);
                            // A stored NaN per-km value or ride value is counted as 0, so it
                            // cannot turn the sum or the maximum into NaN.
                            if (Double.isNaN(pk)) pk = null;
                            perKmSum += pk != null ? pk : 0.0;
                            Double val = obj.optDouble("value", 0.0);
                            if (Double.isNaN(val)) val = null;
                            double valD = val != null ? val : 0.0;
                            maxRide = Math.max(maxRide, valD);
                        } catch (Throwable ignored) {
                            // Any error inside one entry stops the whole scan; the counts gathered
                            // up to that point are still shown.
                            break;
                        }
                    }
                } catch (Throwable ignored) {}
                LinearLayout stat1 = RideOverlay.buildInfoCard(corr, String.valueOf(totalToday), "ofertas hoje");
                // The percentage uses integer division and is truncated. For example, 7 good out
                // of 9 gives 700 / 9, shown as "77%". With no entries an em dash is shown instead.
                String goodStr = totalToday > 0 ? (goodToday * 100 / totalToday) + "%" : "\u2014";
                LinearLayout stat2 = RideOverlay.buildInfoCard(corr, goodStr, "foram boas");
                // The average divides by every entry counted today, including entries whose per-km
                // value was counted as 0.
                String avgPerKm = totalToday > 0 ? ViewFactory.formatMoney(perKmSum / totalToday) : "\u2014";
                LinearLayout stat3 = RideOverlay.buildInfoCard(corr, avgPerKm, "média por km");
                RideOverlay.addWithTopMargin(corr, panel, RideOverlay.buildRow(corr, new View[]{stat1, stat2, stat3}, 0, 4), 12, 4);
                JSONArray tips = radar.optJSONArray("tips");
                if (tips != null && tips.length() > 0) {
                    // At most three tips are shown. Each tip is an array of emoji, title and
                    // description, and entries that are not arrays are skipped.
                    int tipCount = Math.min(3, tips.length());
                    for (int t = 0; t < tipCount; t++) {
                        JSONArray tip = tips.optJSONArray(t);
                        if (tip == null) continue;
                        LinearLayout tipRow = new LinearLayout(svc);
                        tipRow.setOrientation(0);
                        tipRow.setGravity(Gravity.CENTER_VERTICAL);
                        Locale tx8d = ViewFactory.LOCALE;
                        String emoji = tip.optString(0);
                        emoji.getClass();
                        TextView emojiView = ViewFactory.createText(ctx, emoji, 17.0f, 0, 24);
                        emojiView.setGravity(Gravity.CENTER);
                        emojiView.setBackground(ViewFactory.roundedBackground(ctx, -14670801, 10, 0, 0));
                        int eW = ViewFactory.dp(svc, 36);
                        int eH = ViewFactory.dp(svc, 36);
                        tipRow.addView(emojiView, new LinearLayout.LayoutParams(eW, eH));
                        LinearLayout tipText = new LinearLayout(svc);
                        tipText.setOrientation(1);
                        tipText.setPadding(ViewFactory.dp(svc, 10), 0, 0, 0);
                        String tipTitle = tip.optString(1);
                        tipTitle.getClass();
                        tipText.addView(ViewFactory.createText(ctx, tipTitle, 13.0f, 0, 8));
                        String tipDesc = tip.optString(2);
                        tipDesc.getClass();
                        TextView descView = ViewFactory.createText(ctx, tipDesc, 11.0f, -6051398, 16);
                        descView.setMaxLines(2);
                        descView.setPadding(0, ViewFactory.dp(svc, 2), 0, 0);
                        tipText.addView(descView);
                        tipRow.addView(tipText, new LinearLayout.LayoutParams(0, -2, 1.0f));
                        RideOverlay.addWithTopMargin(corr, panel, tipRow, 10, 4);
                    }
                } else if (hoursArr == null) {
                    Locale tx8e = ViewFactory.LOCALE;
                    RideOverlay.addWithTopMargin(corr, panel, ViewFactory.createText(ctx, "Abra o Radar no Quem Vai É Eu uma vez para gerar horários e sugestões.", 12.0f, -6051398, 16), 10, 4);
                }
                corr.show2(panel, null);
                return Unit.INSTANCE;
            }
            case 9: {
                RideOverlay corr = host.dragHelper;
                AccessibilityService svc = corr.service;
                Context ctx = corr.service;
                InputField kmField = corr.createCard("KM DA VIAGEM", "0", true, false);
                InputField minField = corr.createCard("MINUTOS", "0", false, false);
                InputField tollField = corr.createCard("PEDÁGIO R$", "0", true, false);
                // The quote screen has three cards, km, minutes and toll. selectedIndex 0 points
                // at the km card first.
                corr.cards = ArrayUtils.asList(new InputField[]{kmField, minField, tollField});
                corr.selectedIndex = 0;
                EditText addrInput = new EditText(svc);
                addrInput.setHint("\ud83d\udd0e  Para onde vai o passageiro?");
                addrInput.setHintTextColor(-8748651);
                addrInput.setTextColor(-657670);
                addrInput.setTextSize(17.0f);
                Locale tx9 = ViewFactory.LOCALE;
                addrInput.setBackground(ViewFactory.roundedBackground(ctx, -14670801, 14, 0, 0));
                // The 54 dp end padding keeps typed text out from under the 38 dp clear button,
                // which sits 7 dp from the end edge.
                addrInput.setPadding(ViewFactory.dp(svc, 14), ViewFactory.dp(svc, 13), ViewFactory.dp(svc, 54), ViewFactory.dp(svc, 13));
                addrInput.setSingleLine(true);
                // IME option 3 is the search action, which is handled by the EditorActionListener.
                // Input type 8193 is text with sentence capitalisation.
                addrInput.setImeOptions(3);
                addrInput.setInputType(8193);
                addrInput.setContentDescription("Destino da corrida");
                TextView statusLabel = ViewFactory.createLabel(ctx, "", 11.5f, -11745, true);
                statusLabel.setPadding(ViewFactory.dp(svc, 4), ViewFactory.dp(svc, 6), ViewFactory.dp(svc, 4), 0);
                // Visibility 8 is GONE. The status label and the clear button stay hidden until
                // the listeners wired below change them.
                statusLabel.setVisibility(View.GONE);
                LinearLayout suggestionList = new LinearLayout(svc);
                suggestionList.setOrientation(1);
                // lastQuery is one mutable holder shared by the header, the copy and save buttons,
                // and every listener on the address field.
                ChoiceState lastQuery = new ChoiceState();
                lastQuery.value = "";
                SelectionState selHolder = new SelectionState();
                TextView clearBtn = ViewFactory.createLabel(ctx, "✕", 16.0f, -657670, true);
                clearBtn.setGravity(Gravity.CENTER);
                clearBtn.setClickable(true);
                clearBtn.setContentDescription("Apagar o destino");
                clearBtn.setVisibility(View.GONE);
                clearBtn.setBackground(ViewFactory.roundedBackground(ctx, -13881024, 18, 0, 0));
                FrameLayout fieldContainer = new FrameLayout(ctx);
                fieldContainer.addView(addrInput, new FrameLayout.LayoutParams(-1, -2));
                int cW = ViewFactory.dp(svc, 38);
                int cH = ViewFactory.dp(svc, 38);
                // Gravity 8388629 is end plus vertical centre, so the clear button overlays the
                // right-hand end of the field.
                FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(cW, cH, 8388629);
                clp.setMarginEnd(ViewFactory.dp(svc, 7));
                fieldContainer.addView(clearBtn, clp);
                LinearLayout panel = corr.buildHeader("\ud83e\uddee", "Cotar corrida", "No app", new QuoteListener(corr, kmField, minField, tollField, lastQuery, addrInput));
                ScrollContainer scroller = new ScrollContainer(corr, svc);
                scroller.setVerticalScrollBarEnabled(true);
                scroller.setNestedScrollingEnabled(true);
                scroller.addView(suggestionList);
                RideOverlay.addWithTopMargin(corr, panel, fieldContainer, 0, 6);
                panel.addView(statusLabel);
                RideOverlay.addWithTopMargin(corr, panel, scroller, 4, 4);
                RideOverlay.addWithTopMargin(corr, panel, RideOverlay.buildRow(corr, new View[]{kmField.view, minField.view, tollField.view}, 0, 6), 6, 4);
                // The tier arrays are indexed in parallel: index t in the names, colours, value
                // views and cards always refers to the same tier.
                String[] tierNames = {"M\u00cdNIMO", "M\u00c9DIO", "IDEAL"};
                int[] tierColors = {-45745, -22997, -10559394};
                TextView[] tierValues = new TextView[3];
                LinearLayout[] tierCards = new LinearLayout[3];
                for (int t = 0; t < 3; t++) {
                    LinearLayout card = new LinearLayout(svc);
                    card.setOrientation(1);
                    card.setGravity(Gravity.CENTER);
                    Locale tx9b = ViewFactory.LOCALE;
                    card.setPadding(ViewFactory.dp(svc, 4), ViewFactory.dp(svc, 9), ViewFactory.dp(svc, 4), ViewFactory.dp(svc, 9));
                    card.setClickable(true);
                    TextView tierLabel = ViewFactory.createLabel(ctx, Joiner.join("● ", tierNames[t]), 9.5f, tierColors[t], true);
                    tierLabel.setGravity(Gravity.CENTER);
                    card.addView(tierLabel);
                    // Each tier value starts as a dash; the refresher overwrites it from the card
                    // values.
                    TextView tierVal = ViewFactory.createText(ctx, "—", 19.0f, 0, 8);
                    tierVal.setGravity(Gravity.CENTER);
                    tierVal.setPadding(0, ViewFactory.dp(svc, 5), 0, 0);
                    tierValues[t] = tierVal;
                    card.addView(tierVal);
                    tierCards[t] = card;
                }
                RideOverlay.addWithTopMargin(corr, panel, RideOverlay.buildRow(corr, Arrays.copyOf(tierCards, tierCards.length), 0, 6), 10, 4);
                Locale tx9c = ViewFactory.LOCALE;
                TextView summaryLabel = ViewFactory.createText(ctx, "", 11.5f, -6051398, 16);
                summaryLabel.setPadding(ViewFactory.dp(svc, 2), 0, ViewFactory.dp(svc, 2), 0);
                RideOverlay.addWithTopMargin(corr, panel, summaryLabel, 0, 6);
                // The copy and save buttons each get their own QuoteListener built from the same
                // shared objects; the argument order differs between the three QuoteListener
                // constructors used here.
                TextView copyBtn = ViewFactory.createButton(ctx, "📋  Copiar orçamento", false, new QuoteListener(corr, lastQuery, kmField, minField, tollField, addrInput));
                TextView saveBtn = ViewFactory.createButton(ctx, "✅  Fechou: registrar", true, new QuoteListener(corr, kmField, minField, lastQuery, tollField, addrInput));
                int btnH2 = ViewFactory.dp(svc, 44);
                RideOverlay.addWithTopMargin(corr, panel, RideOverlay.buildRow(corr, new View[]{copyBtn, saveBtn}, btnH2, 2), 10, 4);
                LinearLayout keypad = corr.buildKeypad();
                RideOverlay.addWithTopMargin(corr, panel, keypad, 4, 4);
                // The refresher reads the km, minutes and toll cards and writes the three tier
                // values and the summary. It is handed to every tier card and to the address
                // listeners.
                QuoteRefresher refresher = new QuoteRefresher(corr, kmField, minField, tierValues, tierCards, tierColors, tierNames, summaryLabel, tollField);
                for (int t = 0; t < tierCards.length; t++) tierCards[t].setOnClickListener(new SegmentClickListener(corr, t, refresher));
                // The refresher becomes the overlay's pending task. It also runs once at the end
                // so the tiers and summary start filled before the screen is shown.
                corr.pendingTask = refresher;
                DragState dragSel = new DragState();
                // dragSel and selHolder are created once and shared with the text watcher, the
                // editor action, the touch and the clear listeners, so they all see the same
                // selection state.
                TextWatcherState watcherState = new TextWatcherState(addrInput, dragSel, suggestionList, corr, lastQuery, keypad, statusLabel, kmField, minField, selHolder, refresher);
                addrInput.addTextChangedListener(new TextWatcherImpl(clearBtn, lastQuery, statusLabel, corr, watcherState, dragSel, suggestionList, addrInput, keypad, kmField, minField, selHolder, refresher));
                addrInput.setOnEditorActionListener(new EditorActionListener(refresher, watcherState, kmField, minField, corr, selHolder, dragSel, lastQuery, addrInput, suggestionList, keypad, statusLabel));
                addrInput.setOnTouchListener(new FieldTouchListener(keypad, corr, addrInput, suggestionList, lastQuery, statusLabel, kmField, minField, selHolder, refresher));
                // The FocusHandler receives the address field, the keypad and the suggestion list,
                // and is stored as the overlay's pending request.
                corr.pendingRequest = new FocusHandler(corr, addrInput, keypad, suggestionList);
                clearBtn.setOnClickListener(new ClearListener(refresher, watcherState, kmField, minField, corr, selHolder, dragSel, lastQuery, addrInput, suggestionList, keypad, statusLabel));
                refresher.invoke();
                corr.show2(panel, null);
                return Unit.INSTANCE;
            }
            case 10: {
                OverlayPanel panel = host;
                Context ctx = panel.service;
                // A positive "shiftStart" means a shift is running, so this call ends it;
                // otherwise it starts a new one.
                if (KmStore.getShiftStart(ctx) > 0L) {
                    long now = System.currentTimeMillis();
                    SharedPreferences prefs = ctx.getSharedPreferences("brisaro", 0);
                    // Resetting the start to 0 is what marks the shift as ended for the next call.
                    // The "end" command gets the same timestamp.
                    prefs.edit().putLong("shiftStart", 0L).apply();
                    KmStore.addCommand(ctx, "end", now);
                } else {
                    long now = System.currentTimeMillis();
                    SharedPreferences prefs = ctx.getSharedPreferences("brisaro", 0);
                    // The start time is stored with apply, which writes in the background. The
                    // "start" command uses the same now value.
                    prefs.edit().putLong("shiftStart", now).apply();
                    KmStore.addCommand(ctx, "start", now);
                }
                return Unit.INSTANCE;
            }
            default:
                // Every code above 10, or below 0, ends up here: the panel is hidden and the ride
                // form is opened through a new PanelAction with code 7.
                host.hidePanel();
                new PanelAction(host, 7).invoke();
                return Unit.INSTANCE;
        }
    }
}
