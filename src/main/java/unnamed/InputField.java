/* A numeric card of a form (value, km, minutes, toll): a label over the typed number; a tap makes it the card the keypad types into. */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class InputField implements View.OnClickListener {
    public final RideOverlay overlay;
    public final String hint;
    // Whether a comma (and up to two decimals) may be typed.
    public final boolean decimal;
    public final LinearLayout view;
    public final TextView valueView;
    // What was typed, with a comma as decimal separator; empty shows the hint.
    public String text;

    public InputField(RideOverlay overlay, String label, String hint, boolean decimal, boolean large) {
        this.overlay = overlay;
        this.hint = hint;
        this.decimal = decimal;
        text = "";
        AccessibilityService ctx = overlay.service;
        view = new LinearLayout(ctx);
        view.setOrientation(1);
        view.setPadding(ViewFactory.dp(ctx, 12), ViewFactory.dp(ctx, 9), ViewFactory.dp(ctx, 12), ViewFactory.dp(ctx, 10));
        view.setClickable(true);
        view.setContentDescription(label);
        view.setOnClickListener(this);
        TextView labelView = ViewFactory.createLabel(ctx, label, 9.5f, -6051398, true);
        labelView.setLetterSpacing(0.08f);
        labelView.setMaxLines(1);
        // A label too wide for its card shrinks, down to 70% of its size, then ends in an ellipsis.
        labelView.setAutoSizeTextTypeUniformWithConfiguration(Math.round(labelView.getTextSize() * 0.7f), Math.round(labelView.getTextSize()), 1, 0);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        view.addView(labelView);
        valueView = ViewFactory.createText(ctx, hint, large ? 26.0f : 19.0f, 0, 8);
        valueView.setMaxLines(1);
        valueView.setFontFeatureSettings("tnum");
        valueView.setPadding(0, ViewFactory.dp(ctx, 3), 0, 0);
        view.addView(valueView);
        show();
        setSelected(false);
    }

    @Override
    public final void onClick(View v) {
        overlay.selectCard(this);
    }

    public final double value() {
        Double value = NumberParser.toDoubleOrNull(text.replace(',', '.'));
        return value != null ? value : 0.0d;
    }

    // A decimal card gets one decimal (12,3), the other kind whole numbers rounded up; 0 empties the card.
    public final void setValue(double value) {
        text = value <= 0.0d ? "" : (decimal ? ViewFactory.formatKm(value) : String.valueOf((long) Math.ceil(value)));
        show();
    }

    // One keypad key: a digit, "," or "⌫". At most 7 characters and two decimals.
    public final void type(String key) {
        if (key.equals("⌫")) {
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
        } else if (key.equals(",")) {
            if (decimal && text.indexOf(',') < 0) {
                text = (text.isEmpty() ? "0" : text) + ",";
            }
        } else {
            int comma = text.indexOf(',');
            if (text.length() >= 7 || comma >= 0 && text.length() - comma > 2) {
                return;
            }
            text = text.equals("0") ? key : text + key;
        }
        show();
    }

    public final void show() {
        valueView.setText(text.isEmpty() ? hint : text);
        valueView.setTextColor(text.isEmpty() ? -8748651 : -657670);
    }

    public final void setSelected(boolean selected) {
        view.setBackground(ViewFactory.roundedBackground(overlay.service, -14670801, 14, selected ? -11745 : -13880530, selected ? 2 : 1));
    }
}
