/*
 * Supplies drawables for img tags in HTML shown in a TextView. getDrawable returns an empty
 * placeholder at once and fills it when Picasso finishes loading. The constructor sizes every
 * image from the screen width: three per row for the fishingMonths type and two for any other.
 * getDrawable resolves the source, creates a WrapperDrawable of that size and a Target kept in
 * pendingTargets. When the padded bitmap arrives, it is cropped to the size, placed inside the
 * wrapper, and the TextView is redrawn.
 */
package ru.nortemex.fishbook.ui.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.WindowManager;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.ui.AssetImageUtils;
import ru.nortemex.fishbook.ui.transform.PaddingTransformation;
import ru.nortemex.fishbook.util.UrlUtils;

/**
 * ImageGetter, для вывода изображений в HTML-тексте с помощью бибилиотеки Picasso.
 */
@SuppressWarnings("UnusedDeclaration")
public class HtmlImageGetter implements Html.ImageGetter {

    /**
     * Контекст, в котором происходит вывод изображений
     */
    private final Context context;

    /**
     * Текст (обычно - HTML), содержащий теги <img/>
     */
    private final TextView textView;

    /**
     * Picasso keeps Targets only through weak references, so they are held here until the bitmap
     * arrives. A target is removed once its load succeeds or fails.
     */
    private final Set<Target> pendingTargets = new HashSet<Target>();
    /**
     * Final slot size for every image, including one padding; used for both placeholder bounds and
     * the crop.
     */
    private int imageWidth;
    private int imageHeight;

    public HtmlImageGetter(final TextView textView, final Context context, String type) {
        this.context = context;
        this.textView = textView;

        // The screen width in pixels sets the column width.
        Point size = new Point();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        int imagePadding = context.getResources().getDimensionPixelSize(R.dimen.classifier_fishingMonths_img_padding);
        int imageMargin = context.getResources().getDimensionPixelSize(R.dimen.fd_margin);
        imageWidth = context.getResources().getDimensionPixelSize(R.dimen.classifier_fishingMonths_img_width) + context.getResources().getDimensionPixelSize(R.dimen.classifier_fishingMonths_img_padding);
        imageHeight = context.getResources().getDimensionPixelSize(R.dimen.classifier_fishingMonths_img_height) + context.getResources().getDimensionPixelSize(R.dimen.classifier_fishingMonths_img_padding);
        // Example: screen 1080, padding 4 and margin 16 in fishingMonths mode give (1080-24-32)/3
        // = 341.
        if (type.compareTo("fishingMonths") == 0) {
            int padding = imagePadding * 3 * 2;
            imageWidth = (size.x - padding - imageMargin * 2) / 3;
        } else {
            int padding = imagePadding * 2 * 2;
            imageWidth = (size.x - padding - imageMargin * 2) / 2;
        }
        // соотношение сторон
        imageHeight = (int) (imageWidth / 1.62f);

        // отступы
        imageWidth += imagePadding;
        // One padding is added after the ratio, so 341x210 becomes 345x214.
        imageHeight += imagePadding;
    }


    /**
     * Scales by the larger ratio so the bitmap covers the whole target, centres it and cuts off
     * the overflow. Example: 400x200 into 300x300 gives scale 1.5, drawn 600x300 starting at left
     * -150.
     */
    public Bitmap centerCrop(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.max(newWidth / (float) width, newHeight / (float) height);
        float scaledWidth  = scale * width;
        float scaledHeight = scale * height;
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(bitmap, null, targetRect, null);
        return dest;
    }

    /**
     * The target is registered before it is returned, so it stays reachable for the whole load.
     */
    private Target createTarget(final WrapperDrawable drawable) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The placeholder is already in the text, so swapping its content, resetting both
                // bounds and invalidating makes it show the image.
                drawable.wrapped = new BitmapDrawable(context.getResources(), centerCrop(bitmap, imageWidth, imageHeight));
                drawable.wrapped.setBounds(0, 0, imageWidth, imageHeight);
                drawable.setBounds(0, 0, imageWidth, imageHeight);
                textView.invalidate();
                pendingTargets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pendingTargets.remove(this);
            }
        };

        pendingTargets.add(target);

        return target;
    }

    @Override
    public Drawable getDrawable(String url) {
        // Asset paths become an asset URI; every other source goes through UrlUtils.ensureHttps.
        url = AssetImageUtils.isInAssets(context, url) ? AssetImageUtils.getAssetUri(url) : UrlUtils.ensureHttps(url);

        WrapperDrawable drawable = new WrapperDrawable();
        // Bounds are set before returning, so the layout reserves the space before the image
        // arrives.
        drawable.setBounds(0, 0, imageWidth, imageHeight);

        // Picasso adds an 8 px border on every side, and the target then crops the result to
        // imageWidth x imageHeight.
        Picasso.with(context)
                .load(url)
                .transform(new PaddingTransformation(context, 8))
                .into(createTarget(drawable));

        // Returned at once; it draws nothing until onBitmapLoaded sets its content.
        return drawable;
    }

}
