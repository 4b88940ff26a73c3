// A stand-in for AndroidPicker's cn.qqtheme.framework.widget.WheelView, not the real library: only
// the divider settings the app passes to its pickers.
package cn.qqtheme.framework.widget;

public class WheelView {
    public static class DividerConfig {
        public boolean visible = true;
        public int color = 0xFF83CDE6;
        public int alpha = 220;
        public float ratio = 0f;
        public float thick = 2f;

        public DividerConfig setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public DividerConfig setThick(float thick) {
            this.thick = thick;
            return this;
        }
    }
}
