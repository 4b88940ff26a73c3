/*
 * Lets an ObjectAnimator drive an ImageView's top and bottom padding as one int. get reads the
 * bottom padding, which setValue sets equal to the top.
 */
package app.plus.detail.motion;

import android.util.IntProperty;
import android.widget.ImageView;

class PaddingProperty extends IntProperty<ImageView> {
    final FlyIconRunnable owner;

    PaddingProperty(FlyIconRunnable owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void setValue(ImageView object, int value) {
        object.setPadding(0, value, 0, value);
    }

    @Override
    public Integer get(ImageView object) {
        return object.getPaddingBottom();
    }
}
