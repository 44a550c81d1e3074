/*
 * Appends the gk_utmSource string resource to the given address, then opens the result with an
 * ACTION_VIEW intent.
 */
package ru.nortemex.fishbook.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ru.nortemex.fishbook.R;

public class UrlOpener {
    public static void openUrl(Context context, String baseUrl) {
        String url = baseUrl + context.getString(R.string.gk_utmSource);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
