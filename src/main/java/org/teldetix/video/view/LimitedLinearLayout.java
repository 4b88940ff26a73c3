/*
 * Linear layout that caps the sizes in its incoming measure specs at maxWidth and maxHeight,
 * keeping the parent's measure modes, before normal LinearLayout measuring.
 */
package org.teldetix.video.view;

import android.widget.LinearLayout;

public class LimitedLinearLayout extends LinearLayout {
   private int maxWidth;
   private int maxHeight;

   public int getMaxHeight() {
      return this.maxHeight;
   }

   public int getMaxWidth() {
      return this.maxWidth;
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      // Both caps are 0 until a setter runs, so min gives 0 until then. Example: a 500 spec with
      // maxWidth 300 becomes 300.
      widthSize = Math.min(widthSize, this.maxWidth);
      heightSize = Math.min(heightSize, this.maxHeight);
      int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      // The original mode is kept, so under UNSPECIFIED the capped size is only a hint.
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   public void setMaxHeight(int maxHeight) {
      this.maxHeight = maxHeight;
      // requestLayout makes onMeasure run again, so the new cap takes effect.
      this.requestLayout();
   }

   public void setMaxWidth(int maxWidth) {
      this.maxWidth = maxWidth;
      this.requestLayout();
   }

   protected LimitedLinearLayout() {
      super(null);
   }
}
