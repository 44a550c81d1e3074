/*
 * Picasso transformation that surrounds a bitmap with a solid border, padding pixels wide on every
 * side, in the classifier row background colour. It returns a new bitmap.
 */
package ru.nortemex.fishbook.ui.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

import android.support.v4.content.ContextCompat;

import ru.nortemex.fishbook.R;

public class PaddingTransformation implements Transformation {
    private final int padding;
    private final Context context;

    public PaddingTransformation(Context context, int padding) {
        this.padding = padding;
        this.context = context;
    }

    @Override public Bitmap transform(Bitmap bitmap) {
        // Example: 100x60 with padding 8 becomes 116x76, and the source is drawn at (8,8).
        Bitmap paddedBitmap = Bitmap.createBitmap(bitmap.getWidth() + padding * 2,
                bitmap.getHeight() + padding * 2, bitmap.getConfig());
        Canvas canvas = new Canvas(paddedBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.classifier_row_bg));

        int paddedWidth = paddedBitmap.getWidth();
        int paddedHeight = paddedBitmap.getHeight();

        int x = (paddedWidth - bitmap.getWidth()) / 2;
        int y = (paddedHeight - bitmap.getHeight()) / 2;

        // The whole bitmap is filled first, so only the border keeps the background colour once
        // the source is drawn on top.
        canvas.drawRect(0, 0, paddedWidth, paddedHeight, paint);
        canvas.drawBitmap(bitmap, x, y, paint);

        // The source bitmap is recycled here, so it cannot be used after transform returns.
        bitmap.recycle();

        return paddedBitmap;
    }

    @Override public String key() {
        return "padding";
    }
}
