/*
 * Draws a line_divider strip below each visible child, across the list's padded width, underneath
 * the children rather than over them. getItemOffsets is not overridden, so no space is reserved,
 * and the line shows only where the layout leaves a gap below a child.
 */
package ru.nortemex.fishbook.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.nortemex.fishbook.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable divider;

	public SimpleDividerItemDecoration(Context context) {
		divider = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.line_divider);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();

			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}
}
