/*
 * Image view that takes the full width it is offered and sets its height so the drawable keeps its
 * aspect ratio.
 */
package com.garnenex.base.ui.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ScalingImageView extends AppCompatImageView {
  public ScalingImageView(Context context) {
    super(context);
  }

  public ScalingImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScalingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
    Drawable d = getDrawable();
    // Without a drawable or a usable width, the normal measuring applies, which also avoids
    // dividing by zero.
    if (d == null || d.getIntrinsicWidth() <= 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    // The multiplication happens before the integer division. For example, a 400x200 drawable at
    // width 1080 gives 200*1080/400 = 540.
    this.setMeasuredDimension(widthSize, d.getIntrinsicHeight()*widthSize/d.getIntrinsicWidth());
  }
}
