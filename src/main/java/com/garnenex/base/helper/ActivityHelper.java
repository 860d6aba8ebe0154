package com.garnenex.base.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.garvimex.uscellular.android.R;

/**
 * The app's colour theme: which one is chosen (by the developer settings or the tenant), laying it
 * over an activity's own theme, and reading colours and drawables from the theme in force.
 */
public final class ActivityHelper {

    /**
     * The colour themes; each lays its colours over the activity's theme, so an activity keeps its
     * own action bar setting.
     */
    public enum Theme {
        DEFAULT(0, R.style.ThemeColors_Default),
        GREEN(1, R.style.ThemeColors_Green),
        ORANGE(2, R.style.ThemeColors_Orange);

        private final int value;
        private final int style;

        Theme(int value, int style) {
            this.value = value;
            this.style = style;
        }

        public int getValue() {
            return value;
        }

        public int getStyle() {
            return style;
        }

        /**
         * The theme with the given number; an unknown number gives DEFAULT.
         */
        public static Theme fromValue(int value) {
            for (Theme theme : values()) {
                if (theme.value == value) {
                    return theme;
                }
            }
            return DEFAULT;
        }
    }

    private static final String PREFERENCES = "activity_helper";
    private static final String KEY_THEME = "theme";

    private ActivityHelper() {
    }

    /**
     * The theme chosen last, DEFAULT until one is.
     */
    public static Theme getTheme(Context context) {
        final SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return Theme.fromValue(preferences.getInt(KEY_THEME, Theme.DEFAULT.getValue()));
    }

    /**
     * Lays the chosen theme's colours over the activity's theme; to be called before the content
     * view is set. A context that is not an activity is left as it is.
     */
    public static void applyTheme(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getTheme().applyStyle(getTheme(context).getStyle(), true);
        }
    }

    /**
     * Chooses the theme for the screens opened from now on, and lays it over the given activity.
     */
    public static void applyTheme(Context context, Theme theme) {
        context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit().putInt(KEY_THEME, theme.getValue()).apply();
        applyTheme(context);
    }

    /**
     * The theme whose primary colour is nearest the tenant's; the chosen theme when the tenant
     * gives none, or none that can be read.
     */
    public static Theme resolveTheme(Context context, com.garnenex.base.data.model.Theme tenantTheme) {
        if (tenantTheme == null || tenantTheme.mobilePrimaryColor == null) {
            return getTheme(context);
        }

        final int wanted;
        try {
            wanted = Color.parseColor(tenantTheme.mobilePrimaryColor);
        } catch (IllegalArgumentException e) {
            return getTheme(context);
        }

        Theme nearest = getTheme(context);
        long nearestDistance = Long.MAX_VALUE;
        for (Theme theme : Theme.values()) {
            final int color = readColor(new ContextThemeWrapper(context, theme.getStyle()), R.attr.colorPrimary);
            final long dr = Color.red(color) - Color.red(wanted);
            final long dg = Color.green(color) - Color.green(wanted);
            final long db = Color.blue(color) - Color.blue(wanted);
            final long distance = dr * dr + dg * dg + db * db;
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = theme;
            }
        }
        return nearest;
    }

    /**
     * The context with the given style laid over its theme.
     */
    public static Context wrapWithTheme(Context context, int style) {
        return new ContextThemeWrapper(context, style);
    }

    public static int getThemeColor(Context context) {
        return readColor(themed(context), R.attr.colorPrimary);
    }

    public static int getThemeColor(Context context, int attr) {
        return readColor(themed(context), attr);
    }

    public static int getActionBarColor(Context context) {
        return readColor(themed(context), R.attr.colorPrimary);
    }

    public static int getStatusBarColor(Context context) {
        return readColor(themed(context), R.attr.colorPrimaryDark);
    }

    public static int getAccentColor(Context context) {
        return readColor(themed(context), R.attr.colorAccent);
    }

    public static int getDefaultColor(Context context) {
        return readColor(themed(context), R.attr.colorPrimary);
    }

    public static int getPendingColor(Context context) {
        return readColor(themed(context), R.attr.colorControlNormal);
    }

    public static int getTextColor(Context context) {
        return readColor(themed(context), android.R.attr.textColorPrimary);
    }

    public static int getDefaultTextColor(Context context) {
        return readColor(themed(context), android.R.attr.textColorSecondary);
    }

    /**
     * The colour a theme attribute of the context names, or black when it names none.
     */
    public static int resolveColorAttribute(Context context, int attr) {
        return readColor(context, attr);
    }

    public static Drawable getDrawableFromAttr(Context context, int attr) {
        final int resId = getResourceIdFromAttr(context, attr);
        return resId != 0 ? ContextCompat.getDrawable(context, resId) : null;
    }

    /**
     * The resource a theme attribute names, or 0.
     */
    public static int getResourceIdFromAttr(Context context, int attr) {
        final TypedArray array = themed(context).obtainStyledAttributes(new int[]{attr});
        try {
            return array.getResourceId(0, 0);
        } finally {
            array.recycle();
        }
    }

    /**
     * Activities carry the chosen theme already; other contexts get it laid over theirs.
     */
    private static Context themed(Context context) {
        return context instanceof Activity ? context : new ContextThemeWrapper(context, getTheme(context).getStyle());
    }

    private static int readColor(Context context, int attr) {
        final TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return Color.BLACK;
        }
        if (value.resourceId != 0 && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }
}
