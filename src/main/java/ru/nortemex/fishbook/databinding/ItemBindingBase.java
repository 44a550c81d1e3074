/*
 * Holds five final view references for a row with an image, a message, two buttons and a
 * FrameLayout, stored once by the constructor for subclasses such as RateLayoutBinding.
 */
package ru.nortemex.fishbook.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ItemBindingBase extends ViewDataBinding {
  public final ImageView imageView;
  public final Button dislikeButton;
  public final FrameLayout rootLayout;
  public final TextView messageView;
  public final Button likeButton;

  protected ItemBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ImageView imageView, Button dislikeButton, FrameLayout rootLayout, TextView messageView,
      Button likeButton) {
    // localFieldCount sizes the observable slots that a subclass may register; RateLayoutBinding
    // passes 1.
    super(bindingComponent, root, localFieldCount);
    this.imageView = imageView;
    this.dislikeButton = dislikeButton;
    this.rootLayout = rootLayout;
    this.messageView = messageView;
    this.likeButton = likeButton;
  }
}
