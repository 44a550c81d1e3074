/*
 * Builds an ACTION_SEND intent with a plain-text body, an HTML body and a subject from a title,
 * link and description, then shows it through the system chooser. The text comes from the
 * share_text format with title and link, and the HTML from share_html with title, link and
 * description. Those resources need placeholders that match these arguments in this order.
 */
package ru.nortemex.fishbook.share;

import android.app.Activity;
import android.content.Intent;

import ru.nortemex.fishbook.R;

public class ShareHelper {

	private static Intent createShareIntent(Activity activity,
											String title,
											String link,
											String desc) {

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		String shareText = String.format(activity.getString(R.string.share_text),
				title,
				link);

		String shareHtml = String.format(activity.getString(R.string.share_html),
				title,
				link,
				desc);

		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		sharingIntent.putExtra(Intent.EXTRA_HTML_TEXT, shareHtml);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);

		return sharingIntent;
	}

	public static void share(Activity activity, String title, String link, String desc) {
		// Wrapping the intent in a chooser titled by share_with shows the app picker each time
		// instead of a stored default.
		activity.startActivity(Intent.createChooser(createShareIntent(activity, title, link, desc),
								activity.getString(R.string.share_with)));
	}
}
