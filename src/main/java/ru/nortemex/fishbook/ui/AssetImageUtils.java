/*
 * Maps an image URL to a file in the "img" assets by the URL's last path segment, and checks
 * whether such a file is bundled.
 */
package ru.nortemex.fishbook.ui;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class AssetImageUtils {

  private static List<String> assetImageNames;

	public static String getAssetPath(String url) {
		int index = url.lastIndexOf("/");
		return "src/fishbook/assets/img/" + url.substring(index + 1);
	}

  public static String getAssetUri(String url) {
		int index = url.lastIndexOf("/");
    return "file:///android_asset/img/" + url.substring(index + 1);
  }

  // check if the image file is bundled in the app's "img" assets
  public static boolean isInAssets(Context context, String url) {
    try {
      if (assetImageNames == null) {
        // The asset listing is read once and kept in a static list; after an IOException it stays
        // null, so the next call lists again.
        assetImageNames = Arrays.asList(context.getResources().getAssets().list("img"));
      }
      return assetImageNames.contains(getAssetPath(url).replace("src/fishbook/assets/img/", ""));
    } catch (IOException e) {
      return false;
    }
  }
}
