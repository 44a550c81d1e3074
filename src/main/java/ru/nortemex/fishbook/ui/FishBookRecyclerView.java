/*
 * Also reports that it can scroll up whenever its first attached child starts above the top edge.
 */
package ru.nortemex.fishbook.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FishBookRecyclerView extends RecyclerView {

  public FishBookRecyclerView(Context context) {
    super(context);
  }

  public FishBookRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FishBookRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean canScrollVertically(int direction) {
    // check if scrolling up
    if (direction < 1) {
      boolean original = super.canScrollVertically(direction);
      // Reads as original || (first child exists && its top < 0); for example, super false with a
      // first child at top -5 gives true. Direction 0 also takes this branch.
      return !original && getChildAt(0) != null && getChildAt(0).getTop() < 0 || original;
    }
    return super.canScrollVertically(direction);
  }
}
