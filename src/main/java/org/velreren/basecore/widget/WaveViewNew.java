/*
 * Draws two animated horizontal waves at mid-height, each a chain of quadratic curves, coloured by
 * horizontal gradients. onLayout sets the gradients and places each Wave's nodes. Every onDraw
 * shifts each wave by its speed, eases its amplitude toward a target and rebuilds its path. It
 * then schedules the next redraw about 16ms later, so the animation runs as long as the view keeps
 * drawing.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;

import com.velreren.baselib.utils.ui.UIUtils;

import java.util.List;

public class WaveViewNew extends View {

    private Path backPath, frontPath;
    private Paint backPaint, frontPaint;
    /**
     * Five gradient stops; startColors and endColors must also have five entries because
     * LinearGradient requires matching lengths.
     */
    private float[] colorPositions = {.0f, 0.2f, 0.5f, 0.8f, 1.0f};
    private int[] startColors;
    private int[] endColors;
    private Wave backWave, frontWave;

    private static final int lineWidth;
    private static final int waveHeight;
    private static final int waveAmplitude;

    private Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    static {
        // Computed once at class load from dp values.
        lineWidth = UIUtils.dip2px(4f);
        waveHeight = UIUtils.dip2px(11f);
        waveAmplitude = UIUtils.dip2px(7f);

    }

    public WaveViewNew(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        frontWave.buildPath(frontPath);
        backWave.buildPath(backPath);
        // The back wave is drawn second, so it covers the front wave where they overlap.
        canvas.drawPath(frontPath, frontPaint);
        canvas.drawPath(backPath, backPaint);
        // Removing the pending task first keeps at most one redraw queued, even if onDraw runs
        // extra times.
        removeCallbacks(invalidateTask);
        postDelayed(invalidateTask, 16);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int x = getWidth(), y = getHeight() / 2;
        // Both gradients run left to right across the full width along the middle line.
        frontPaint.setShader(new LinearGradient(0, y, x, y, startColors, colorPositions, Shader.TileMode.CLAMP));
        backPaint.setShader(new LinearGradient(0, y, x, y, endColors, colorPositions, Shader.TileMode.CLAMP));
        frontWave.layout(x, y);
        backWave.layout(x, y);
    }

    private class Wave {
        private int height;
        private int speed;
        private int segmentWidth;
        private float amplitudeScale;
        private int offset;
        private int targetAmplitude;
        private int currentAmplitude;
        private List<WaveNode> nodes;

        void layout(int width, int height) {
            this.height = height;
            // Four spare segments cover the shifting offset. For example, a width of 600 with 10
            // nodes gives 100px segments and a starting offset of -200. Node 0 then sits at baseX
            // -150, node 1 at -50, and so on, each 100 apart.
            segmentWidth = width / (nodes.size() - 4);
            offset = segmentWidth * -2;
            int segmentStartX = offset;
            for (int i = 0; i < nodes.size(); ++i) {
                segmentStartX += segmentWidth;
                WaveNode node = nodes.get(i);
                // Signs alternate per node, so neighbouring segments bulge in opposite directions
                // and two segments make one full wave period.
                node.setup(segmentWidth, height, segmentStartX - segmentWidth / 2, (i % 2 == 0 ? -1 : 1) * amplitudeScale);
            }
        }

        /**
         * Advances and rebuilds the wave for one frame; it is called from onDraw, so speed is in
         * pixels per frame.
         */
        void buildPath(Path path) {
            int dx = speed;
            path.reset();
            offset += dx;
            // Once the shift turns positive it steps back two segments, one full period, so the
            // wave looks continuous while offset stays between minus two segments and 0.
            if (offset > 0) {
                offset -= 2 * segmentWidth;
            }
            if(speed == 6) {
                Log.d("####", "deltaX" + offset);
            }
            if(currentAmplitude != targetAmplitude){
                if(currentAmplitude < targetAmplitude){
                    // Moves a third of the remaining gap plus 1, then clamps; from 0 toward 10 the
                    // values go 4, 7, 9, 10. The +1 keeps it moving when the integer third rounds
                    // to 0.
                    currentAmplitude = currentAmplitude + ((targetAmplitude - currentAmplitude)/3 + 1);
                    if(currentAmplitude > targetAmplitude){
                        currentAmplitude = targetAmplitude;
                    }
                } else {
                    currentAmplitude = currentAmplitude - ((currentAmplitude - targetAmplitude)/3 + 1);
                    if(currentAmplitude < targetAmplitude){
                        currentAmplitude = targetAmplitude;
                    }
                }
            }
            // Starts at the left end of node 0's segment on the middle line; each node then adds
            // one curve.
            path.moveTo(nodes.get(0).baseX - segmentWidth / 2 + offset, height);
            for (WaveNode node : nodes) {
                node.drawTo(path, currentAmplitude, offset);
            }
        }
    }

    private class WaveNode {
        int nodeWidth;
        int baseY;
        float baseX;
        float controlX;
        float pointY;
        float amplitude;

        void setup(int width, int y, int offset, float amplitude) {
            this.nodeWidth = width;
            this.baseY = y;
            this.baseX = offset;
            this.amplitude = amplitude;
            // Segment end point, half a node width right of baseX and back on the base line.
            controlX = baseX + nodeWidth / 2;
            pointY = baseY;
        }

        void drawTo(Path path, int amplitude, int offset) {
            // The control point sits above or below baseX by the node's signed scale times the
            // current amplitude, forming this segment's crest or trough.
            int y = (int) (baseY + this.amplitude * amplitude);
            int dx = offset;
            path.quadTo(baseX + dx, y, controlX + dx, pointY);
        }
    }

    /**
     * Invalidates the view held in its field, which must be set before run.
     */
    static class InvalidateTask implements Runnable {
        WaveViewNew view;

        InvalidateTask() {
        }

        @Override
        public void run() {
            this.view.invalidate();
        }
    }
}
