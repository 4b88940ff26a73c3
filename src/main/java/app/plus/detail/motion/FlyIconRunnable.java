/*
 * Places an icon just above and left of an anchor view's top right corner, then floats it up while
 * it fades in and out. HideOnEndListener hides it when the set finishes. The fields are
 * package-visible so that listener can reach the icon through its owner.
 */
package app.plus.detail.motion;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.basefinance.util.ScreenUtils;

final class FlyIconRunnable implements Runnable {
    final ImageView icon;
    final View anchor;
    final Activity activity;

    FlyIconRunnable(ImageView icon, View anchor, Activity activity) {
        this.icon = icon;
        this.anchor = anchor;
        this.activity = activity;
    }

    @Override
    public void run() {
        icon.setVisibility(View.VISIBLE);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The cast needs the icon's layout params to be RelativeLayout ones. The margins are
        // written into that existing object.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.
                LayoutParams) icon.getLayoutParams();
        // Example: with the anchor's top at y 800 px and density 2, 25 dp is 50 px, so topMargin
        // is 750.
        layoutParams.topMargin = location[1] - ScreenUtils.dip2px(activity, 25f);
        // Example: with the anchor at x 0, 1080 px wide and density 2, 50 dp is 100 px, so
        // leftMargin is 980.
        layoutParams.leftMargin = location[0] + anchor.getWidth() - ScreenUtils.dip2px(activity, 50f);

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(icon,
                "translationY", 0.0f, -100f);
        // Six values make five equal steps of 200 ms over the 1000 ms set: the icon fades in
        // during the first step, holds for three, and fades out during the last.
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(icon, "alpha",
                0.1f, 1.0f, 1.0f, 1.0f, 1.0f, 0.1f);
        int size = dpToPxSize();
        // 内边距动画只创建，不加入动画集合
        ObjectAnimator paddingY = ObjectAnimator
                .ofInt(icon, new PaddingProperty(this, "padding"),
                        0, 0, 0, 0, size / 2, size);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorY, animatorA);
        animatorSet.setDuration(1000);
        animatorSet.start();

        animatorSet.setInterpolator(new AccelerateInterpolator());
        // 动画结束或取消时隐藏图标
        animatorSet.addListener(new HideOnEndListener(FlyIconRunnable.this));
    }

    private int dpToPxSize() {
        return ScreenUtils.dip2px(activity, 32f);
    }
}
