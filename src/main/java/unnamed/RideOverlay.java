/* Host of the panel's forms (expense, ride, Radar, quote): one form window at a time, with its header, numeric cards, keypad and save button. */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlin.Triple;

public final class RideOverlay {
    public final AccessibilityService service;
    public final WindowManager windowManager;
    // The header's back link (the panel's PanelAction 0, which reopens the quick panel).
    public final Action onPanel;
    // Closes the form and brings the bubble up to date (the header's close button, and after a save).
    public final Action onHide;
    public final Handler handler;
    // Expense categories: Pair(key, Pair(emoji, label)).
    public final List categories;
    // Ride apps: Triple(key, badge text, badge colour).
    public final List apps;
    // Display name of every key in apps.
    public final Map<String, String> appLabels;

    // Root of the shown form window, null when no form is shown.
    public View overlayView;
    public WindowManager.LayoutParams overlayParams;
    // The form's InputFields; the keypad types into cards[selectedIndex].
    public List cards;
    public int selectedIndex;
    // Run after every keypad or card change, to recompute what the form derives from its cards.
    public Action pendingTask;
    // Run when a card is tapped.
    public Action pendingRequest;
    // Quote tier chosen on the quote form: 0 minimum, 1 middle, 2 ideal.
    public int selectedTier;
    // The save button made by createTitleView and the check that enables it.
    public TextView footer;
    public ConfirmListener confirm;
    // pendingTask and pendingRequest as the last show2 left them; a form builder that did not set
    // its own still finds these there, and show2 clears them.
    public Action shownTask;
    public Action shownRequest;

    public RideOverlay(AccessibilityService service, WindowManager windowManager, Action onPanel, Action onHide) {
        this.service = service;
        this.windowManager = windowManager;
        this.onPanel = onPanel;
        this.onHide = onHide;
        handler = new Handler(Looper.getMainLooper());
        categories = ArrayUtils.asList(new Pair[]{
                new Pair("combustivel", new Pair("⛽", "Combustível")),
                new Pair("alimentacao", new Pair("🍔", "Alimentação")),
                new Pair("manutencao", new Pair("🔧", "Manutenção")),
                new Pair("lavagem", new Pair("🧽", "Lavagem")),
                new Pair("estacionamento", new Pair("🅿️", "Estacionamento")),
                new Pair("pedagio", new Pair("🛣️", "Pedágio")),
                new Pair("outro", new Pair("📦", "Outro"))});
        apps = ArrayUtils.asList(new Triple[]{
                new Triple("uber", "U", -16777216),
                new Triple("99", "99", -8960),
                new Triple("indrive", "iD", -4067043),
                new Triple("outro", "•••", -13881024)});
        appLabels = new LinkedHashMap<>();
        appLabels.put("uber", "Uber");
        appLabels.put("99", "99");
        appLabels.put("indrive", "inDrive");
        appLabels.put("outro", "Outro");
        cards = Collections.EMPTY_LIST;
        selectedTier = 1;
    }

    public final InputField createCard(String label, String hint, boolean decimal, boolean large) {
        return new InputField(this, label, hint, decimal, large);
    }

    // The form's content column, starting with its header: back, emoji and title, a link to the app, close.
    public final LinearLayout buildHeader(String emoji, String title, String link, Action onLink) {
        LinearLayout content = new LinearLayout(service);
        content.setOrientation(1);
        LinearLayout row = new LinearLayout(service);
        row.setOrientation(0);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = ViewFactory.createLabel(service, "‹", 24.0f, -657670, true);
        back.setPadding(ViewFactory.dp(service, 2), 0, ViewFactory.dp(service, 10), 0);
        back.setClickable(true);
        back.setContentDescription("Voltar ao menu");
        back.setOnClickListener(new TileClick(onPanel, 0));
        row.addView(back);
        TextView titleView = ViewFactory.createText(service, emoji + "  " + title, 16.0f, 0, 8);
        titleView.setMaxLines(1);
        row.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        TextView linkView = ViewFactory.createLabel(service, link, 12.5f, -11745, true);
        linkView.setPadding(ViewFactory.dp(service, 8), ViewFactory.dp(service, 8), ViewFactory.dp(service, 8), ViewFactory.dp(service, 8));
        linkView.setClickable(true);
        linkView.setOnClickListener(new TileClick(onLink, 0));
        row.addView(linkView);
        TextView close = ViewFactory.createLabel(service, "✕", 16.0f, -6051398, true);
        close.setPadding(ViewFactory.dp(service, 8), ViewFactory.dp(service, 6), ViewFactory.dp(service, 4), ViewFactory.dp(service, 6));
        close.setClickable(true);
        close.setContentDescription("Fechar");
        close.setOnClickListener(new TileClick(onHide, 0));
        row.addView(close);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.bottomMargin = ViewFactory.dp(service, 4);
        content.addView(row, params);
        return content;
    }

