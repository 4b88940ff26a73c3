/*
 * Shrinks each ViewPager page by its distance from the current page and slides it toward the
 * centre, so neighbouring pages show as smaller cards beside the current one.
 */
package org.velreren.basecore.widget.ultraviewpager.transformer;

import android.view.View;

public class ScaleTransformer implements IBaseTransformer {
    private float minScale = 0.942f;

    @Override
    public void transformPage(View view, float position) {
        float scale;
        if (Float.compare(position, -1) > 0 && Float.compare(position, 1) < 0) {
            if (Float.compare(position, 0) == 0) {
                scale = 1.0f;
            } else {
                // The scale is linear between minScale and 1; for example, position 0.5 gives
                // 0.942 + 0.5 * 0.058 = 0.971.
                scale = minScale + (1 - Math.abs(position)) * (1.0f - minScale);
            }
        } else {
            // Pages a full page away or farther keep the smallest scale.
            scale = minScale;
        }
        view.setScaleX(scale);
        view.setScaleY(scale);


        if (Float.compare(scale,1.0f)!=0){
            // shift the scaled page by half the width it lost, towards the current page
            float w = view.getWidth();
            // For example, width 1000 at scale 0.942 gives (1000 - 942) / 2 = 29 px, and the int
            // cast truncates any fraction.
            int hrizMarg = (int) ((w-w * scale)/2);
            view.setTranslationX(position>0? -hrizMarg:hrizMarg);
        }else{
            view.setTranslationX(0);
        }
    }

}
