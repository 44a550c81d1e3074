/*
 * Draws a drawable line after every visible child of a RecyclerView and reserves space for it, in
 * either list orientation. In vertical mode, getItemOffsets adds the divider's intrinsic height
 * below each item. In horizontal mode, it adds the intrinsic width plus the spacing to the right
 * of each item except the last. onDrawOver then paints the drawable into that gap, over the
 * children's content. The orientation set through setOrientation selects both the offsets and the
 * drawing path.
 */
package ru.nortemex.fishbook.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.nortemex.fishbook.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    // 0: horizontal list, 1: vertical list
    private int orientation;
		/**
		 * Extra gap in pixels after the divider, used only in horizontal mode and never after the
		 * last item.
		 */
		private final int spacing;

    private Drawable divider;

    public DividerItemDecoration(Context context, int orientation, int spacing) {
			this.spacing = spacing;

      TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
      divider = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.line_divider);
      styledAttributes.recycle();

      // Going through setOrientation makes an invalid orientation throw during construction.
      setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
      // Only HORIZONTAL and VERTICAL are accepted; anything else throws.
      if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
        throw new IllegalArgumentException("invalid orientation");
      }
      this.orientation = orientation;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
      if (orientation == LinearLayoutManager.VERTICAL) {
        drawVertical(c, parent);
      } else {
        drawHorizontal(c, parent);
      }

    }

    public void drawVertical(Canvas c, RecyclerView parent) {
      final int left = parent.getPaddingLeft();
      final int right = parent.getWidth() - parent.getPaddingRight();

      final int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
        final View child = parent.getChildAt(i);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The line starts just past the child's bottom margin and is as tall as the drawable,
        // which matches the bottom offset reserved in getItemOffsets.
        final int top = child.getBottom() + params.bottomMargin;
        final int bottom = top + divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
      }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
      final int top = parent.getPaddingTop();
      final int bottom = parent.getHeight() - parent.getPaddingBottom();

      final int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
        final View child = parent.getChildAt(i);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Fills the gap reserved at the child's right, over the parent's full padded height.
        final int left = child.getRight() + params.rightMargin;
        final int right = left + divider.getIntrinsicWidth();
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
      }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      if (orientation == LinearLayoutManager.VERTICAL) {
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
      } else { // HORIZONTAL
	      RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
				int itemCount = layoutManager.getItemCount();
				int position = layoutManager.getPosition(view);
        // Example with a divider 2 px wide, spacing 8 and 3 items: positions 0 and 1 get a right
        // offset of 10, and position 2 gets 2.
        outRect.set(0, 0, divider.getIntrinsicWidth() + (position < itemCount - 1 ? spacing : 0), 0);
      }
    }


}