    // Adds child below the views already in parent. Bit 2 of mask takes the default 10dp top
    // margin instead of topDp (the builders pass 0 with it).
    public static final void addWithTopMargin(RideOverlay overlay, LinearLayout parent, View child, int topDp, int mask) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = ViewFactory.dp(overlay.service, (mask & 2) != 0 ? 10 : topDp);
        parent.addView(child, params);
    }

    // A row sharing its width equally among children, 8dp apart. A height of 0 wraps the
    // children; mask is left over from a defaults-mask call and not read.
    public static final LinearLayout buildRow(RideOverlay overlay, View[] children, int height, int mask) {
        LinearLayout row = new LinearLayout(overlay.service);
        row.setOrientation(0);
        for (int i = 0; i < children.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height > 0 ? height : -2, 1.0f);
            if (i > 0) {
                params.setMarginStart(ViewFactory.dp(overlay.service, 8));
            }
            row.addView(children[i], params);
        }
        return row;
    }

    public static final LinearLayout buildInfoCard(RideOverlay overlay, String value, String label) {
        AccessibilityService ctx = overlay.service;
        LinearLayout card = new LinearLayout(ctx);
        card.setOrientation(1);
        card.setGravity(Gravity.CENTER);
        card.setPadding(ViewFactory.dp(ctx, 6), ViewFactory.dp(ctx, 10), ViewFactory.dp(ctx, 6), ViewFactory.dp(ctx, 10));
        card.setBackground(ViewFactory.roundedBackground(ctx, -14670801, 12, 0, 0));
        TextView valueView = ViewFactory.createText(ctx, value, 16.0f, 0, 8);
        valueView.setGravity(Gravity.CENTER);
        valueView.setMaxLines(1);
        card.addView(valueView);
        TextView labelView = ViewFactory.createText(ctx, label, 10.0f, -6051398, 16);
        labelView.setGravity(Gravity.CENTER);
        labelView.setMaxLines(1);
        card.addView(labelView);
        return card;
    }

    // Keys 1-9, comma, 0 and backspace, typing into the selected card.
    public final LinearLayout buildKeypad() {
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ",", "0", "⌫"};
        LinearLayout keypad = new LinearLayout(service);
        keypad.setOrientation(1);
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(service);
            row.setOrientation(0);
            for (int c = 0; c < 3; c++) {
                String key = keys[r * 3 + c];
                TextView keyView = ViewFactory.createText(service, key, 20.0f, 0, 8);
                keyView.setGravity(Gravity.CENTER);
                keyView.setBackground(ViewFactory.roundedBackground(service, -14670801, 12, 0, 0));
                keyView.setClickable(true);
                keyView.setContentDescription(key.equals("⌫") ? "Apagar" : key);
                keyView.setOnClickListener(new KeypadKey(this, key));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewFactory.dp(service, 46), 1.0f);
                if (c > 0) {
                    params.setMarginStart(ViewFactory.dp(service, 6));
                }
                row.addView(keyView, params);
            }
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
            if (r > 0) {
                rowParams.topMargin = ViewFactory.dp(service, 6);
            }
            keypad.addView(row, rowParams);
        }
        return keypad;
    }

    // The form's save button; it is enabled only while confirm answers true.
    public final TextView createTitleView(String text, ConfirmListener confirm, Action onSave) {
        TextView button = ViewFactory.createButton(service, text, true, onSave);
        footer = button;
        this.confirm = confirm;
        return button;
    }

    public final void typeKey(String key) {
        if (cards.isEmpty()) {
            return;
        }
        ((InputField) cards.get(selectedIndex)).type(key);
        if (pendingTask != null) {
            pendingTask.invoke();
        }
        updateFooter();
    }

    public final void selectCard(InputField field) {
        selectedIndex = cards.indexOf(field);
        styleCards();
        if (pendingRequest != null) {
            pendingRequest.invoke();
        }
    }

    public final void styleCards() {
        for (int i = 0; i < cards.size(); i++) {
            ((InputField) cards.get(i)).setSelected(i == selectedIndex);
        }
    }

    public final void updateFooter() {
        if (footer == null) {
            return;
        }
        boolean ready = Boolean.TRUE.equals(confirm.invoke());
        footer.setEnabled(ready);
        footer.setAlpha(ready ? 1.0f : 0.45f);
    }

    // Shows content (and footer, if any) as the one form window, replacing any earlier form.
    public final void show2(LinearLayout content, View footerView) {
        // The builder has just set cards, selectedIndex and its own pendingTask/pendingRequest;
        // whatever still belongs to the previous form is dropped, so it is never run here.
        if (pendingTask == shownTask) {
            pendingTask = null;
        }
        if (pendingRequest == shownRequest) {
            pendingRequest = null;
        }
        if (footerView != footer) {
            footer = null;
            confirm = null;
        }
        selectedIndex = 0;
        removeWindow();
        LinearLayout root = new LinearLayout(service);
        root.setOrientation(1);
        root.setBackground(ViewFactory.roundedBackground(service, -183495662, 24, -13880530, 1));
        root.setPadding(ViewFactory.dp(service, 14), ViewFactory.dp(service, 12), ViewFactory.dp(service, 14), ViewFactory.dp(service, 12));
        root.setElevation(ViewFactory.dp(service, 12));
        // The content scrolls when the form is taller than the screen; the save button stays visible.
        ScrollView scroll = new ScrollView(service);
        scroll.addView(content);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        if (footerView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, ViewFactory.dp(service, 48));
            params.topMargin = ViewFactory.dp(service, 10);
            root.addView(footerView, params);
        }
        // 92% of the screen width, at most 420dp; type 2032 is the accessibility overlay. Flags 40
        // make it non-focusable and non-touch-modal until the address field asks for the keyboard.
        DisplayMetrics dm = service.getResources().getDisplayMetrics();
        int width = Math.min((int) (dm.widthPixels * 0.92), ViewFactory.dp(service, 420));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, -2, 2032, 40, -3);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.y = ViewFactory.dp(service, 40);
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        windowManager.addView(root, params);
        overlayView = root;
        overlayParams = params;
        styleCards();
        updateFooter();
        shownTask = pendingTask;
        shownRequest = pendingRequest;
    }

    // Removes the form window, if any, and forgets the form's state.
    public final void dismiss() {
        removeWindow();
        cards = Collections.EMPTY_LIST;
        selectedIndex = 0;
        pendingTask = null;
        pendingRequest = null;
        selectedTier = 1;
        footer = null;
        confirm = null;
        shownTask = null;
        shownRequest = null;
    }

    public final void removeWindow() {
        View view = overlayView;
        if (view != null) {
            try {
                windowManager.removeView(view);
            } catch (Throwable ignored) {
                // The view may already be detached from the window.
            }
        }
        overlayView = null;
    }

    // The form window takes focus (and the field the keyboard) only while the keyboard is wanted,
    // so otherwise the app below keeps its keyboard and focus.
    public final void setKeyboardVisible(boolean visible, EditText field) {
        InputMethodManager imm = service.getSystemService(InputMethodManager.class);
        WindowManager.LayoutParams params = overlayParams;
        if (visible) {
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            windowManager.updateViewLayout(overlayView, params);
            field.requestFocus();
            imm.showSoftInput(field, 0);
        } else {
            imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
            field.clearFocus();
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            windowManager.updateViewLayout(overlayView, params);
        }
    }
}
