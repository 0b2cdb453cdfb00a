// Stand-in for Broccoli (me.samlss.broccoli), not served here: show() puts each added placeholder
// drawable in place of its view's background (a TextView's text is hidden meanwhile);
// removeAllPlaceholders() puts the backgrounds and text colours back and forgets the placeholders.
// Adding a placeholder for a view that already has one replaces it.
package me.samlss.broccoli;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class Broccoli {

    private final Map<View, PlaceholderParameter> placeholders = new LinkedHashMap<>();
    /** What each view looked like before show(), for removeAllPlaceholders(). */
    private final Map<View, Drawable> savedBackgrounds = new LinkedHashMap<>();
    private final Map<TextView, ColorStateList> savedTextColors = new LinkedHashMap<>();

    public Broccoli addPlaceholder(PlaceholderParameter parameter) {
        if (parameter != null && parameter.getView() != null) {
            PlaceholderParameter old = placeholders.put(parameter.getView(), parameter);
            if (old != null && old.getDrawable() instanceof BroccoliGradientDrawable) {
                ((BroccoliGradientDrawable) old.getDrawable()).stop();
            }
        }
        return this;
    }

    public void show() {
        for (PlaceholderParameter parameter : placeholders.values()) {
            View view = parameter.getView();
            if (!savedBackgrounds.containsKey(view)) {
                savedBackgrounds.put(view, view.getBackground());
                if (view instanceof TextView) {
                    savedTextColors.put((TextView) view, ((TextView) view).getTextColors());
                }
            }
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.TRANSPARENT);
            }
            Drawable drawable = parameter.getDrawable();
            view.setBackground(drawable);
            if (drawable instanceof BroccoliGradientDrawable) {
                ((BroccoliGradientDrawable) drawable).start();
            }
        }
    }

    public void removeAllPlaceholders() {
        for (PlaceholderParameter parameter : placeholders.values()) {
            if (parameter.getDrawable() instanceof BroccoliGradientDrawable) {
                ((BroccoliGradientDrawable) parameter.getDrawable()).stop();
            }
        }
        for (Map.Entry<View, Drawable> entry : savedBackgrounds.entrySet()) {
            entry.getKey().setBackground(entry.getValue());
        }
        for (Map.Entry<TextView, ColorStateList> entry : savedTextColors.entrySet()) {
            entry.getKey().setTextColor(entry.getValue());
        }
        placeholders.clear();
        savedBackgrounds.clear();
        savedTextColors.clear();
    }
}
