/*
 * ImageView that draws its bitmap through an explicit matrix so that callers can scale it
 * uniformly.
 */
package org.velreren.basecore.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {

    private Matrix matrix;

    public ScaleImageView(Context context) {
        super(context);
        initMatrix();
    }

    private void initMatrix(){
        setScaleType(ScaleType.MATRIX);
        matrix = new Matrix();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // A new image resets the view to an identity matrix, so any earlier scale is dropped and
        // scale() must be called again after setting the image.
        initMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initMatrix();
    }

    public void scale(float factor){
        // postScale multiplies into the current matrix, so repeated calls multiply together; two
        // calls with 0.5 give 0.25.
        matrix.postScale(factor, factor);
        setImageMatrix(matrix);
    }
}
