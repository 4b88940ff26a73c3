/*
 * Animates a tip in and out with a ValueAnimator that counts from 0 to duration, in milliseconds,
 * over duration milliseconds. In the first 200 ms the tip slides from -tipsHeight to 0 while
 * fading from 0.5 to 1, and the content view is pushed down by the same amount. In the last 200 ms
 * both slide back; between them nothing changes. The animator is kept in tips.heightAnimator so
 * HeaderTopTips.cancelAnimator can stop it.
 */
package org.velreren.basecore.widget.ptr.header;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 顶部tips显示的task
 */
 class TipShowRunnable implements Runnable {
    HeaderTopTips tips;
    int duration;
    String message;

    @Override
    public void run() {
        if (tips.layout == null) {
            return;
        }
        //确保消息在最上层
        tips.layout.requestLayout();
        tips.layout.bringChildToFront(tips.messageView);
        //显示文字
        tips.messageView.setText(message);
        tips.messageView.setVisibility(View.VISIBLE);

        // Integer values equal elapsed milliseconds, so the 200 thresholds below are times.
        tips.heightAnimator = ValueAnimator.ofInt(0, duration).setDuration(duration);
        tips.heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //这里是动画时间的变化回调
                int animValue = (int) valueAnimator.getAnimatedValue();
                //前200ms进入,最后200ms退出
                if (animValue < 200) {
                    //进入动画
                    float percent = animValue / 200f;
                    float transY = tips.tipsHeight * percent;
                    tips.messageView.setTranslationY(transY - tips.tipsHeight);
                    tips.messageView.setAlpha(0.5f + percent * 0.5f);
                    tips.layout.getContentView().setTranslationY(transY);
                } else if (animValue > duration - 200) {
                    //退出动画
                    float percent = (duration - animValue) / 200f;
                    float transY = tips.tipsHeight * percent;
                    tips.messageView.setTranslationY(transY - tips.tipsHeight);
                    tips.layout.getContentView().setTranslationY(tips.tipsHeight * percent);
                }
            }
        });
        tips.heightAnimator.start();
    }
}
