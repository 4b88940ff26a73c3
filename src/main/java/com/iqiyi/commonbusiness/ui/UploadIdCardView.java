/*
 * Shows an ID card image with rounded corners, a white overlay, a mask layer, a photo button and a
 * tip, all inflated from one layout. Every constructor runs initView, which loads the default card
 * image from an XML attribute or a fallback drawable, and loads the tip text. setIDCardError
 * reveals the overlay and mask and puts an error message on a text view the caller passes in.
 * showIdCardBitmap hides the overlay, the mask and that text view, then shows the new bitmap. Both
 * initView and showIdCardBitmap draw the image through setRoundedImage.
 */
package com.iqiyi.commonbusiness.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.iqiyi.basefinance.util.ScreenUtils;
import app.resource.ids.DrawableIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.StyleableIds;
import app.resource.ids.ViewIds;

/**
 * 上传身份信息控件UI
 */
public class UploadIdCardView extends RelativeLayout {

    RelativeLayout rootLayout;
    ImageView idCardImage;
    ImageView whiteView;
    LinearLayout maskView;
    ImageView takePhotoButton;
    TextView tipText;
    Context context;

    public UploadIdCardView(Context context) {
        super(context);
        initView(context, null);
    }

    public UploadIdCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public UploadIdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Stored before setRoundedImage runs below, because setRoundedImage reads this field.
        this.context = context;
        // Inflated attached to this view, so the returned root is this view itself; that is why
        // the cast to RelativeLayout holds.
        rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(LayoutIds.f_upload_idcard_view, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableIds.fcidcard);
        // Falls back to DrawableIds.f_c_idcard_front_default_ic when no default_img is given. A
        // missing default_tips gives null, which setText shows as empty text.
        int defaultPic = typedArray.getResourceId(StyleableIds.fcidcard_default_img, DrawableIds.f_c_idcard_front_default_ic);
        String defaultTips = typedArray.getString(StyleableIds.fcidcard_default_tips);

        idCardImage = rootLayout.findViewById(ViewIds.idcard_img);
        whiteView = rootLayout.findViewById(ViewIds.idcard_white_view);
        maskView = rootLayout.findViewById(ViewIds.idcard_mask_view);
        takePhotoButton = rootLayout.findViewById(ViewIds.take_photo_btn);
        tipText = rootLayout.findViewById(ViewIds.idcard_tip_tv);

        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), defaultPic);
        setRoundedImage(bitmap);
        tipText.setText(defaultTips);

        typedArray.recycle();

    }

    /**
     * Shows the overlay and mask over the current image and uses the given view for the error
     * text. The image itself is left unchanged.
     */
    public void setIDCardError(TextView cameraButton) {
        whiteView.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        cameraButton.setVisibility(VISIBLE);
        cameraButton.setText(getResources().getString(StringIds.f_c_idcard_error_tips));

    }

    public void showIdCardBitmap(TextView cameraButton, Bitmap bitmap) {
        whiteView.setVisibility(GONE);
        maskView.setVisibility(GONE);
        // INVISIBLE rather than GONE keeps the camera button's space in its layout.
        cameraButton.setVisibility(INVISIBLE);
        setRoundedImage(bitmap);
    }

    /**
     * Wraps the bitmap in an anti-aliased RoundedBitmapDrawable so that the rounded corners are
     * smooth, and replaces whatever image was shown before.
     */
    private void setRoundedImage(Bitmap bitmap) {
        RoundedBitmapDrawable roundedBitmapDrawable =
                RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedBitmapDrawable.setAntiAlias(true);
        // The radius of 5 is converted by ScreenUtils.dip2px using the stored context.
        roundedBitmapDrawable.setCornerRadius(ScreenUtils.dip2px(context, 5.0F));
        idCardImage.setImageDrawable(roundedBitmapDrawable);
    }

}
