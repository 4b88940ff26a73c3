package psdk.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The passport pages' image view (avatars, partner icons): a Fresco drawee loading from a URI.
 */
public class PDV extends SimpleDraweeView {

    public PDV(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public PDV(Context context) {
        super(context);
    }

    public PDV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Loads the image at uri and reports its load events (e.g. a QR code's) to listener.
     */
    public void loadImage(Uri uri, ControllerListener listener) {
        setController(Fresco.newDraweeControllerBuilder().setUri(uri)
                .setControllerListener(listener).setOldController(getController()).build());
    }
}
