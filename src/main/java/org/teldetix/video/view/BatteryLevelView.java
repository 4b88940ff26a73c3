/*
 * Image view that draws its background, then one filled rectangle whose left edge moves with
 * fillPercent. The rectangle keeps a 2-pixel inset at top, bottom and right.
 */
package org.teldetix.video.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

public class BatteryLevelView extends ImageView {
   private float fillPercent;
   private Paint fillPaint;
   private RectF fillRect;

   @Override
   protected void onDraw(Canvas canvas) {
      this.getBackground().draw(canvas);
      int width = this.getWidth();
      float nubWidth = (float)(width * 3) / 25.0F;
      this.fillRect.left = (float)width - 2.0F - nubWidth;
      // Example with width 100: the nub is 12 and left starts at 86. A fill of 0.5 gives
      // 86*0.5+12=55, a fill of 1 gives 12, and a fill of 0 gives 98, which equals right, so
      // nothing shows.
      this.fillRect.left = this.fillRect.left * (1.0F - this.fillPercent) + nubWidth;
      this.fillRect.right = (float)width - 2.0F;
      this.fillRect.top = 2.0F;
      this.fillRect.bottom = (float)this.getHeight() - 2.0F;
      this.fillPaint.setAlpha(254);
      this.fillPaint.setStyle(Paint.Style.FILL);
      this.fillPaint.setColor(-5197648);
      canvas.drawRect(this.fillRect, this.fillPaint);
   }

   public void setFillPercent(float percent) {
      // Nothing here triggers a redraw, so the value appears at the next onDraw.
      this.fillPercent = percent;
   }

   protected BatteryLevelView() {
      super(null);
   }
}
