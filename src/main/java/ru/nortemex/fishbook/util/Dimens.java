package ru.nortemex.fishbook.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class Dimens {
    public static int dpToPx(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // With DENSITY_DEFAULT at 160 and a densityDpi of 320, 10 dp gives round(10 × 2) = 20 px.
        return Math.round(dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
