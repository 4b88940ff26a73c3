/*
 * Displays a tall local image as a vertical stack of strips. setImage decodes the file on the
 * calling thread. A CalculateThread then re-encodes the bitmap as JPEG and cuts it into strips at
 * most 4000 pixels high with a BitmapRegionDecoder. The strip list is sent to the handler as
 * message 10086, and LongImageHandler refills the container with one ScaleImageView per strip,
 * scaled to fit the screen width less 20dp. Splitting always recycles the source bitmap, whether
 * it succeeds or fails.
 */
package org.velreren.basecore.widget.longimage;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.velreren.basecore.imageloader.ILog;
import org.velreren.basecore.widget.QYImageUtils;
import org.velreren.basecore.widget.exceptionutils.QYDraweeViewExcetionHandler;

public class QYLongImageView extends RelativeLayout {
    /**
     * System-wide display metrics, read once when the class loads; LongImageHandler uses their
     * widthPixels to work out each strip's scale.
     */
    private static DisplayMetrics displayMetrics;
    private LinearLayout container;
    /**
     * Replaced on each load, so only the most recent worker is referenced; a worker that is still
     * running keeps going.
     */
    private CalculateThread calculateThread;
    private ImageView placeholderView;
    /**
     * Receives the strip list from the worker thread; what arrives as message 10086 must be an
     * ArrayList of Bitmap.
     */
    private Handler handler;

    static {
        displayMetrics = Resources.getSystem().getDisplayMetrics();
    }

    /**
     * The placeholder stays visible only for a null or empty path; any other path hides it before
     * decoding starts.
     */
    public void setImage(String localPath) {
        placeholderView.setVisibility(TextUtils.isEmpty(localPath) ? VISIBLE : GONE);
        loadLocalImage(localPath);
    }

    public void setPlaceHolder(Drawable placeHolder) {
        placeholderView.setBackgroundDrawable(placeHolder);
        placeholderView.setVisibility(VISIBLE);
    }

    /**
     * Runs on the worker thread and always recycles the bitmap passed in, so the caller must not
     * use it afterwards. The strips are decoded as new bitmaps and are owned by whoever receives
     * the message.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private void divideBitmap(Bitmap source) {
        // A null bitmap, for example from a failed decodeFile, or one with no pixels, returns
        // before the finally block, so nothing is recycled or sent.
        if (source == null || source.getHeight() <= 0 || source.getWidth() <= 0) {
            return;
        }
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        int height = source.getHeight();
        int regionHeight = 4000;
        // number of horizontal strips of at most regionHeight pixels
        int regionCount = (height % regionHeight > 0) ? (height / regionHeight + 1) : (height / regionHeight);
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        BitmapRegionDecoder regionDecoder = null;
        try {
            baos = new ByteArrayOutputStream();
            // Compresses the whole image into memory at JPEG quality 100, because the region
            // decoder needs encoded bytes rather than a Bitmap.
            source.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bais = new ByteArrayInputStream(baos.toByteArray());

            regionDecoder = BitmapRegionDecoder.newInstance(bais, false);
            for (int i = 0; i < regionCount; i++) {
                Rect rect = null;
                // Only the last strip ends at the real height. For a height of 9500, the strips
                // cover 0–4000, 4000–8000 and 8000–9500.
                if (i + 1 == regionCount) {
                    rect = new Rect(0, i * regionHeight, source.getWidth(), height);
                } else {
                    rect = new Rect(0, i * regionHeight, source.getWidth(), (i + 1) * regionHeight);
                }
                bitmaps.add(regionDecoder.decodeRegion(rect, null));
            }
            // The message is sent only when every strip has decoded. After an IOException or
            // OutOfMemoryError, any strips already decoded are not sent.
            handler.obtainMessage(10086, bitmaps).sendToTarget();
        } catch (IOException e) {
            ILog.error("QYLongImageView", "divisionBitmap catch " + e.getMessage());
            QYDraweeViewExcetionHandler.getInstance().handleException(e);
        } catch (OutOfMemoryError error) {
            ILog.error("QYLongImageView", "divisionBitmap catch " + error.getMessage());
        } finally {
            source.recycle();
            if (regionDecoder != null) {
                regionDecoder.recycle();
            }
            try {
                if (bais != null) {
                    bais.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                ILog.error("QYLongImageView", "divisionBitmap catch " + e.getMessage());
                QYDraweeViewExcetionHandler.getInstance().handleException(e);
            }

        }
    }

    /**
     * Decodes the full image at its native size on the calling thread; an OutOfMemoryError here
     * means no worker is started.
     */
    private void loadLocalImage(final String localPath) {
        calculateThread = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(localPath);
            calculateThread = new CalculateThread();
            calculateThread.setBitmap(bitmap);
            calculateThread.start();
        } catch (OutOfMemoryError error) {
            ILog.error("QYLongImageView", "loadLocalImage catch " + error.getMessage());
        }
    }

    protected QYLongImageView() {
        super(null);
    }

    private class CalculateThread extends Thread {
        private Bitmap bitmap;

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            super.run();
            divideBitmap(bitmap);
        }
    }

    /**
     * Runs wherever the handler's looper runs and rebuilds the container's child views from the
     * strips.
     */
    private static class LongImageHandler extends QYImageHandler<QYLongImageView> {
        @Override
        public void onMessageReceived(QYLongImageView view, Message msg) {
            if (msg.what == 10086) {
                ArrayList<Bitmap> bitmaps = (ArrayList<Bitmap>) msg.obj;
                if (bitmaps == null) {
                    return;
                }
                int i = 0;
                try {
                    // Old strip views are removed first, so each message replaces the previous
                    // display instead of adding to it.
                    view.container.removeAllViews();
                    for (; i < bitmaps.size(); i++) {
                        ScaleImageView imageView = new ScaleImageView(view.getContext());
                        // Scale maps a strip to the screen width less 20dp. For example, a 1080px
                        // screen at density 3 gives 1080 − 60 = 1020, and a strip 2040 wide gives
                        // a scale of 0.5.
                        float scale = (displayMetrics.widthPixels - QYImageUtils.dip2px(view.getContext(), 20.0f)) / (float) bitmaps.get(i).getWidth();
                        // The view height is the strip height times the scale, so a 4000px strip
                        // at 0.5 gets a 2000px tall view.
                        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (bitmaps.get(i).getHeight() * scale));
                        imageView.scale(scale);
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(bitmaps.get(i));
                        view.container.addView(imageView);
                    }
                } catch (OutOfMemoryError error) {
                    // On OutOfMemoryError the strips not yet added to views in this pass are
                    // recycled.
                    for (int j = i; j < bitmaps.size(); j++) {
                        Bitmap bitmap = bitmaps.get(j);
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        }

    }

}
