/*
 * Loads an image into an ImageView with Picasso, preferring a bundled asset with the same file
 * name over the site URL; a null URL leaves the view untouched.
 */
package ru.nortemex.fishbook.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ru.nortemex.fishbook.util.UrlUtils;

public class ImageLoadHelper {

  public static void loadImage(ImageView imageView, String assetOrRemoteUrl) {
		if(assetOrRemoteUrl == null) {
			return;
		}

    String url = UrlUtils.toSiteUrl(assetOrRemoteUrl);

    if (AssetImageUtils.isInAssets(imageView.getContext(), assetOrRemoteUrl)) {
      url = AssetImageUtils.getAssetUri(assetOrRemoteUrl);
		}

    Picasso.with(imageView.getContext())
			.load(url)
			.config(Bitmap.Config.RGB_565)
			.into(imageView);
  }

}
