/* Small UI helpers shared by the bubble, the quick panel, the forms and the offer card: sizes, backgrounds, texts, buttons and pt-BR number formats. */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import app.brisaro.MainActivity;

import java.util.Locale;

public final class ViewFactory {
    public static final Locale LOCALE = new Locale("pt", "BR");

    public static final int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    // A stroke width of 0 draws no border.
    public static final GradientDrawable roundedBackground(Context context, int fill, int radiusDp, int stroke, int strokeDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setCornerRadius(dp(context, radiusDp));
        if (strokeDp > 0) {
            drawable.setStroke(dp(context, strokeDp), stroke);
        }
        return drawable;
    }

    public static final TextView createLabel(Context context, String text, float sp, int color, boolean bold) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(sp);
        textView.setTextColor(color);
        textView.setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
        return textView;
    }

    // mask 8 takes the default light colour instead of color; mask 16 keeps the default regular weight, otherwise the text is bold.
    public static final TextView createText(Context context, String text, float sp, int color, int mask) {
        return createLabel(context, text, sp, (mask & 8) != 0 ? -657670 : color, (mask & 16) == 0);
    }

    // A primary button is filled with the accent colour; the other kind is dark with a thin border.
    public static final TextView createButton(Context context, String text, boolean primary, Action onClick) {
        TextView button = createLabel(context, text, 14.0f, primary ? -15855594 : -657670, true);
        button.setGravity(Gravity.CENTER);
        // A label too wide for a fixed-height button shrinks, down to 65% of its size, rather than wrap out of sight.
        button.setAutoSizeTextTypeUniformWithConfiguration(Math.round(button.getTextSize() * 0.65f), Math.round(button.getTextSize()), 1, 0);
        button.setPadding(dp(context, 12), dp(context, 10), dp(context, 12), dp(context, 10));
        button.setBackground(roundedBackground(context, primary ? -11745 : -14670801, 14, -13880530, primary ? 0 : 1));
        button.setClickable(true);
        button.setFocusable(true);
        button.setOnClickListener(new TileClick(onClick, 0));
        return button;
    }

    // Reais with two decimals and a plain space, e.g. 1234.5 gives "R$ 1.234,50" and -3 gives "-R$ 3,00".
    public static final String formatMoney(double value) {
        return (value < 0.0d ? "-R$ " : "R$ ") + String.format(LOCALE, "%,.2f", Math.abs(value));
    }

    // Two decimals with a comma, e.g. 1.8 gives "1,80".
    public static final String formatDecimal(double value) {
        return String.format(LOCALE, "%.2f", value);
    }

    // One decimal with a comma, e.g. 12.34 gives "12,3"; callers add the unit.
    public static final String formatKm(double value) {
        return String.format(LOCALE, "%.1f", value);
    }

    public static final int verdictColor(Verdict verdict) {
        switch (verdict) {
            case GOOD:
                return -10559394;
            case MID:
                return -22997;
            default:
                return -45745;
        }
    }

    // Display name of a ride app key; an unknown key is shown as it is.
    public static final String titleOf(String appKey) {
        if (appKey == null) {
            return "Oferta";
        }
        switch (appKey) {
            case "uber":
                return "Uber";
            case "99":
                return "99";
            case "indrive":
                return "inDrive";
            case "outro":
                return "Outro";
            default:
                return appKey;
        }
    }

    // Opens the main screen at a page of the web app, with an action for that page (MainActivity reads the extras page and action).
    public static final void saveString(Context context, String page, String action) {
        Intent intent = new Intent(context, MainActivity.class).putExtra("page", page).putExtra("action", action);
        // New task, since the caller is a service; single top and clear top reuse a running main screen.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
